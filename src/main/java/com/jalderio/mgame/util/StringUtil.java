/*
 * Turns bracket color markup into HTML font tags, replacing the [-] closer first, e.g.
 * [00ff00]ok[-] becomes <font color="#00ff00">ok</font>.
 */
package com.jalderio.mgame.util;

public class StringUtil
{
	public static String getDate(String str)
	{
		Logger.d("notification before:" + str);
		str = str.replace("[-]", "</font>");
		str = str.replace("[", "<font color=\"#");
		str = str.replace("]", "\">");
		Logger.d("notification after:" + str);
		return str;
	}
}
