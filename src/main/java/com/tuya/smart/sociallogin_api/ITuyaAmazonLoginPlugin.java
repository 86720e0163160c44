/*
 * Declares one method, with no arguments, that returns an ITuyaAmazonLogin.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaAmazonLoginPlugin {

    ITuyaAmazonLogin a();
}
