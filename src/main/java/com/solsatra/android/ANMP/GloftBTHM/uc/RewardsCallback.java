package com.solsatra.android.ANMP.GloftBTHM.uc;

/**
 * Receives the results of RewardsFetchTask: each retrieved item, errors, and the server's message.
 */
public abstract interface RewardsCallback
{
  public abstract void onItemRetrieved(int id, String type, int amount, int isInstall, String destGameCode, String creation);

  public abstract void onError(int status, String message);

  public abstract void onMessage(String title, String content);
}
