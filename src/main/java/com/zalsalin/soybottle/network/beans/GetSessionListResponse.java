/*
 * Response that wraps a list of Session objects. Its preprocessing override calls cutPhotosCount
 * on both users tied to each session.
 */
package com.zalsalin.soybottle.network.beans;

import cn.zipper.framwork.utils.ZCollectionUtils;

import com.zalsalin.soybottle.storage.beans.Session;

import java.util.List;

public class GetSessionListResponse extends ResponseBase {

	private List<Session> sessions;

	public List<Session> getSessions() {
		return sessions;
	}

	@Override
	public void preprocessing() {
		if (!ZCollectionUtils.isEmpty(sessions)) {
			for (Session session : sessions) {
				// All three must be non-null, or neither user is touched; for example, a session
				// with a bottle user but no other user leaves the bottle user unprocessed too.
				if (session.getBottle() != null
						&& session.getBottle().getUser() != null
						&& session.getOther() != null) {
					session.getBottle().getUser().cutPhotosCount();
					session.getOther().cutPhotosCount();
				}

			}
		}
	}

	public void setSessions(List<Session> sessions) {
		this.sessions = sessions;
	}

}
