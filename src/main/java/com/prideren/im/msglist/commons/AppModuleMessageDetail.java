/*
 * Gson target for the detail JSON: a list of header strings plus a body whose content is a grid of
 * line items.
 */
package com.prideren.im.msglist.commons;

import java.util.ArrayList;

/**
 * 应用消息解析类
 */
public class AppModuleMessageDetail {
	public ArrayList<String>			   header;
	public AppModuleMessageBody 			   body;

    public static class AppModuleMessageBody {
		public ArrayList<ArrayList<AppModuleMessageItemLineInfo>> content;
		public String 						   multiRadio;
	}

}
