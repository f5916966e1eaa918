/*
 * Keeps two static maps in StaticConfig in step under the same Integer key: one holds a JSON
 * payload and the other a class name. Adding and removing always touch both maps.
 */
package com.allavik.gaoqi.common;

import org.json.JSONObject;

public class PushMapCommon {
	
	//封包并推入全局
	public static void pushMap(Integer key,JSONObject json_content,String classname){
		StaticConfig.globalJsonMap.put(key,json_content);//存入全局
		StaticConfig.globalClassMap.put(key,classname);//存入全局
	}

	//删除实体
	public static void removeMap(Integer key){
		StaticConfig.globalJsonMap.remove(key);
		StaticConfig.globalClassMap.remove(key);
		
	}

	//判断是否存在
	public static boolean isExistMap(Integer key){
		// Only the JSON map is checked, so the result reflects the stored payload, not the class
		// name.
		return StaticConfig.globalJsonMap.get(key) == null?false:true;
	}

	public static JSONObject jsonGet(Integer key) {
		return StaticConfig.globalJsonMap.get(key);
	}
	
	public static String classNameGet(Integer key) {
		return StaticConfig.globalClassMap.get(key);
	}
}
