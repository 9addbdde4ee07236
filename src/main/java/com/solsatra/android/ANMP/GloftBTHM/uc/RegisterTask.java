/*
 * Background task that requests the pending registration URL, times the connection, parses the
 * pipe-separated reply and reports the result to GLLiveUtils.registerListener when one is set.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

final class RegisterTask implements Runnable {
    RegisterTask() {
    }

    @Override
    public void run() {
        boolean succeed = false;
        String errorMessage = null;
        long t = System.currentTimeMillis();
        String response = HttpManager.getUrlResponse(GLLiveUtils.pendingRegisterUrl);
        System.out.println("[sendRegister] connect time: " + (System.currentTimeMillis() - t));
        if (response == null) {
            errorMessage = "Network issue, probably connect time out.";
        } else {
            System.out.println("[sendRegister] response: " + response);
            String[] fields = response.split("\\|");
            int index = GLLiveUtils.find(fields, "r");
            // The field after "r" is the status and "s" means success; on failure the next field,
            // if present, becomes the message. For example "x|r|f|e1" gives index 1, status "f"
            // and a message from "e1".
            if (index >= 0 && index + 1 < fields.length) {
                succeed = "s".equals(fields[index + 1]);
                if (!(succeed || index + 2 >= fields.length)) {
                    errorMessage = GLLiveUtils.getErrorMessage(fields[index + 2]);
                }
            }
        }
        if (GLLiveUtils.registerListener != null) {
            if (succeed) {
                GLLiveUtils.registerListener.onSuccess();
            } else {
                // This can pass null when the reply has no "r" status or no error field after it.
                GLLiveUtils.registerListener.onFailure(errorMessage);
            }
        }
    }
}
