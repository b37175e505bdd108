// Stand-in for the Facebook Android SDK 3 Graph requests (com.facebook.Request). An open session's "me" is the user
// that the settings (system properties) facebook.user, facebook.name and facebook.gender name (defaults 1001, Player,
// male); its friends are the ids listed in facebook.friends (default 1002,1003). A closed session gets null.
// Requests answer at once, executeAsync included.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final GraphUserCallback me;
	private final GraphUserListCallback friends;

	private Request(Session session, GraphUserCallback me, GraphUserListCallback friends) {
		this.session = session;
		this.me = me;
		this.friends = friends;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback, null);
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, null, callback);
	}

	public Response executeAndWait() {
		Response response = new Response();
		boolean open = session != null && session.isOpened();
		if (me != null) {
			me.onCompleted(open ? user(System.getProperty("facebook.user", "1001"), System.getProperty("facebook.name", "Player"),
					System.getProperty("facebook.gender", "male")) : null, response);
		} else {
			List<GraphUser> users = new ArrayList<GraphUser>();
			for (String id : System.getProperty("facebook.friends", "1002,1003").split(",")) {
				if (!id.trim().isEmpty()) {
					users.add(user(id.trim(), null, null));
				}
			}
			friends.onCompleted(open ? users : null, response);
		}
		return response;
	}

	public void executeAsync() {
		executeAndWait();
	}

	private static GraphUser user(final String id, final String name, final String gender) {
		return new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public Object getProperty(String property) {
				return "gender".equals(property) ? gender : null;
			}
		};
	}
}
