/*
 * Holds one country entry: its calling code plus a Chinese name and a national name, so a list can
 * show either name beside the code.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * A country with its calling code.
 */
public class NationData {

    /**
     * The code is a String, so any leading sign or zeros are kept exactly as received.
     */
    private String code;
    private String chineseName;
    private String nationalName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getNationalName() {
        return nationalName;
    }

    public void setNationalName(String nationalName) {
        this.nationalName = nationalName;
    }
}
