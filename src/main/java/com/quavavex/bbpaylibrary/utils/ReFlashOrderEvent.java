package com.quavavex.bbpaylibrary.utils;

/**
 * Asks the order lists to reload: childtype is the status tab whose order changed (3 = waiting
 * payment), position the row in that list.
 */
public class ReFlashOrderEvent {
    private int childtype;
    private int position;

    public ReFlashOrderEvent(int childtype, int position) {
        this.childtype = childtype;
        this.position = position;
    }

    public int getChildtype() {
        return childtype;
    }
}
