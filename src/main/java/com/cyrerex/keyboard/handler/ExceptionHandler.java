package com.cyrerex.keyboard.handler;

import android.content.Context;

/**
 * The app's default uncaught-exception handler. It hands each exception on to the handler that
 * was in place before it (ACRA's), which reports the crash and ends the app.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionHandler(Context context) {
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
