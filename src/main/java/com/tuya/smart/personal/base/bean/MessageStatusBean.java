package com.tuya.smart.personal.base.bean;

/**
 * A message list header's state: its title, whether the list is in edit mode and all is selected.
 */
public class MessageStatusBean {
    /**
     * Title starts null and both flags start false until set. Edit and checked are set
     * independently.
     */
    private String title;
    private boolean edit;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
