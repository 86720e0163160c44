package com.tuya.social.amazon.bean;

/**
 * The address where the voice-assistant account is signed in to.
 */
public class AmazonUrlBean {
}
