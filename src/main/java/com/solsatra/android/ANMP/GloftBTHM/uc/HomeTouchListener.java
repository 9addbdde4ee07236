/*
 * Touch handler for the home tab. Pressing highlights it. A release inside its bounds resets the
 * other three tabs, zeroes GLiveMain.pageIndex and historyCount, clears the web view's history and
 * loads GLiveMain.homeUrl. Unlike the other tab handlers, it closes an open menu in a nested block
 * rather than by returning early, so the web view always gets focus afterward.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener implements View.OnTouchListener {
    final GLiveMain main;

    HomeTouchListener(GLiveMain gLiveMain) {
        this.main = gLiveMain;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // There is no ACTION_MOVE case, so the pressed look clears only on release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundResource(R.drawable.glive_tab_selected);
                return true;
            case MotionEvent.ACTION_UP:
                // Outside the bounds the release only restores the normal image and nothing is
                // loaded.
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    v.setBackgroundResource(R.drawable.glive_tab_normal);
                    return true;
                }
                // The home tab itself keeps the selected image from touch-down.
                GLiveMain.messagesTab.setBackgroundResource(R.drawable.glive_tab_normal);
                GLiveMain.friendsTab.setBackgroundResource(R.drawable.glive_tab_normal);
                GLiveMain.gamesTab.setBackgroundResource(R.drawable.glive_tab_normal);
                GLiveMain.pageIndex = 0;
                GLiveMain.historyCount = 0;
                GLiveMain.webView.clearHistory();
                GLiveMain.webView.loadUrl(GLiveMain.homeUrl);
                if (GLiveMain.menuState == 1) {
                    GLiveMain.menuPanel.removeView(GLiveMain.menuButton);
                    GLiveMain.menuPanel.removeView(GLiveMain.menuButtonAlt);
                    GLiveMain.menuState = 0;
                }
                // Runs whether or not the menu was open, handing focus to the newly loaded page.
                GLiveMain.webView.requestFocus();
                return true;
            default:
                return false;
        }
    }
}
