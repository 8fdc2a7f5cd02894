/*
 * Pairs a total count with a list of CardInfo cards.
 */
package com.prideren.im.ui.serviceno;

import com.prideren.im.msglist.commons.models.CardInfo;

import java.util.ArrayList;

public class ServiceNumberHisData {
    public int total;
    public ArrayList<CardInfo> dataList;
}
