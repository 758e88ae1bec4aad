/*
 * Holds one user-feedback record as strings: user id and name, feedback type and content, contact
 * fields (qq, email, phone, other) and date and time. Every getter maps both null and the empty
 * string to "", so callers never receive null. Unlike the lazy defaults in the other record
 * classes, nothing is written back to the field.
 */
package com.zalsalin.statistics.model;

import android.text.TextUtils;

/**
 * 类说明：用户反馈，各字段对应feedback表的列
 */
public final class FeedbackLog extends BaseInfo {
	// 记录的_id
	private String id;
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
	// 时间
	private String time;
	// 日期
	private String date;
	

	/**
	 * TextUtils.isEmpty is true for null and for length 0, so both cases return "" and any other
	 * value is returned as is. Every getter below repeats this pattern.
	 */
	public final String getId() {
		return TextUtils.isEmpty(id) ? "" : id;
	}

	/**
	 * The setters store the value unchanged, null included; normalisation happens only when a
	 * field is read.
	 */
	public final void setId(String id) {
		this.id = id;
	}

	public final String getUserId() {
		return TextUtils.isEmpty(userId) ? "" : userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getUserName() {
		return TextUtils.isEmpty(userName) ? "" : userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getType() {
		return TextUtils.isEmpty(type) ? "" : type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getContent() {
		return TextUtils.isEmpty(content) ? "" : content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getQq() {
		return TextUtils.isEmpty(qq) ? "" : qq;
	}

	public final void setQq(String qq) {
		this.qq = qq;
	}

	public final String getEmail() {
		return TextUtils.isEmpty(email) ? "" : email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getPhone() {
		return TextUtils.isEmpty(phone) ? "" : phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getOther() {
		return TextUtils.isEmpty(other) ? "" : other;
	}

	public final void setOther(String other) {
		this.other = other;
	}

	public final String getTime() {
		return TextUtils.isEmpty(time) ? "" : time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getDate() {
		return TextUtils.isEmpty(date) ? "" : date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

}
