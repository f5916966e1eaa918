package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Serializable carrier for one user: the signed-in user on the login screens (passed on as
 * the "userInfo" extra) and each suggested user in the friend lists.
 */
public class UserInfoDTO implements Serializable {

	/**
	 * uid is a String here, while the other DTOs hold ids as ints.
	 */
	private String uid;   //用户ID
	private String sex;   //性别
	private String uname;   //昵称
	private String photoUrl;   //头像地址
	/**
	 * The bytes are stored as given and serialized with the object.
	 */
	private byte[] photoStream;   //头像图片输入流
	private String openId;   //第三方登录的openId
	private String type;   //登录类型
	private String school;   //用户学校
	private String password;   //密码

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public byte[] getPhotoStream() {
		return photoStream;
	}
	public void setPhotoStream(byte[] photoStream) {
		this.photoStream = photoStream;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

}
