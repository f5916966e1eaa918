package com.allavik.gaoqi.dto;

import java.io.Serializable;

/**
 * Serializable carrier for one past activity name offered in the create dialog.
 */
public class ActivityDTO implements Serializable {

	/**
	 * No serialVersionUID is declared, so changing the fields breaks reading older serialized
	 * copies.
	 */
	private String eid;   //活动ID
	private String name;   //活动名称

	public String getEid() {
		return eid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
