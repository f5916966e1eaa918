/*
 * Empties both "who" lists so WhoActivity can refill them from a fresh reply.
 */
package com.allavik.gaoqi.common;

/**
 * 准备“谁”页面的两个列表
 */
public class TestClass {

	/**
	 * 清空整装待发、宅在家里两个列表，由WhoActivity根据Pro43的回复重新填充
	 */
	public static void createWhoList() {
		StaticConfig.lWhoBase_zzdf.clear();
		StaticConfig.lWhoBase_zzjl.clear();
	}
}
