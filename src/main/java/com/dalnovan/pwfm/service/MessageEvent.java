/*
 * Immutable message that pairs a key with either a position or a text, filling the unused part
 * with a fixed default.
 */
package com.dalnovan.pwfm.service;

public class MessageEvent {

public final String key;
public final String message;
public final int pos;

    public MessageEvent(String key, int pos) {
        this.key = key;
        this.pos = pos;
        // The position form leaves the text empty rather than null.
        message = "";
    }
    public MessageEvent(String key, String message) {
        this.key = key;
        this.message = message;
        // In the text form, -1 marks that there is no position.
        pos = -1;
    }
}
