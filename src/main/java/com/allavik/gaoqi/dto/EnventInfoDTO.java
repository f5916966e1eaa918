/*
 * Holds the activity being built as plain fields with paired accessors and no checks; strings left
 * unset read as null and perm as 0. As a Serializable object it carries the image bytes in
 * ppImages with it, provided the list handed in is serializable.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable carrier for the activity being created, read when the invitations are sent.
 */
public class EnventInfoDTO implements Serializable {

	private String name;   //活动名称
	private String miaoshu;   //活动描述
	private String address;   //活动地点
	private String st;   //开始时间
	private String et;   //结束时间
	private String coord;   //坐标
	private int perm;   //权限
	private List<byte[]> ppImages;   //活动图片

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMiaoshu() {
		return miaoshu;
	}
	public void setMiaoshu(String miaoshu) {
		this.miaoshu = miaoshu;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public String getCoord() {
		return coord;
	}
	public void setCoord(String coord) {
		this.coord = coord;
	}
	public int getPerm() {
		return perm;
	}
	public void setPerm(int perm) {
		this.perm = perm;
	}
	/**
	 * Gives back the same list object, not a copy; the image arrays inside are shared too.
	 */
	public List<byte[]> getPpImages() {
		return ppImages;
	}
	public void setPpImages(List<byte[]> ppImages) {
		this.ppImages = ppImages;
	}

}
