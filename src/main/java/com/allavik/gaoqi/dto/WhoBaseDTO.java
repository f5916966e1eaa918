/*
 * Plain serializable bean for one tile: each field has a getter and setter pair and there is no
 * other logic. Implementing Serializable lets an instance be written into a Bundle with
 * putSerializable.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Serializable carrier for one tile on the going-out / staying-home boards. sex is an int
 * here: 1 woman, 2 unknown, otherwise man.
 */
public class WhoBaseDTO implements Serializable {

	private int state;   //状态
	private int invite;
	private int status;
	private int uid;   //用户ID
	private int sex;   //性别
	private String photoUrl;   //头像地址
	/**
	 * Raw image bytes. The getter and setter hand over the same array reference, so changing the
	 * returned array changes this object's data.
	 */
	private byte[] pp_imagestream;   //头像输入流
	private String uname;   //昵称

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getInvite() {
		return invite;
	}
	public void setInvite(int invite) {
		this.invite = invite;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public byte[] getPp_imagestream() {
		return pp_imagestream;
	}
	public void setPp_imagestream(byte[] pp_imagestream) {
		this.pp_imagestream = pp_imagestream;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}

}
