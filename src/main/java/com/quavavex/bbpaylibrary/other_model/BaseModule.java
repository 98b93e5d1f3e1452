package com.quavavex.bbpaylibrary.other_model;

/**
 * The server's envelope: statusCode 0 = success, errorMessage for the user, content the payload,
 * total the full count of a paged list.
 */
public class BaseModule<T> {

    private int statusCode;
    private String errorMessage;
    private T content;
    private int total;

    public BaseModule() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
