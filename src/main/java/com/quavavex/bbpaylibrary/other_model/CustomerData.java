/*
 * Holds a support contact record: three contact strings and an int id, with plain getters and
 * setters.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * @describe: class description:customer service
 */

public class CustomerData {

    /**
     * The contact fields are free strings, null until set, and they are returned exactly as stored
     * with no format check.
     */
    private String contactMoble;
    private String contactQq;
    private String contactQqun;
    /**
     * Reads 0 when never set.
     */
    private int id;

    public String getContactMoble() {
        return contactMoble;
    }

    public void setContactMoble(String contactMoble) {
        this.contactMoble = contactMoble;
    }

    public String getContactQq() {
        return contactQq;
    }

    public void setContactQq(String contactQq) {
        this.contactQq = contactQq;
    }

    public String getContactQqun() {
        return contactQqun;
    }

    public void setContactQqun(String contactQqun) {
        this.contactQqun = contactQqun;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
