/*
 * Holds one notification with the sender's details as plain fields and paired accessors, with no
 * checks or conversion. nid and time stay strings while type, p_id and p_type are ints that read
 * as 0 until set; the sender's avatar bytes are serialized with the object.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Serializable carrier for one notification and the user it comes from.
 */
public class NotificationInfoDTO implements Serializable {

	private String nid;   //提醒ID
	private String time;   //时间
	private int type;   //提醒类型
	private int p_id;   //对方ID
	private String p_sex;   //对方性别
	private int p_type;
	private String p_name;   //对方昵称
	private String p_url;   //对方头像地址
	private byte[] p_stream;   //对方头像输入流
	/**
	 * msg_state is kept as a string and passed through unchanged; nothing here limits its values.
	 */
	private String msg_state;

	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getP_id() {
		return p_id;
	}
	public void setP_id(int p_id) {
		this.p_id = p_id;
	}
	public String getP_sex() {
		return p_sex;
	}
	public void setP_sex(String p_sex) {
		this.p_sex = p_sex;
	}
	public int getP_type() {
		return p_type;
	}
	public void setP_type(int p_type) {
		this.p_type = p_type;
	}
	public String getP_name() {
		return p_name;
	}
	public void setP_name(String p_name) {
		this.p_name = p_name;
	}
	public String getP_url() {
		return p_url;
	}
	public void setP_url(String p_url) {
		this.p_url = p_url;
	}
	/**
	 * Returns the array itself rather than a copy.
	 */
	public byte[] getP_stream() {
		return p_stream;
	}
	public void setP_stream(byte[] p_stream) {
		this.p_stream = p_stream;
	}
	public String getMsg_state() {
		return msg_state;
	}
	public void setMsg_state(String msg_state) {
		this.msg_state = msg_state;
	}

}
