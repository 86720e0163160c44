package com.tuya.social.amazon.bean;

/**
 * The outcome of binding the voice-assistant account.
 */
public class BindAccountResult {
    /**
     * False until set, so a result that never had it set reads as a failure.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
