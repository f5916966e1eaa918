/*
 * Holds one user's profile as plain fields with paired accessors and no checks or conversion:
 * identity and contact data, a run of free-text hobby fields, relationship markers and the photos.
 * Only uid is an int; the relationship markers and fcount are strings, so callers compare or parse
 * them themselves. The photo data sits in pps, ppid and bs, and since bs is declared as ArrayList
 * it serializes with the object whatever list the caller passes.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable carrier for one profile (the "user_base" extra): base info, hobbies and the
 * photo list with its downloaded bytes.
 */
public class ShowUserBaseDTO implements Serializable {

	/**
	 * uid is the only numeric field and reads as 0 until set.
	 */
	private int uid;
	private String fn;   //昵称
	private String sex;   //性别
	private String school;   //学校
	private String phone;   //电话
	/**
	 * Kept as a string; no date parsing or format check happens in this class.
	 */
	private String birthday;   //生日
	private String country;   //家乡
	private String address;   //所在地
	private String book;   //书籍
	private String music;   //音乐
	private String sport;   //运动
	private String game;   //游戏
	private String film;   //电影
	private String tv;   //电视
	private String food;   //食物
	private String drink;   //饮品
	private String star;   //明星
	private String color;   //颜色
	/**
	 * Stored as free text; no day or date format is enforced here.
	 */
	private String go_out_day;   //出行日
	private String go_out_address;   //出行地点
	private String other_hobby;   //其他爱好
	private String about;   //关于我
	/**
	 * follow, isFri and isBlack are strings, not booleans; unset they are null, so any check on
	 * them must allow for that.
	 */
	private String follow;   //是否关注
	private String isFri;   //是否好友
	private String isBlack;   //是否拉黑
	/**
	 * fcount holds the count as text; turning it into a number is left to the caller.
	 */
	private String fcount;   //关注人数
	/**
	 * pps and ppid are stored and returned as the very array objects the caller supplies, without
	 * copying.
	 */
	private String[] pps;   //照片地址
	private String[] ppid;   //照片ID
	/**
	 * Declared as ArrayList rather than List, so the list itself is always serializable along with
	 * the rest of this object.
	 */
	private ArrayList<byte[]> bs;   //照片输入流

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getFn() {
		return fn;
	}
	public void setFn(String fn) {
		this.fn = fn;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBook() {
		return book;
	}
	public void setBook(String book) {
		this.book = book;
	}
	public String getMusic() {
		return music;
	}
	public void setMusic(String music) {
		this.music = music;
	}
	public String getSport() {
		return sport;
	}
	public void setSport(String sport) {
		this.sport = sport;
	}
	public String getGame() {
		return game;
	}
	public void setGame(String game) {
		this.game = game;
	}
	public String getFilm() {
		return film;
	}
	public void setFilm(String film) {
		this.film = film;
	}
	public String getTv() {
		return tv;
	}
	public void setTv(String tv) {
		this.tv = tv;
	}
	public String getFood() {
		return food;
	}
	public void setFood(String food) {
		this.food = food;
	}
	public String getDrink() {
		return drink;
	}
	public void setDrink(String drink) {
		this.drink = drink;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getGo_out_day() {
		return go_out_day;
	}
	public void setGo_out_day(String go_out_day) {
		this.go_out_day = go_out_day;
	}
	public String getGo_out_address() {
		return go_out_address;
	}
	public void setGo_out_address(String go_out_address) {
		this.go_out_address = go_out_address;
	}
	public String getOther_hobby() {
		return other_hobby;
	}
	public void setOther_hobby(String other_hobby) {
		this.other_hobby = other_hobby;
	}
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}
	public String getIsFri() {
		return isFri;
	}
	public void setIsFri(String isFri) {
		this.isFri = isFri;
	}
	public String getIsBlack() {
		return isBlack;
	}
	public void setIsBlack(String isBlack) {
		this.isBlack = isBlack;
	}
	public String getFcount() {
		return fcount;
	}
	public void setFcount(String fcount) {
		this.fcount = fcount;
	}
	/**
	 * Returns the stored array itself, so edits to its elements change this profile.
	 */
	public String[] getPps() {
		return pps;
	}
	public void setPps(String[] pps) {
		this.pps = pps;
	}
	public String[] getPpid() {
		return ppid;
	}
	public void setPpid(String[] ppid) {
		this.ppid = ppid;
	}
	/**
	 * Returns the live list; adding or removing entries changes this object.
	 */
	public ArrayList<byte[]> getBs() {
		return bs;
	}
	public void setBs(ArrayList<byte[]> bs) {
		this.bs = bs;
	}

}
