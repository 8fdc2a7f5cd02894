/*
 * One cell of that content grid; every attribute, including sizes, colours and bold, stays the raw
 * JSON string.
 */
package com.prideren.im.msglist.commons;

/**
 * 应用消息解析类
 */
public class AppModuleMessageItemLineInfo {
	public String type;
	public String imgSrc;
	public String value;
	public String bold;

	/**
	 * 对齐方式：左对齐，居中，右对齐
	 */
	public String align;

	/**
	 * 宽度
	 */
	public String width;

	/**
	 * 高度
	 */
	public String height;

	/**
	 * 字体大小
	 */
	public String fontSize;

	/**
	 * 字体颜色
	 */
	public String fontColor;

}
