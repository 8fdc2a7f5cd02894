/*
 * Gives each listed name a fixed integer id: _all is 0 and the remaining nine names take 1 through
 * 9.
 */
package com.prideren.im;

public class BR {
  public static final int _all = 0;

  public static final int chat = 4;

  public static final int chatHis = 5;

  public static final int group = 9;

  public static final int item = 2;

  public static final int model = 7;

  public static final int org = 3;

  public static final int profile = 6;

  public static final int searchModel = 8;

  public static final int webchooser = 1;
}
