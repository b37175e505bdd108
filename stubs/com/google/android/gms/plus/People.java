// Stand-in for Google Play services (com.google.android.gms.plus.People): the Google+ people API; Plus.PeopleApi is
// the stand-in one.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public interface People {

	interface LoadPeopleResult {
		PersonBuffer getPersonBuffer();
	}

	Person getCurrentPerson(GoogleApiClient client);

	PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken);
}
