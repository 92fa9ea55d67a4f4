package com.calsavan.tuproject.utils;

import android.content.Context;
import android.content.Intent;

import com.calsavan.tuproject.activities.SplashActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private CrashHandler() {
        ;
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx;

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!this.hasThrowable(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ee) {
                Logger.e("CrashHandler", "error : " + ee.getMessage());
            }

            com.umeng.a.b.c(this.context);

            Intent intent = new Intent();

            intent.setClass(this.context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("hideUI", true);
            this.context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean hasThrowable(Throwable ex) {
        boolean ret = false;
        if (ex != null) ret = true;
        return ret;
    }
}
