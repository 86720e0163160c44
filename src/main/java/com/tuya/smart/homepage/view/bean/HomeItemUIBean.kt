package com.tuya.smart.homepage.view.bean

/**
 * A device as the homepage shows it. [tag] is true while the device is selected.
 */
class HomeItemUIBean(val id: String, val name: String, val isShared: Boolean, val clientSortId: Int) {
    /**
     * The only mutable field; the others are fixed at construction.
     */
    var tag: Any? = null
}
