/*
 * Three integer refresh modes, numbered 0, 1 and 2 in sequence.
 */
package com.quavavex.bbpaylibrary.utils;

public interface RefreshType {
    int REAL_TIME = 0;
    int FIVE_SECONDS = 1;
    int AUTO_CHANGE = 2;

}
