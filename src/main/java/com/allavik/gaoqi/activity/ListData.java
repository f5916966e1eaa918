package com.allavik.gaoqi.activity;

/**
 * One chat message. msgType is true for a message from the other user, false for my own.
 */
public class ListData {

	/**
	 * Plain holder with no checks. content and time stay null, and the ints stay 0, until set.
	 */
	private String content;   //内容
	private int sender;   //发送者
	private int receiver;   //接收者
	private boolean msgType;   //是否对方发的
	private String time;   //时间
	private int type;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getSender() {
		return sender;
	}
	public void setSender(int sender) {
		this.sender = sender;
	}
	public int getReceiver() {
		return receiver;
	}
	public void setReceiver(int receiver) {
		this.receiver = receiver;
	}
	public boolean getMsgType() {
		return msgType;
	}
	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

}
