/*
 * Holds the result of a successful login: a token string, an expiry string, and boolean flags for
 * which bindings and verification levels the account has. It implements Serializable, so the whole
 * object can be stored or passed through Java serialization.
 */
package com.quavavex.bbpaylibrary.other_model;

import java.io.Serializable;

/**
 * @describe: login success return data
 */

public class LoginToken implements Serializable {

    /**
     * Boolean flags default to false, so an object that was never filled reads as nothing bound
     * and nothing verified.
     */
    private boolean bindEmail;
    private boolean bindGoogleSecret;
    private boolean bindMobile;
    private boolean bindPaypwd;
    /**
     * The expiry is kept as raw text. Nothing here parses it or compares it with the clock, so
     * deciding whether the token has expired is the caller's job.
     */
    private String expiretTime;
    private boolean realNameAuth;
    /**
     * The token is null until set.
     */
    private String token;
    /**
     * c1 and c2 are independent flags. No method ties them together, so c2 true with c1 false can
     * be stored.
     */
    private boolean c1Authenticated;
    private boolean c2Authenticated;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpiretTime() {
        return expiretTime;
    }

    public void setExpiretTime(String expiretTime) {
        this.expiretTime = expiretTime;
    }

    public boolean isBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(boolean bindEmail) {
        this.bindEmail = bindEmail;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public boolean isBindPaypwd() {
        return bindPaypwd;
    }

    public void setBindPaypwd(boolean bindPaypwd) {
        this.bindPaypwd = bindPaypwd;
    }

    public boolean isBindGoogleSecret() {
        return bindGoogleSecret;
    }

    public void setBindGoogleSecret(boolean bindGoogleSecret) {
        this.bindGoogleSecret = bindGoogleSecret;
    }

    public boolean isRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(boolean realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public boolean isC1Authenticated() {
        return c1Authenticated;
    }

    public void setC1Authenticated(boolean c1Authenticated) {
        this.c1Authenticated = c1Authenticated;
    }

    public boolean isC2Authenticated() {
        return c2Authenticated;
    }

    public void setC2Authenticated(boolean c2Authenticated) {
        this.c2Authenticated = c2Authenticated;
    }
}
