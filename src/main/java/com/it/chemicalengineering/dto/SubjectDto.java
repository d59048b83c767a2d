/*
 * Holds one suggested app as read from the more-apps list: the four strings are fixed by the
 * constructor and have no setters, so appInstall, the only field with a setter, is the one value
 * that can change afterwards.
 */
package com.it.chemicalengineering.dto;

import android.graphics.drawable.Drawable;

/**
 * An app suggested on the exit screen: its name, store link, icon URL and package id.
 */
public class SubjectDto {
    private String className;
    private String classLink;
    private String classLogoString;
    private String appId;
    private Drawable classLogo;
    /**
     * False until setAppInstall(true) is called.
     */
    private boolean appInstall;

    public SubjectDto(String className, String classLink, String classLogoString, String appId) {
        this.className = className;
        this.classLink = classLink;
        this.classLogoString = classLogoString;
        this.appId = appId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassLink() {
        return classLink;
    }

    public String getClassLogoString() {
        return classLogoString;
    }

    public String getAppId() {
        return appId;
    }

    public Drawable getClassLogo() {
        return classLogo;
    }

    public boolean isAppInstall() {
        return appInstall;
    }

    public void setAppInstall(boolean appInstall) {
        this.appInstall = appInstall;
    }
}
