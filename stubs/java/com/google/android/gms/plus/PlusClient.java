/*
 * Stand-in for Google+'s PlusClient (com.google.android.gms.plus, the 2013 API), which isn't
 * served from Maven Central. No Google server: connecting signs in the device's stand-in account
 * (StandInAccount) and always succeeds. The people it can load are the user and their friends;
 * any other id loads as INTERNAL_ERROR. Connection and load callbacks come later on the main
 * thread, as the real ones do. Like the real client, it throws IllegalStateException when used
 * while not connected.
 */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.StandInAccount;
import com.google.android.gms.common.StandInClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;

public class PlusClient extends StandInClient {
	public interface OnPersonLoadedListener {
		void onPersonLoaded(ConnectionResult status, Person person);
	}

	public interface OnPeopleLoadedListener {
		void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
	}

	private PlusClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		super(context, callbacks);
	}

	public static class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public PlusClient build() {
			return new PlusClient(context, callbacks, failedListener);
		}
	}

	public String getAccountName() {
		checkConnected();
		return accountName;
	}

	public Person getCurrentPerson() {
		checkConnected();
		return person(StandInAccount.getPersonId(accountName));
	}

	/** Loads one person by id, "me" being the user. */
	public void loadPerson(final OnPersonLoadedListener listener, String personId) {
		checkConnected();
		final String me = StandInAccount.getPersonId(accountName);
		final String id = "me".equals(personId) ? me : personId;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (id != null && StandInAccount.knows(me, id)) {
					listener.onPersonLoaded(new ConnectionResult(ConnectionResult.SUCCESS), person(id));
				} else {
					listener.onPersonLoaded(new ConnectionResult(ConnectionResult.INTERNAL_ERROR), null);
				}
			}
		});
	}

	/** Loads the people in the user's circles (collection 0, visible): all in one page. */
	public void loadPeople(final OnPeopleLoadedListener listener, final int collection) {
		checkConnected();
		final String me = StandInAccount.getPersonId(accountName);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (collection != 0) {
					listener.onPeopleLoaded(new ConnectionResult(ConnectionResult.INTERNAL_ERROR), null, null);
					return;
				}
				ArrayList<Person> people = new ArrayList<Person>();
				for (String id : StandInAccount.getFriendIds(me)) {
					people.add(person(id));
				}
				listener.onPeopleLoaded(new ConnectionResult(ConnectionResult.SUCCESS), new PersonBuffer(people), null);
			}
		});
	}

	private static Person person(String id) {
		return new Person(id, StandInAccount.getDisplayName(id), StandInAccount.getGender(id), StandInAccount.getImageUrl(id));
	}
}
