/*
 * Runs the owning RecognizeThread's recognition loop on an executor thread and returns its result
 * string, or "0" when the loop throws.
 */
package com.calsavan.tuproject.utils;

import java.util.concurrent.Callable;

class RecognizeCallable implements Callable {
    final RecognizeThread thread;

    RecognizeCallable(RecognizeThread thread) {
        this.thread = thread;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return compute();
    }

    public String compute() {
        String ret = "0";
        try {
            return this.thread.recognizeLoop();
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
    }
}
