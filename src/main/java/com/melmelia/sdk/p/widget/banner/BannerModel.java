/*
 * Plain holder for one banner's fields. Each field is set and read through its own accessor with
 * no checks, so any of them may stay null.
 */
package com.melmelia.sdk.p.widget.banner;

/**
 * One banner: its picture, the app or link a tap leads to, and the urls that count shows and taps.
 */
public class BannerModel {
    private String picUrl;
    private String appPackage;
    private String clickLink;
    private String show;
    private String click;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getClickLink() {
        return clickLink;
    }

    public void setClickLink(String clickLink) {
        this.clickLink = clickLink;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
