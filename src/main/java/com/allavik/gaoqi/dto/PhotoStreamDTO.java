package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Serializable holder for the signed-in user's avatar: its URL and downloaded bytes
 * (the "userPhoto" extra).
 */
public class PhotoStreamDTO implements Serializable {

	private String url;   //头像地址
	/**
	 * The array is stored by reference and serialized together with url.
	 */
	private byte[] bytes;   //头像图片输入流

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public byte[] getBytes() {
		return bytes;
	}
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

}
