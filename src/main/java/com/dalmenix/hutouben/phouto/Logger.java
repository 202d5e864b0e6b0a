/*
 * Logging contract with five levels, v, d, i, w and e. Each level has a tag-and-message method and
 * an overload that also takes a Throwable, and every method returns an int whose meaning is left
 * to implementations.
 */
package com.dalmenix.hutouben.phouto;

public interface Logger {

    public int v(final String tag, final String msg);

    public int v(final String tag, final String msg, final Throwable tr);

    public int d(final String tag, final String msg);

    public int d(final String tag, final String msg, final Throwable tr);

    public int i(final String tag, final String msg);

    public int i(final String tag, final String msg, final Throwable tr);

    public int w(final String tag, final String msg);

    public int w(final String tag, final String msg, final Throwable tr);

    public int e(final String tag, final String msg);

    public int e(final String tag, final String msg, final Throwable tr);
}
