/*
 * Part of the Google Play services stand-in (not the real SDK): what the games and plus clients
 * share. Connecting signs in the device's stand-in account (StandInAccount) and always succeeds,
 * the callback coming later on the main thread as the real one does; used while not connected,
 * a client throws IllegalStateException like the real one.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class StandInClient implements GooglePlayServicesClient {
	protected final Context context;
	protected final Handler handler = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks callbacks;
	private boolean connected;
	protected String accountName;

	protected StandInClient(Context context, ConnectionCallbacks callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	@Override
	public void connect() {
		if (connected) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				accountName = StandInAccount.getAccountName(context);
				connected = true;
				callbacks.onConnected(null);
			}
		});
	}

	@Override
	public void disconnect() {
		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	protected void checkConnected() {
		if (!connected) {
			throw new IllegalStateException(getClass().getSimpleName() + " is not connected yet.");
		}
	}
}
