// Stand-in for Google Play services' Google+ entry point (com.google.android.gms.plus.Plus). For a connected client,
// PeopleApi answers the user that the settings (system properties) google.user and google.name name (defaults 1001,
// Player; avatar under example.com), whose visible people are the ids listed in google.friends (default 1002,1003).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public final class Plus {

	public static final Api API = new Api();

	public static final People PeopleApi = new People() {
		public Person getCurrentPerson(GoogleApiClient client) {
			connected(client);
			return person(System.getProperty("google.user", "1001"), System.getProperty("google.name", "Player"));
		}

		public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
			connected(client);
			final List<Person> people = new ArrayList<Person>();
			for (String id : System.getProperty("google.friends", "1002,1003").split(",")) {
				if (!id.trim().isEmpty()) {
					people.add(person(id.trim(), null));
				}
			}
			return new PendingResult<LoadPeopleResult>() {
				public LoadPeopleResult await() {
					return new LoadPeopleResult() {
						public PersonBuffer getPersonBuffer() {
							return new PersonBuffer(people);
						}
					};
				}
			};
		}
	};

	private static void connected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	private static Person person(final String id, final String name) {
		return new Person() {
			public String getId() {
				return id;
			}

			public String getDisplayName() {
				return name;
			}

			public Image getImage() {
				return new Image() {
					public String getUrl() {
						return "https://example.com/google/" + id + ".png";
					}
				};
			}
		};
	}
}
