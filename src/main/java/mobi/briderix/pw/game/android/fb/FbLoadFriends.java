/*
 * Fetches the logged-in Facebook user's friends off the UI thread. It passes their ids, each
 * prefixed "fb" to match login uids, to the launcher's addFriends.
 */
package mobi.briderix.pw.game.android.fb;

import android.os.AsyncTask;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.LinkedList;
import java.util.List;

import mobi.briderix.pw.game.android.AndroidLauncher;

public class FbLoadFriends extends AsyncTask<Void, Void, Void> {

	protected Session api = null;
	protected AndroidLauncher context = null;

	public FbLoadFriends(Session api, AndroidLauncher context) {
		super();
		this.api = api;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {


		// executeAndWait runs the friends request synchronously on this background thread.
		Request.newMyFriendsRequest(api, new Request.GraphUserListCallback() {
			@Override
			public void onCompleted(List<GraphUser> users, Response response) {

				List<String> l_result = new LinkedList<String>();
				if(users != null){
					for(GraphUser user:users){

						String uid = "fb"+user.getId();
						if (uid != null) {
							l_result.add(uid);
						}
					}
				}

				// A null list from a failed request and an empty friend list both send nothing,
				// since only a non-empty result reaches addFriends.
				if (l_result.size() > 0) {
					context.addFriends(l_result);
				}

			}
		}).executeAndWait();

		return null;
	}

}
