/*
 * Static entry point for logging. Every call forwards unchanged to one shared delegate. install
 * must run before any logging call, because the delegate stays null until then and every method
 * dereferences it.
 */
package com.naver.linewebtoon.common.debug.log;

import android.app.Application;

public final class Logger {

    protected static LogDelegate delegate;

    public static void install(Application application){
        // Each call replaces the delegate with a new AndroidLogger configured from this
        // application's package.
        delegate = new AndroidLogger(application);
    }

    public static int verbose(Object text, Object... args) {
        return delegate.verbose(text, args);
    }

    public static int debug(Throwable t) {
        return delegate.debug(t);
    }

    public static int warn(Throwable t, Object text, Object... args) {
        return delegate.warn(t, text, args);
    }

    public static int debug(Object text, Object... args) {
        return delegate.debug(text, args);
    }

    public static int warn(Throwable t) {
        return delegate.warn(t);
    }

    public static int error(Throwable t, Object text, Object... args) {
        return delegate.error(t, text, args);
    }

    public static int info(Object text, Object... args) {
        return delegate.info(text, args);
    }

    public static int error(Throwable t) {
        return delegate.error(t);
    }

    public static int warn(Object text, Object... args) {
        return delegate.warn(text, args);
    }

    public static int error(Object text, Object... args) {
        return delegate.error(text, args);
    }



}
