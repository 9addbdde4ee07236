/*
 * Touch handler for the games tab. Pressing highlights it. A release inside its bounds resets the
 * home, messages and friends tabs, zeroes GLiveMain.pageIndex and historyCount, clears the web
 * view's history and loads the fixed games page address. When menuState is 1 the menu buttons are
 * removed from menuPanel and the state returns to 0. Every field it changes is static on
 * GLiveMain.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.view.MotionEvent;
import android.view.View;

class GamesTouchListener implements View.OnTouchListener {
    final GLiveMain main;

    GamesTouchListener(GLiveMain gLiveMain) {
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
                // Lifting the finger outside the tab just restores its normal image, so no page
                // load happens.
                if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
                    v.setBackgroundResource(R.drawable.glive_tab_normal);
                    return true;
                }
                // The games tab is not reset here, so it keeps the selected image from touch-down
                // and stays marked as current.
                GLiveMain.homeTab.setBackgroundResource(R.drawable.glive_tab_normal);
                GLiveMain.messagesTab.setBackgroundResource(R.drawable.glive_tab_normal);
                GLiveMain.friendsTab.setBackgroundResource(R.drawable.glive_tab_normal);
                GLiveMain.pageIndex = 0;
                GLiveMain.historyCount = 0;
                GLiveMain.webView.clearHistory();
                GLiveMain.webView.loadUrl("http://webapp.example/glive/games");
                if (GLiveMain.menuState != 1) {
                    return true;
                }
                GLiveMain.menuPanel.removeView(GLiveMain.menuButton);
                GLiveMain.menuPanel.removeView(GLiveMain.menuButtonAlt);
                GLiveMain.menuState = 0;
                return true;
            default:
                return false;
        }
    }
}
