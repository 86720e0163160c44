package com.tuya.smart.homepage.view.bean

/**
 * The homepage's display styles.
 */
object Style {
    /**
     * Passed as EXTRA_DISPLAY_STYLE for the one-column device list.
     */
    const val TYPE_FEW = 1
}
