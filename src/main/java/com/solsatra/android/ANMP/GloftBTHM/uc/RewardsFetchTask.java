/*
 * Fetches reward items for a game from a remote endpoint and reports them through RewardsCallback.
 * The query carries the game code, the language code chosen by languageIndex and device
 * identifiers. The JSON reply is walked item by item, then a message or an error is reported. A
 * null response or any exception ends in onError with status -1.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;

import org.json.JSONArray;
import org.json.JSONObject;

final class RewardsFetchTask implements Runnable {
    final RewardsCallback callback;
    final String gameCode;
    final int languageIndex;

    RewardsFetchTask(String gameCode, int languageIndex, RewardsCallback callback) {
        this.gameCode = gameCode;
        this.languageIndex = languageIndex;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // languageIndex must be a valid index into IGPFreemiumActivity.languageCodes, or the
            // lookup throws and is reported as an exception.
            String response =
                    IGPFreemiumActivity.
                            getHttpResponse("https://ads.example/redir/rewards.php?action=retrieveItems&game_code=" +
                                    gameCode + "&game_ver=1.5.0&lang=" + IGPFreemiumActivity.languageCodes[languageIndex] +
                                    "&androidid=" + Device.getAndroidId() +
                                    "&user=" + Device.getDeviceId() + "&hdidfv=" +
                                    Device.getHDIDFV());

            if (response != null) {
                JSONObject jsonobject = new JSONObject (response);
                int status = jsonobject.getInt ("status");
                // Status 0 means success; any other status goes to onError together with the
                // reply's "message" string.
                if (status == 0) {
                    JSONArray jsonarray = jsonobject.getJSONArray ("items");

                    // Each item needs all six fields. A missing or mistyped field throws and ends
                    // the loop; items already delivered stay delivered, and onError gets -1.
                    for (int index = 0; index < jsonarray.length (); index++) {
                        JSONObject item = jsonarray.getJSONObject (index);
                        int id = item.getInt ("id");
                        String type = item.getString ("type");
                        int amount = item.getInt ("amount");
                        int isInstall = item.getInt ("isInstall");
                        String destGameCode = item.getString ("destGameCode");
                        String creation = item.getString ("creation");
                        callback.onItemRetrieved (id, type, amount, isInstall, destGameCode, creation);
                    }

                    // An empty list arrives with status 0 but is still reported as an error,
                    // carrying that status, 0.
                    if (jsonarray.length () == 0) {
                        callback.onError (
                                status,
                                "No items retrieved.");
                    } else {
                        // On success the message is an object with title and content, unlike the
                        // plain string used for errors.
                        JSONObject message =
                                jsonobject.getJSONObject ("message");
                        String title =
                                message.getString ("title");
                        String content =
                                message.getString ("content");
                        callback.onMessage (
                                title,
                                content);
                    }
                } else {
                    String message = jsonobject.getString ("message");
                    callback.onError (
                            status,
                            message);
                }
            } else {
                callback.onError (
                        -1,
                        "Response is null. Check your network connection.");
            }
        }
        catch (Exception e) {
            callback.onError (
                    -1,
                    "Exception occured: " + e.getMessage());
        }
        // gc runs after every outcome, because every exception is caught above.
        System.gc ();
    }
}
