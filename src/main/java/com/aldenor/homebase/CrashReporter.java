package com.aldenor.homebase;

import android.content.Context;
import android.util.Log;

import com.aldenor.homebase.cache.PrefsHelper;

public abstract class CrashReporter {

    /**
     * Reads and removes the stored error, so each crash is reported once. An empty result means
     * nothing was stored.
     */
    public static String popUncaughtError(Context context) {
        String uncaughtError = PrefsHelper.getString(context, "uncaughtError");
        if (uncaughtError.length() > 0) {
            PrefsHelper.clear(context, "uncaughtError");
        }
        return uncaughtError;
    }

    public static void logUncaught(Context context, Throwable e) {
        // Needs a non-empty stack trace.
        StackTraceElement sourceElement = e.getStackTrace()[0];
        String error = e.getMessage();
        if (error == null && e.getCause() != null) {
            error = e.getCause().getMessage();
        }
        // Defaults to the top frame. The loop replaces it with the first frame from a com.aldenor
        // class, so the entry points at SDK code.
        String sourceMethod = sourceElement.getClassName() + "." +
                sourceElement.getMethodName() + "(" +
                sourceElement.getLineNumber() + ")";
        for (StackTraceElement ste : e.getStackTrace()) {
            if (ste.getClassName().startsWith("com.aldenor")) {
                sourceMethod = ste.getClassName() + "." +
                        ste.getMethodName() + "(" +
                        ste.getLineNumber() + ")";
                break;
            }
        }
        // Gives e.g. "Uncaught NullPointerException : null : com.aldenor.x.Foo.bar(42)"; the
        // message is "null" when neither the throwable nor its cause has one.
        String entry = "Uncaught " + e.getClass().getSimpleName() +
                " : " + error + " : " + sourceMethod;
        Log.e("HomeBaseSDK", entry);
        // Overwrites any earlier error that was not yet reported.
        PrefsHelper.putString(context, "uncaughtError", entry);
    }
}
