/*
 * Integer ids for data-binding variables, passed as variable ids to ViewDataBinding.setVariable;
 * _all is 0, the same value ItemViewBinding treats as no variable.
 */
package com.prideren.baselibrary;

@SuppressWarnings("all")
public class BR {
    public static final int _all = 0;
    public static final int webchooser = 1;
    public static final int item = 2;
    public static final int org = 3;
    public static final int chat = 4;
    public static final int chatHis = 5;
    public static final int profile = 6;
    public static final int model = 7;
    public static final int searchModel = 8;
    public static final int group = 9;
}
