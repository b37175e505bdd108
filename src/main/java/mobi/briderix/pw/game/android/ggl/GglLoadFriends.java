/*
 * Collects, off the main thread, the ids of the people visible to the signed-in Google account,
 * with the same ggl prefix as the login, and hands them to the launcher's addFriends.
 */
package mobi.briderix.pw.game.android.ggl;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.LinkedList;
import java.util.List;

import mobi.briderix.pw.game.android.AndroidLauncher;

public class GglLoadFriends extends AsyncTask<Void, Void, Void> {

	protected GoogleApiClient api = null;
	protected AndroidLauncher context = null;

	public GglLoadFriends(GoogleApiClient api, AndroidLauncher context) {
		super();
		this.api = api;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {

		List<String> l_result = new LinkedList<String>();
		// await blocks until the load finishes, which is allowed here because doInBackground runs
		// on a worker thread.
		for(Person person:Plus.PeopleApi.loadVisible(api, null).await().getPersonBuffer()){
			l_result.add("ggl"+person.getId());
		}

		// With no visible people, addFriends is not called.
		if (l_result.size() > 0) {
			context.addFriends(l_result);
		}

		return null;
	}

}
