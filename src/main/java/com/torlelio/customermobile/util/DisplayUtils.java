/*
 * Turns a chat message into a short preview string, chosen by its content type.
 */
package com.torlelio.customermobile.util;

import android.text.TextUtils;

public class DisplayUtils {
	/**
	 * 转换会话文字显示
	 */
	public static String convertChatMessage(String content, int contentType) {
		switch (contentType) {
			case 0:
			case 1:
				// Types 0 and 1 are cut when longer than 13 characters, so a 20-character text
				// becomes its first 13 plus "..."; null, empty and unknown types pass through
				// unchanged.
				if (!TextUtils.isEmpty(content) && content.length() > 13) {
					content = content.substring(0, 13) + "...";
				}
				break;
			case 2:
				content = "[图片]";
				break;
			case 3:
				content = "[语音]";
				break;
			default:
				break;
		}
		return content;
	}
}
