/*
 * Names the school name column used both when the table is created and when it is searched.
 */
package com.allavik.gaoqi.dto;

/**
 * 学校库（assets/school.db，表school）的列名
 */
public class SchoolDTO {
	public static final String Key_name = "name";  //学校名称
}
