// Stand-in for Google Play services (com.google.android.gms.plus.model.people.PersonBuffer): the people a stand-in
// People.loadVisible answers.
package com.google.android.gms.plus.model.people;

import java.util.Iterator;
import java.util.List;

public final class PersonBuffer implements Iterable<Person> {

	private final List<Person> people;

	public PersonBuffer(List<Person> people) {
		this.people = people;
	}

	public Iterator<Person> iterator() {
		return people.iterator();
	}
}
