/* Stand-in for the XG push SDK's pass-through text message. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private final String content;
	private final String customContent;

	public XGPushTextMessage(String content, String customContent) {
		this.content = content;
		this.customContent = customContent;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}
}
