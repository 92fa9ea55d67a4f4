/*
 * Singleton that makes itself the process-wide default uncaught exception handler. On a crash with
 * a non-null throwable, or when there is no earlier handler, it waits 500 ms, calls
 * MobclickAgent.onKillProcess, starts SplashActivity with a hideUI extra and kills the process. A
 * null throwable with an earlier handler is passed on to that handler.
 */
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.content.Intent;

import com.calsavan.tuproject.activities.SplashActivity;

/**
 * 异常情况处理
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    @SuppressWarnings("unused")
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    @SuppressWarnings("unused")
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {}

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 调用该方法时传入当前上下文
     * @param ctx
     */
    public void init(Context ctx) {
        // The stored context starts the activity at crash time, so init must run before any crash
        // reaches uncaughtException.
        this.context = ctx;
        // Keeps the handler that was installed before, which the else branch delegates to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (hasThrowable(ex) || defaultHandler == null) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Logger.logWarn("CrashHandler",
                        "error : " + e.getMessage());
            }

            com.umeng.analytics.MobclickAgent.onKillProcess(context);
            Intent intent = new Intent();
            intent.setClass(context, SplashActivity.class);
            // NEW_TASK lets startActivity work from a context that is not an activity; CLEAR_TOP
            // drops activities above an existing SplashActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("hideUI", true);
            context.startActivity(intent);
            // The kill comes after the start request, so the relaunch runs in a new process.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 判断是否存在异常信息
     * @param ex
     * @return
     */
    private boolean hasThrowable(Throwable ex) {
        return ((ex != null) ? true : false);
    }
}
