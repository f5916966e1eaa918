/*
 * Holds one listed user as plain fields with paired accessors and no checks or conversion; the
 * avatar bytes in image_stream travel with the object when it is serialized.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Serializable carrier for one user in the "who follows me" list.
 */
public class FocusShowDTO implements Serializable {

	private int uid;   //用户ID
	private String sex;   //性别
	private String pp;   //头像地址
	private String index;
	private byte[] image_stream;   //头像输入流
	private String fn;   //昵称
	/**
	 * follow and black are ints, so an entry never set reads as 0.
	 */
	private int follow;   //是否关注
	private int black;   //是否拉黑

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getPp() {
		return pp;
	}
	public void setPp(String pp) {
		this.pp = pp;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	/**
	 * Returns the array itself; writing into it changes this object's avatar bytes.
	 */
	public byte[] getImage_stream() {
		return image_stream;
	}
	public void setImage_stream(byte[] image_stream) {
		this.image_stream = image_stream;
	}
	public String getFn() {
		return fn;
	}
	public void setFn(String fn) {
		this.fn = fn;
	}
	public int getFollow() {
		return follow;
	}
	public void setFollow(int follow) {
		this.follow = follow;
	}
	public int getBlack() {
		return black;
	}
	public void setBlack(int black) {
		this.black = black;
	}

}
