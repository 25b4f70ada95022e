/*
 * Describes one installed app: its icon, package name, display name, code size, launcher name and
 * whether it is a system app. Unlike the BaseBean subclasses it is not Serializable. Its object
 * fields start as null, codesize starts at 0 and isSystemApp starts at false.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import android.graphics.drawable.Drawable;

public class AppInfoVo {

    private Drawable icon;
    private String packageName;
    private String appName;
    private long codesize;
    private String launcherName;
    /**
     * The getter is isSystemApp() and the setter is setSystemApp(), following the usual naming for
     * boolean properties.
     */
    private boolean isSystemApp;


    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setSystemApp(boolean systemApp) {
        isSystemApp = systemApp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getCodesize() {
        return codesize;
    }

    public void setCodesize(long codesize) {
        this.codesize = codesize;
    }

    public String getLauncherName() {
        return launcherName;
    }

    public void setLauncherName(String launcherName) {
        this.launcherName = launcherName;
    }
}
