/*
 * Two string lists, on and off, each created empty when constructed.
 */
package com.prideren.im.api.entity;

import java.util.ArrayList;

public class AppCustomMessageList {
    public ArrayList<String> on = new ArrayList<>();
    public ArrayList<String> off = new ArrayList<>();
}
