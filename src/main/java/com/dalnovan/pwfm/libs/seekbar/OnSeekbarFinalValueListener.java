/*
 * Callback contract for a seekbar's final value, typed as Number.
 */
package com.dalnovan.pwfm.libs.seekbar;

public interface OnSeekbarFinalValueListener {
 void finalValue(Number value);
}
