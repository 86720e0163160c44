/*
 * Holds the account's link state with the voice assistant as plain fields: two flags and a nested
 * object with the linked skill's name, each only stored and returned by its getter and setter.
 */
package com.tuya.social.amazon.bean;

/**
 * The account's link state with the voice assistant.
 */
public class BindResult {
    private boolean binding;
    private boolean appAccountLink;
    private AmazonAccountLinkDTO amazonAccountLinkDTO;

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public boolean isAppAccountLink() {
        return appAccountLink;
    }

    public void setAppAccountLink(boolean appAccountLink) {
        this.appAccountLink = appAccountLink;
    }

    public AmazonAccountLinkDTO getAmazonAccountLinkDTO() {
        return amazonAccountLinkDTO;
    }

    public void setAmazonAccountLinkDTO(AmazonAccountLinkDTO amazonAccountLinkDTO) {
        this.amazonAccountLinkDTO = amazonAccountLinkDTO;
    }

    /**
     * Nested holder for the linked skill; getAmazonAccountLinkDTO returns null until one is set,
     * so check it before reading skillName.
     */
    public static class AmazonAccountLinkDTO {
        private String skillName;

        public String getSkillName() {
            return skillName;
        }

        public void setSkillName(String skillName) {
            this.skillName = skillName;
        }
    }
}
