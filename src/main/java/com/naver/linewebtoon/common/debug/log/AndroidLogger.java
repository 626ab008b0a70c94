/*
 * Writes log lines to Android logcat with a filtering level fixed at construction, and also sends
 * every error-level entry to NeloReporter. Each public method follows the same steps: it returns 0
 * when the entry is below the level, otherwise converts the text with LogTextUtil, applies
 * String.format only when arguments are given, and passes the result to println. println builds
 * the tag and the message prefix. At debug level or lower, the tag carries the caller's file and
 * line and the message carries the thread name.
 */
package com.naver.linewebtoon.common.debug.log;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.nhncorp.nelo2.android.NeloReporter;

public class AndroidLogger implements LogDelegate {

    /**
     * Android priorities rise from VERBOSE through DEBUG, INFO and WARN to ERROR. An entry is
     * dropped when this value is greater than the entry's priority. The no-argument constructor
     * keeps VERBOSE, so nothing is filtered.
     */
    protected int  level = android.util.Log.VERBOSE ;
    protected String packageName = "";
    protected String tag = "";

    public AndroidLogger() {
    }

    /**
     * A debuggable build logs everything. Any other build drops verbose and debug entries. If
     * reading the package info fails, the level stays VERBOSE and the tag may stay empty.
     */
    public AndroidLogger(Application app){
        try {
            packageName = app.getPackageName();
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(packageName, 0);
            level = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) !=
                    0 ? android.util.Log.VERBOSE :android.util.Log.INFO ;
            tag = packageName.toUpperCase();
        } catch (Exception e) {
            try {
                android.util.Log.e(packageName, "Error configuring logger", e);
            } catch (RuntimeException e2) {
            }
        }
    }


    @Override
    public int verbose(Object o, Object... args) {
        if(getLevel() > android.util.Log.VERBOSE) return 0;
        String s = LogTextUtil.toText(o);
        // Because formatting is skipped when there are no arguments, a message such as "100%" with
        // no args is printed as is and does not throw.
        if(args.length > 0) {
            s = String.format(s, args);
        }
        return println(android.util.Log.VERBOSE, s);
    }

    @Override
    public int debug(Throwable t) {
        return getLevel() <= android.util.Log.DEBUG
                ? println(android.util.Log.DEBUG, android.util.Log.getStackTraceString(t))
                : 0;
    }

    @Override
    public int warn(Throwable t, Object text, Object... args) {
        if(getLevel() > android.util.Log.WARN) return 0;
        String s = LogTextUtil.toText(text);
        if(args.length > 0) {
            s = String.format(s, args);
        }
        // The stack trace is appended on a new line after the formatted text, so the throwable is
        // never used as a format argument.
        s = s + '\n' + android.util.Log.getStackTraceString(t);
        return println(android.util.Log.WARN, s);
    }

    @Override
    public int debug(Object text, Object... args) {
        if(getLevel() > android.util.Log.DEBUG) return 0;
        String s = LogTextUtil.toText(text);
        if(args.length > 0) {
            s = String.format(s, args);
        }
        return println(android.util.Log.DEBUG, s);
    }

    @Override
    public int warn(Throwable t) {
        return getLevel() <= android.util.Log.WARN
                ? println(android.util.Log.WARN, android.util.Log.getStackTraceString(t))
                : 0;
    }

    @Override
    public int error(Throwable t, Object text, Object... args) {
        if(getLevel() > android.util.Log.ERROR) return 0;
        String s = LogTextUtil.toText(text);
        if(args.length > 0) {
            s = String.format(s, args);
        }
        s = s + '\n' + android.util.Log.getStackTraceString(t);
        // The error goes to the remote reporter before logcat. It is reported whenever it passes
        // the level check, and any level this class sets lets errors through.
        report(t, s);
        return println(android.util.Log.ERROR, s);
    }

    @Override
    public int info(Object text, Object... args) {
        if(getLevel() > android.util.Log.INFO) return 0;
        String s = LogTextUtil.toText(text);
        if(args.length > 0) {
            s = String.format(s, args);
        }
        return println(android.util.Log.INFO, s);
    }

    @Override
    public int error(Throwable t) {
        if(getLevel() > android.util.Log.ERROR) return 0;
        report(t, android.util.Log.getStackTraceString(t));
        return println(android.util.Log.ERROR, android.util.Log.getStackTraceString(t));
    }

    @Override
    public int warn(Object text, Object... args) {
        if(getLevel() > android.util.Log.WARN) return 0;
        String s = LogTextUtil.toText(text);
        if(args.length > 0) {
            s = String.format(s, args);
        }
        return println(android.util.Log.WARN, s);
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int error(Object text, Object... args) {
        if(getLevel() > android.util.Log.ERROR) return 0;
        String s = LogTextUtil.toText(text);
        if(args.length > 0) {
            s = String.format(s, args);
        }
        // Errors without a throwable are reported with an empty first field and the text as the
        // message.
        report(null, s);
        return println(android.util.Log.ERROR, s);
    }

    public int println(int priority, String msg) {
        // Returns whatever Log.println returns. Filtered calls return 0 instead.
        return android.util.Log.println(priority, buildTag(), formatMessage(msg));
    }

    protected String formatMessage(String text) {
        // The thread-name prefix is added only at debug level or lower. At INFO the text is logged
        // unchanged.
        return getLevel() <= android.util.Log.DEBUG
                ? String.format("%s %s", Thread.currentThread().getName(), text)
                : text;
    }

    protected String buildTag() {
        // The fixed stack depth assumes exactly this call chain: a Logger static method, then a
        // method of this class, then println, then buildTag. Adding or removing a layer makes the
        // tag point to the wrong frame.
        if(getLevel() <= android.util.Log.DEBUG) {
            // frame of the code that called Logger
            final StackTraceElement trace = Thread.currentThread().getStackTrace()[5 + 1];
            return tag + "/" + trace.getFileName() + ":" + trace.getLineNumber();
        }
        return tag;
    }


    private void report(Throwable ex, String message){
        // A null message becomes empty before reporting. A throwable's own message is sent
        // alongside the full text.
        message = message == null ? "" : message;
        if(ex == null) {
            NeloReporter.report("", message);
        }
        else {
            NeloReporter.report(ex, ex.getMessage(), message);
        }
    }




}
