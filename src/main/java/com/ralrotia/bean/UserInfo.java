package com.ralrotia.bean;

/**
 * A saved account: user name, password and an optional alias.
 */
public class UserInfo {
	private String uname;
	private String upwd;
	private String alias;

	/**
	 * No field changes after construction; each keeps whatever was passed, null included.
	 */
	public UserInfo(String uname, String upwd, String alias) {
		this.uname = uname;
		this.upwd = upwd;
		this.alias = alias;
	}

	public String getUname() {
		return uname;
	}

	public String getUpwd() {
		return upwd;
	}

	public String getAlias() {
		return alias;
	}
}
