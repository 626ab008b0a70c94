/*
 * Logging operations that Logger forwards to. Each returns an int result. Overloads accept
 * formatted text, a throwable, or both, at verbose through error levels.
 */
package com.naver.linewebtoon.common.debug.log;

public interface LogDelegate {
    public int verbose(Object o, Object... args);
    public int debug(Throwable t);
    public int warn(Throwable t, Object text, Object... args);
    public int debug(Object text, Object... args);
    public int warn(Throwable t);
    public int error(Throwable t, Object text, Object... args);
    public int info(Object text, Object... args);
    public int error(Throwable t);
    public int warn(Object text, Object... args);
    public int error(Object text, Object... args);
}
