/*
 * Holds one received push: content, title and arrival time in epoch milliseconds.
 */
package com.jalderio.mgame.getui;

public class PushData {

	public String msg;

	public String title;

	public long tick;

	public PushData(String pmsg, String ptitle, long ptick) {
		this.msg = pmsg;
		this.title = ptitle;
		this.tick = ptick;
	}

}
