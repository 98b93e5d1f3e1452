/*
 * Holds one article body as an HTML string, which has to be rendered as HTML, not plain text.
 */
package com.quavavex.bbpaylibrary.other_model;

/**
 * An article; content is HTML.
 */
public class NewsData {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
