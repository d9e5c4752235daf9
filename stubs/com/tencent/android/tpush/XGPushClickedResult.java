/* Stand-in for the XG push SDK's notification click result. */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	public static final long NOTIFACTION_CLICKED_TYPE = 0;
	public static final long NOTIFACTION_DELETED_TYPE = 2;

	private final String content;
	private final String customContent;
	private final long actionType;

	public XGPushClickedResult(String content, String customContent, long actionType) {
		this.content = content;
		this.customContent = customContent;
		this.actionType = actionType;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public long getActionType() {
		return actionType;
	}
}
