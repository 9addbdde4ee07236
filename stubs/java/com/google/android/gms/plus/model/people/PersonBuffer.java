/*
 * Stand-in for Google+'s PersonBuffer (com.google.android.gms.plus.model.people), which isn't
 * served from Maven Central: the people of one load. After close it holds no one.
 */
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public class PersonBuffer {
	private List<Person> people;

	public PersonBuffer(List<Person> people) {
		this.people = new ArrayList<Person>(people);
	}

	public int getCount() {
		return people.size();
	}

	public Person get(int position) {
		return people.get(position);
	}

	public void close() {
		people = new ArrayList<Person>();
	}
}
