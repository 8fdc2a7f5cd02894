package com.prideren.im.util;

import android.net.Uri;

public class FrescoUtil {
		public static Uri parseUri(int res){
			   return Uri.parse("res://com.prideren.eyutong"+ "/" + res);
		}
		public static Uri parseUri(String filePath){
			 return Uri.parse("file://"+filePath);
		}
}
