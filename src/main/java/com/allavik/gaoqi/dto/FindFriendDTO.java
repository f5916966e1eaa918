/*
 * Serializable holder for one user entry in a friend list, carrying uid, sex, the fn, sch and pp
 * strings, follow and black states, raw photo bytes, a list index and a check value for two-way
 * operations.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;

public class FindFriendDTO implements Serializable {

	/**
	 * Being static, the flag is shared by every instance and is not serialized with an entry.
	 */
	public static boolean type;   //type决定了返回的是3还是4，若为true返回3，false返回4
	private int uid;
	private String sex;
	private String fn;
	private String sch;
	private String pp;
	private int follow;
	private int black;
	/**
	 * The getter and setter hand over the same array reference without copying it.
	 */
	private byte[] photoStream;
	private int index;
	private int check;   //双向操作情况，若为0则为拉黑操作或关注操作，若为1则为删黑操作或取关
	
	public int getCheck() {
		return check;
	}
	public void setCheck(int check) {
		this.check = check;
	}
	public byte[] getPhotoStream() {
		return photoStream;
	}
	public void setPhotoStream(byte[] photoStream) {
		this.photoStream = photoStream;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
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
	public String getFn() {
		return fn;
	}
	public void setFn(String fn) {
		this.fn = fn;
	}
	public String getSch() {
		return sch;
	}
	public void setSch(String sch) {
		this.sch = sch;
	}
	public String getPp() {
		return pp;
	}
	public void setPp(String pp) {
		this.pp = pp;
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
