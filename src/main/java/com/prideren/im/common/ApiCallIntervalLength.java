/*
 * Holds interval lengths as long constants; USER is zero.
 */
package com.prideren.im.common;

public class ApiCallIntervalLength {
    public final static long USER = 0;
}
