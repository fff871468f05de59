/*
 * Wraps one string resource id used as a setting title; NewSettingAdapter shows it as each row's
 * subtitle text.
 */
package com.norletor.pretouch.ui.bean;

public class SettingBean {
    private int titleId;

    public SettingBean(int titleid) {
        this.titleId = titleid;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public String toString() {
        return "SettingBean{" +
                "titileId=" + titleId +
                '}';
    }
}
