/*
 * App update description: version name, upload URL, change text, size text, app code, lowest
 * version and a force flag. It does not extend BaseResultInfo and holds no logic. Nothing here
 * compares appCode or lowestversion with the installed app.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 版本更新信息
 */
public class UpdateInfo {

    private String version;
    private String uploadUrl;
    private String content;
    /**
     * appSize is a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String appSize;
    private int appCode;
    private int lowestversion;
    /**
     * force is a primitive boolean, so it reads false unless it is set.
     */
    private boolean force;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public int getAppCode() {
        return appCode;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public int getLowestversion() {
        return lowestversion;
    }

    public void setLowestversion(int lowestversion) {
        this.lowestversion = lowestversion;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
