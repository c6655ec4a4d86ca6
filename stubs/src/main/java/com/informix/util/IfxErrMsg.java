/*
 * Stand-in for the driver maker's error messages, which can't be had here: each message gives
 * the code and, in the stand-in's own words, what failed.
 */
package com.informix.util;

import com.informix.asf.IfxASFException;

public class IfxErrMsg
{
    public static IfxASFException getLocIfxASFException(int code, String locale)
    {
        return getLocIfxASFException(code, null, locale);
    }

    public static IfxASFException getLocIfxASFException(int code, String server, String locale)
    {
        String what;
        switch (code)
        {
        case -908:
            what = "cannot connect to the database server";
            break;
        case -25555:
            what = "server not found in the sqlhosts file";
            break;
        case -25596:
            what = "the sqlhosts file can't be read";
            break;
        case -79836:
            what = "no session for this request";
            break;
        case -79837:
            what = "no connection to the database server";
            break;
        default:
            what = "error";
        }
        return new IfxASFException(code + ": " + what + (server == null ? "" : " (" + server + ")"));
    }
}
