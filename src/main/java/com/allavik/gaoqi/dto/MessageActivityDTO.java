/*
 * Holds one conversation entry as plain fields with paired accessors and no checks; the partner's
 * avatar bytes are kept alongside its URL, so both are serialized with the object.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Serializable carrier for one conversation in the message list.
 */
public class MessageActivityDTO implements Serializable {

	/**
	 * count, fid, type and sender are ints and read as 0 until set.
	 */
	private int count;   //未读条数
	private String time;   //时间
	private int fid;   //对方ID
	private String sex;   //对方性别
	private String fn;   //对方昵称
	private String pp;   //对方头像地址
	private byte[] pp_imagestream;   //对方头像输入流
	/**
	 * type is stored and returned unchanged; this class gives its values no meaning.
	 */
	private int type;
	private int sender;   //发送者
	private String content;   //最后一条内容

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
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
	public String getPp() {
		return pp;
	}
	public void setPp(String pp) {
		this.pp = pp;
	}
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getPp_imagestream() {
		return pp_imagestream;
	}
	public void setPp_imagestream(byte[] pp_imagestream) {
		this.pp_imagestream = pp_imagestream;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getSender() {
		return sender;
	}
	public void setSender(int sender) {
		this.sender = sender;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
