/*
 * Serializable record for a school ranking view that pairs one ranked entry with the viewing
 * user's own standing. The plain fields describe the listed entry (rank, uid, sex, nickname,
 * certification flag, school number, avatar URL and bytes, school, class size), while the me_
 * fields hold the same kind of data for the current user, so one object carries both a row and the
 * viewer's position.
 */
package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Rank学校
 *
 */
public class RankSchoolDTO implements Serializable {

	/**
	 * rank, count, me_rank and me_count are ints that stay 0 until set.
	 */
	private int rank;
	/**
	 * uid is a String here, unlike the int uid in FindFriendDTO and UserSharePreferenceDTO, so
	 * matching users across these types needs a conversion.
	 */
	private String uid;
	private String sex;
	private String fn;  //好友昵称
	private String schc;  //是否认证
	private String sche;  //学校编号
	private String pp;  //好友头像缩略图地址
	/**
	 * Avatar bytes are stored and returned by reference, not copied.
	 */
	private byte[] image_stream;  //好友头像输入流
	private String school;   //用户学校
	
	private int count;  //当前班级人数
	
   /**
    * The me_ fields mirror the entry fields for the viewing user; for example, me_rank is that
    * user's own rank in their school and me_count that school's head count.
    */
   private String me_uid;  //本人ID
   private String me_sex;  //本人性别
   private int me_rank;    //本人所在学校名次
   private String me_fn;   //本人昵称
   private String me_schc;  //本人是否认证学校
   private int me_count;   //本人所在学校人数
   private String me_pp;  //本人头像缩略图地址
   private byte[] me_imagestream;  //本人头像输入流
   
   
   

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
public String getMe_fn() {
	return me_fn;
}
public void setMe_fn(String me_fn) {
	this.me_fn = me_fn;
}
public int getMe_rank() {
	return me_rank;
}
public void setMe_rank(int me_rank) {
	this.me_rank = me_rank;
}
public int getMe_count() {
	return me_count;
}
public void setMe_count(int me_count) {
	this.me_count = me_count;
}
public String getMe_schc() {
	return me_schc;
}
public void setMe_schc(String me_schc) {
	this.me_schc = me_schc;
}
public String getMe_pp() {
	return me_pp;
}
public void setMe_pp(String me_pp) {
	this.me_pp = me_pp;
}
public byte[] getMe_imagestream() {
	return me_imagestream;
}
public void setMe_imagestream(byte[] me_imagestream) {
	this.me_imagestream = me_imagestream;
}
public String getMe_uid() {
	return me_uid;
}
public void setMe_uid(String me_uid) {
	this.me_uid = me_uid;
}
public String getMe_sex() {
	return me_sex;
}
public void setMe_sex(String me_sex) {
	this.me_sex = me_sex;
}
public String getSchool() {
	return school;
}
public void setSchool(String school) {
	this.school = school;
}
public String getFn() {
	return fn;
}
public void setFn(String fn) {
	this.fn = fn;
}
public int getRank() {
	return rank;
}
public void setRank(int rank) {
	this.rank = rank;
}
public String getSche() {
	return sche;
}
public void setSche(String sche) {
	this.sche = sche;
}
public String getSchc() {
	return schc;
}
public void setSchc(String schc) {
	this.schc = schc;
}
public int getCount() {
	return count;
}
public void setCount(int count) {
	this.count = count;
}
public String getPp() {
	return pp;
}
public void setPp(String pp) {
	this.pp = pp;
}
public byte[] getImage_stream() {
	return image_stream;
}
public void setImage_stream(byte[] image_stream) {
	this.image_stream = image_stream;
}
	

}
