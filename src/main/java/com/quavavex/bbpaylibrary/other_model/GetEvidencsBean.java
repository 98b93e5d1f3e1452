/*
 * Holds the payment evidence attached to one order: image links, the user and merchant names, a
 * score, a timestamp and a text. Every field is a String, time included, so callers parse what
 * they need.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * Payment evidence of an order; url is a comma-separated list of image URLs, time in
 * milliseconds.
 */
public class GetEvidencsBean {

    /**
     * One string holds several URLs. Splitting it on "," gives each image, but splitting an empty
     * string in Java yields one empty element rather than an empty array.
     */
    private String url;
    private String userName;
    private String merchantName;
    private String score;
    /**
     * The milliseconds arrive as text, so Long.parseLong is needed before formatting; non-digit or
     * null text throws NumberFormatException.
     */
    private String time;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
