/*
 * Formats epoch milliseconds with the pattern yyyy/MM/dd-HH:mm in the default time zone. getDate
 * and getTime split that text at its single hyphen and keep the yyyy/MM/dd part or the HH:mm part.
 */
package com.lanvilio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	public static String getDateAndTime(long createTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
		Date date = new Date(createTime);
		String mDate = formatter.format(date);
		return mDate;
	}
	
	public static String getDate(long createTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
		Date date = new Date(createTime);
		String mDate = formatter.format(date).split("-")[0];
		return mDate;
	}
	
	public static String getTime(long createTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
		Date date = new Date(createTime);
		String mTime = formatter.format(date).split("-")[1];
		return mTime;
	}
}
