/*
 * Holds the three custom permission names as string constants, each prefixed with BuildConfig's
 * APPLICATION_ID value.
 */
package com.prideren.im;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.prideren.eyutongtest.permission.C2D_MESSAGE";

    public static final String MESSAGE = "com.prideren.eyutongtest.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.prideren.eyutongtest.permission.MIPUSH_RECEIVE";
  }
}
