/*
 * Writes debug log lines for diagnosis. logAction names the touch action of a MotionEvent,
 * logProperties dumps the fields declared on a class for one instance, and logPropertie logs the
 * one declared field whose name matches. Fields are read by reflection after being made
 * accessible, so private fields are included but inherited ones are not.
 */
package com.lanvilio.utils;

import android.util.Log;
import android.view.MotionEvent;

import com.lanvilio.common.DebugLog;

import java.lang.reflect.Field;

/**
 * 浏览日志工具
 */
public class ActionLog {
	public static void logAction(final MotionEvent event, final String TAG) {
		// getAction() keeps the pointer-index bits, so a second finger going down
		// (ACTION_POINTER_DOWN 5 with index 1 shifted left 8) reaches the default branch as 261.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			DebugLog.d(TAG, "action down");
			break;

		case MotionEvent.ACTION_MOVE:
			DebugLog.d(TAG, "action move");
			break;
		case MotionEvent.ACTION_UP:
			DebugLog.d(TAG, "action up");
			break;
		case MotionEvent.ACTION_CANCEL:
			DebugLog.d(TAG, "action cancel");
			break;
		default:
			DebugLog.d(TAG, "action : " + event.getAction());
			break;
		}
	}

	/**
	 * 打印实体类的状态数据
	 * 
	 * @param obj
	 *            实体类实例
	 * @param clazz
	 *            实体类对应的Class
	 */
	public static void logProperties(Object obj, Class<?> clazz) {
		Field[] fields = clazz.getDeclaredFields();
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append(clazz.getSimpleName()).append(":{");
		Field.setAccessible(fields, true);
		try {
			for (Field field : fields) {
				field.getGenericType().toString();
				logBuffer.append(field.getName()).append(":").append("'")
						.append(field.get(obj)).append("',");
			}
			logBuffer.append("}");
			int maxLen = 300;

			// 分段打印，避免单条日志过长
			int offset = 0;
			// A 650-character dump is logged as the pieces 0-300, 300-600 and 600-650, because end
			// is clamped to the buffer length.
			while (offset < logBuffer.length()) {
				int end = offset + maxLen;
				end = end > logBuffer.length() ? logBuffer.length() : end;

				CharSequence chars = logBuffer.subSequence(offset, end)
						.toString();
				DebugLog.i("logProperties", chars.toString());
				offset += maxLen;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	public static void logPropertie(Object obj, Class<?> clazz, String TAG,
			String tag) {
		Field[] fields = clazz.getDeclaredFields();
		Field.setAccessible(fields, true);
		try {
			for (Field field : fields) {
				if (field.getName().equals(tag)) {
					Log.i(TAG, tag + " " + field.get(obj));
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
