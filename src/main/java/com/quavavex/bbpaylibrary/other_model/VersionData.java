/*
 * Describes the newest app build as a numeric version code, a force flag and a download URL.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * The latest app version; force 1 = the update is required.
 */
public class VersionData {

    private int code;
    /**
     * Any value other than 1, including the unset default 0, leaves the update optional.
     */
    private int force;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
