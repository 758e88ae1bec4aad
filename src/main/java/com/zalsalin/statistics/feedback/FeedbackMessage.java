package com.zalsalin.statistics.feedback;

/**
 * 类说明：用户反馈信息，各字段对应feedback表的同名列
 */
public final class FeedbackMessage {
	// 用户id
	private String userId;
	// 用户名
	private String userName;
	// 反馈类型
	private String type;
	// 反馈内容
	private String content;
	// qq
	private String qq;
	// email
	private String email;
	// 电话
	private String phone;
	// 其他
	private String other;

	/**
	 * Fields are null until set, and getters return them as stored, null included, unlike
	 * FeedbackLog which returns "".
	 */
	public final String getUserId() {
		return userId;
	}

	public final String getUserName() {
		return userName;
	}

	public final String getType() {
		return type;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getQq() {
		return qq;
	}

	public final String getEmail() {
		return email;
	}

	public final String getPhone() {
		return phone;
	}

	public final String getOther() {
		return other;
	}

}
