/*
 * Callback that hands back one string result together with an Integer value.
 */
package com.calsavan.tuproject.callback;

public interface StringIntegerCallback {
    void onResult(String result, Integer other);
}
