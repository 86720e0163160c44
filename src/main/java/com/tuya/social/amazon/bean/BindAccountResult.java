package com.tuya.social.amazon.bean;

/**
 * The outcome of binding the voice-assistant account.
 */
public class BindAccountResult {
}
