/*
 * Callback delivering an operation, an id, a data map and a message.
 */
package com.calsavan.tuproject.callback;

import java.util.HashMap;

public interface DataCallback {
    void onDataReady(String op, String id, HashMap data, String message);
}
