// Stand-in for Google Play services (com.google.android.gms.plus.model.people.Person): a Google+ person as the
// stand-in Plus.PeopleApi answers it.
package com.google.android.gms.plus.model.people;

public interface Person {

	interface Image {
		String getUrl();
	}

	String getId();

	String getDisplayName();

	Image getImage();
}
