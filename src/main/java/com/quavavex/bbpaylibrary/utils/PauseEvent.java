/*
 * A message with no fields and nothing to set; its type alone is the signal.
 */
package com.quavavex.bbpaylibrary.utils;

public class PauseEvent {

    public PauseEvent() {
    }
}
