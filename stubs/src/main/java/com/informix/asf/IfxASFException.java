/*
 * Stand-in for the driver maker's exception of its connection layer, which can't be had here.
 */
package com.informix.asf;

public class IfxASFException extends Exception
{
    public IfxASFException(String message)
    {
        super(message);
    }
}
