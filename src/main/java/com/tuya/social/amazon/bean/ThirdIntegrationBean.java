package com.tuya.social.amazon.bean;

/**
 * One third-party service the app integrates with.
 */
public class ThirdIntegrationBean {
}
