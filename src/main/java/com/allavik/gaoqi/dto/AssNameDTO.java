package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Serializable carrier for one activity name of the server's name list.
 */
public class AssNameDTO implements Serializable {

	/**
	 * LocalDB.SetAssNameList stores only this field.
	 */
	private String ename;   //活动名称

	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}

}
