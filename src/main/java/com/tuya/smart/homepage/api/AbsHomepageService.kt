package com.tuya.smart.homepage.api

/**
 * The homepage's service, registered under this class's name when the homepage is part of the app.
 */
abstract class AbsHomepageService {
    /**
     * Subclasses reload what the homepage shows. Callers get no result back.
     */
    abstract fun refreshHomeData()
}
