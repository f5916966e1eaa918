package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布内容
 */
public class Pro28 {

	/** 协议id */
	private int proId = 28;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param name
	 * @param actName
	 * @param detail
	 * @param address
	 * @param from
	 * @param to
	 * @param perm
	 * @param fids
	 * @param coord
	 * @param coordX
	 * @param coordY
	 * @param totalSize
	 * @param pitCount
	 * @param extArr
	 * @param sizeArr
	 * @param list
	 */
	public Pro28(int uid, String encrypt, String name, String actName, String detail,
			String address, String from, String to, int perm,
			String fids, String coord, double coordX, double coordY,
			double totalSize, int pitCount, String extArr, String sizeArr,
			List<byte[]> list) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// The list of byte arrays is not put into the JSON. It goes to the four-argument
		// SimpleTransferData alongside it. totalSize, pitCount, extArr and sizeArr describe the
		// attachments, so they need to agree with that list.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
			jsonObject.put("name", name);
			jsonObject.put("detail", detail);
			jsonObject.put("address", address);
			jsonObject.put("from", from);
			jsonObject.put("to", to);
			jsonObject.put("perm", perm);
			jsonObject.put("fids", fids);
			jsonObject.put("coord", coord);
			jsonObject.put("coordX", coordX);
			jsonObject.put("coordY", coordY);
			jsonObject.put("totalSize", totalSize);
			jsonObject.put("pitCount", pitCount);
			jsonObject.put("extArr", extArr);
			jsonObject.put("sizeArr", sizeArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is the only send here that carries attachments. Constructing Pro28 sends the JSON
		// and the byte list together.
		Tools.SimpleTransferData(jsonObject, proId, actName, list);
	}
}
