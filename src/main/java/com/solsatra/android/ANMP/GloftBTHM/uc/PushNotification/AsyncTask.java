package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

/**
 * The push requests' own background task (not android.os.AsyncTask): start runs doInBackground
 * once on a new thread.
 */
abstract class AsyncTask<Params, Progress, Result>
{
	protected abstract Result doInBackground(Params params);

	void start(final Params params)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				doInBackground(params);
			}
		}).start();
	}
}
