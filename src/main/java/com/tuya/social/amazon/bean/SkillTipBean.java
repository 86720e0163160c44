package com.tuya.social.amazon.bean;

/**
 * Whether a home gets the voice-assistant skill tip, and for which assistant.
 */
public class SkillTipBean {
    /**
     * Null until set. support stays false until set.
     */
    private String type;
    private boolean support;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
