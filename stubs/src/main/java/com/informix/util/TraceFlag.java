/*
 * Stand-in for the driver maker's trace switch, which can't be had here: tracing is compiled out.
 */
package com.informix.util;

public class TraceFlag
{
    public static final boolean compiletrace = false;
}
