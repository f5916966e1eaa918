package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Serializable carrier for one friend of the bound account.
 */
public class RenrenFriendsDTO implements Serializable {

	/**
	 * The avatar bytes are stored as given, without copying.
	 */
	private byte[] icon_byte;   //头像输入流

	public byte[] getIcon_byte() {
		return icon_byte;
	}
	public void setIcon_byte(byte[] icon_byte) {
		this.icon_byte = icon_byte;
	}

}
