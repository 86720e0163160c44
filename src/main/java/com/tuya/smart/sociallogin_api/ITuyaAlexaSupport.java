/*
 * Declares a single callback method that receives one boolean.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaAlexaSupport {

    void a(boolean support);
}
