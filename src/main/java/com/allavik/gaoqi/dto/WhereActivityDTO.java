/*
 * Holds one activity list entry as plain fields with paired accessors and no checks or conversion.
 * Member data come as strings plus a list of avatar bytes, while the creator's uid, count, perm
 * and join are ints that read as 0 until set. Serializing the object writes the avatar bytes too,
 * provided the list passed in is serializable.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable carrier for one activity in the activity list. The member lists (fns,
 * memberIds, pps, sexs) are comma-joined strings; pp_imagestream holds the avatars in order.
 */
public class WhereActivityDTO implements Serializable {

	private String createTime;   //创建时间
	private int uid;   //创建者ID
	/**
	 * The activity id is a string while the creator's uid is an int, so the two are not
	 * interchangeable.
	 */
	private String id;   //活动ID
	private String fns;   //成员昵称
	private String memberIds;   //成员ID
	private String pps;   //成员头像地址
	private List<byte[]> pp_imagestream;   //成员头像输入流
	private String sexs;   //成员性别
	/**
	 * count is stored on its own and is not derived from the member strings; keeping them in step
	 * is up to whoever fills this object.
	 */
	private int count;   //参与人数
	private String name;   //活动名称
	private String st;   //开始时间
	private String et;   //结束时间
	private int perm;   //权限
	private int join;   //是否加入

	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFns() {
		return fns;
	}
	public void setFns(String fns) {
		this.fns = fns;
	}
	public String getMemberIds() {
		return memberIds;
	}
	public void setMemberIds(String memberIds) {
		this.memberIds = memberIds;
	}
	public String getPps() {
		return pps;
	}
	public void setPps(String pps) {
		this.pps = pps;
	}
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<byte[]> getPp_imagestream() {
		return pp_imagestream;
	}
	public void setPp_imagestream(List<byte[]> pp_imagestream) {
		this.pp_imagestream = pp_imagestream;
	}
	public String getSexs() {
		return sexs;
	}
	public void setSexs(String sexs) {
		this.sexs = sexs;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSt() {
		return st;
	}
	public void setSt(String st) {
		this.st = st;
	}
	public String getEt() {
		return et;
	}
	public void setEt(String et) {
		this.et = et;
	}
	public int getPerm() {
		return perm;
	}
	public void setPerm(int perm) {
		this.perm = perm;
	}
	public int getJoin() {
		return join;
	}
	public void setJoin(int join) {
		this.join = join;
	}

}
