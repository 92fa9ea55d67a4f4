package com.calsavan.tuproject.activities.ad;

import android.content.Context;

/**
 * Keeps a context for the object the page sees as closerAD, and declares no methods.
 */
public class AdJsInterface {
    Context context;

    public AdJsInterface(Context context) {
        this.context = context;
    }
}
