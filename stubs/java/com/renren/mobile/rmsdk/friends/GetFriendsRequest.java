/*
 * Stand-in for the Renren mobile SDK's GetFriendsRequest (com.renren.mobile.rmsdk), a vendor jar
 * that can't be had here: one page (from 1; 500 friends a page unless set) of the logged-in
 * user's friends. A page past the end is empty.
 */
package com.renren.mobile.rmsdk.friends;

import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.StandInUsers;
import com.renren.mobile.rmsdk.core.base.RequestBase;
import com.renren.mobile.rmsdk.core.exception.RRException;

public class GetFriendsRequest extends RequestBase<GetFriendsResponse> {
	private int page = 1;
	private int pageSize = 500;

	public GetFriendsRequest() {
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public GetFriendsResponse execute(RMConnectCenter center) throws RRException {
		if (page < 1 || pageSize < 1) {
			throw new RRException("invalid page " + page + " of size " + pageSize);
		}
		long[] friends = StandInUsers.friendsOf(center.getUserId());
		long first = (long) (page - 1) * pageSize;
		int count = (int) Math.max(0, Math.min(pageSize, friends.length - first));
		GetFriendsResponse.FriendItem[] items = new GetFriendsResponse.FriendItem[count];
		for (int i = 0; i < count; i++) {
			long uid = friends[(int) first + i];
			items[i] = new GetFriendsResponse.FriendItem(uid, StandInUsers.headUrl(uid), StandInUsers.gender(uid), StandInUsers.name(uid));
		}
		return new GetFriendsResponse(items);
	}
}
