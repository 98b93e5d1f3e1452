/*
 * Holds the user's real-name certification: a status code, the name, nationality, document type
 * and document number. idCardStatus is an int while certType is a String, so certType must be
 * compared with equals("1") rather than ==.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * Real-name certification state; idCardStatus 1 = verified, certType "1" = ID card,
 * "2" = passport.
 */
public class RealNameData {

    /**
     * Only 1 means verified; an unset int field reads 0.
     */
    private int idCardStatus;
    private String realName;
    private String national;
    private String certType;
    private String idcard;

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
