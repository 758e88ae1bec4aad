/*
 * Orders sessions newest first by last message time; e.g. times 200 and 100 give Long.compare(100,
 * 200) = -1, so 200 sorts first.
 */
package com.zalsalin.soybottle.storage.beans;

import java.util.Comparator;

/**
 * 按最后消息时间从新到旧为会话列表排序
 *
 */
class ComparatorSession implements Comparator {
	final User owner;

	ComparatorSession(User owner){
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Session left = (Session) lhs;
		Session right = (Session) rhs;
		return Long.compare(right.getLastMessageTime(), left.getLastMessageTime());
	}
	
	
}
