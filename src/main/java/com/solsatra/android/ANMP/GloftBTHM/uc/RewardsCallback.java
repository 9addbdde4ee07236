package com.solsatra.android.ANMP.GloftBTHM.uc;

/**
 * Receives the results of RewardsFetchTask: each retrieved item, errors, and the server's message.
 */
public interface RewardsCallback
{
  void onItemRetrieved(int id, String type, int amount, int isInstall, String destGameCode, String creation);

  void onError(int status, String message);

  void onMessage(String title, String content);
}
