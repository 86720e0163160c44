package com.tuya.social.amazon.bean;

/**
 * One third-party service the app integrates with.
 */
public class ThirdIntegrationBean {
    /**
     * Null until set. Stored exactly as given.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
