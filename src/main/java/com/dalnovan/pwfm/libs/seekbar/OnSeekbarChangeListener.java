/*
 * Callback contract for a seekbar value that changes, typed as Number.
 */
package com.dalnovan.pwfm.libs.seekbar;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
