/*
 * Answers connectivity questions by scanning every NetworkInfo that the ConnectivityManager
 * reports. isNetworkAvailable accepts any network that is both connected and available, and
 * isUsingMobileNetwork also requires a type that isMobileType lists as cellular. Any exception,
 * such as a missing service, is logged, and both checks then fall through to false.
 */
package com.lanvilio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvilio.common.DebugLog;

public class NetworkUtils {
	private static final String TAG = NetworkUtils.class.getSimpleName();
	
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connetManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] infs = connetManager.getAllNetworkInfo();
			if (infs != null) {
				for (int i = 0; i < infs.length; i++) {
					// Null entries are skipped, and the first network that qualifies ends the scan
					// with true.
					if (infs[i] != null && infs[i].isConnected() && infs[i].isAvailable()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "exception:isNetworkAvailable " + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isUsingMobileNetwork(Context context) {
		try {
			ConnectivityManager connetManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] infs = connetManager.getAllNetworkInfo();
			if (infs != null) {
				for (int i = 0; i < infs.length; i++) {
					if (infs[i] != null && isMobileType(infs[i].getType()) && infs[i].isConnected() && infs[i].isAvailable()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "exception:isUsingMobileNetwork " + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return false;
	}

	private static boolean isMobileType(int type) {
		// The five mobile variants fall through to true, and every other type returns false.
		switch (type) {
		case ConnectivityManager.TYPE_MOBILE:
		case ConnectivityManager.TYPE_MOBILE_DUN:
		case ConnectivityManager.TYPE_MOBILE_HIPRI:
		case ConnectivityManager.TYPE_MOBILE_MMS:
		case ConnectivityManager.TYPE_MOBILE_SUPL:
			return true;
		}
		return false;
	}
}
