package com.garvatia.livechat.beans;

/**
 * One chat message as the list shows it and the chat database keeps it. type: 0 text received,
 * 1 text sent, 2 image sent, 3 image received, 4 voice sent, 5 voice received, 6 car info and
 * location sent.
 */
public class MessageBean {
	int id;
	String faceUrl;
	String msg;
	String imgUrl;
	String voiceUrl;
	long voiceLength;
	int type;
	long time;
	boolean isError;
	int userId;

	public MessageBean(int id, String faceUrl, String msg, String imgUrl,
			String voiceUrl, long voiceLength, int type, long time,
			boolean isError, int userId) {
		this.id = id;
		this.faceUrl = faceUrl;
		this.msg = msg;
		this.imgUrl = imgUrl;
		this.voiceUrl = voiceUrl;
		this.voiceLength = voiceLength;
		this.type = type;
		this.time = time;
		this.isError = isError;
		this.userId = userId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getMsg() {
		return msg;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public long getVoiceLength() {
		return voiceLength;
	}

	public int getType() {
		return type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public int getUserId() {
		return userId;
	}

}
