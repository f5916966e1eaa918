/*
 * Holds one activity's detail as plain fields set and read through paired accessors, with no
 * checks or conversion. Being Serializable, it writes every field, photo bytes included, with the
 * object; the List field serializes only if the list given to setPp_imagestream is itself
 * serializable, such as an ArrayList.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable carrier for the detail of one activity; pps is comma-joined and
 * pp_imagestream holds the downloaded photos in the same order.
 */
public class EnventDetailDTO implements Serializable {

	/**
	 * Unset int fields such as this one and perm read as 0.
	 */
	private int isJoin;   //是否加入
	private String name;   //活动名称
	private String detail;   //活动描述
	private String address;   //活动地点
	private String st;   //开始时间
	private String et;   //结束时间
	private int perm;   //权限
	private String coord;   //坐标
	private String pps;   //图片地址
	private List<byte[]> pp_imagestream;   //图片输入流

	public int getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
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
	public int getPerm() {
		return perm;
	}
	public void setPerm(int perm) {
		this.perm = perm;
	}
	public String getCoord() {
		return coord;
	}
	public void setCoord(String coord) {
		this.coord = coord;
	}
	public String getPps() {
		return pps;
	}
	public void setPps(String pps) {
		this.pps = pps;
	}
	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public List<byte[]> getPp_imagestream() {
		return pp_imagestream;
	}
	public void setPp_imagestream(List<byte[]> pp_imagestream) {
		this.pp_imagestream = pp_imagestream;
	}

}
