/*
 * Builds one vertical screen from four rows: the header's three buttons, the tab row, the WebView
 * that takes the remaining height and a zero-height footer, then loads the home page with the
 * intent's language, gginame and goto_page. Links followed inside the page stay in the same
 * WebView and are counted in historyCount; the first one adds Back and Reload to the tab row and
 * sets menuState to 1. Back walks the WebView history and removes both buttons again once the
 * count is back at zero, while Reload only reloads. Views and counters are statics, so each
 * onCreate overwrites what an earlier instance left.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The tabbed GLive screen that GL2JNIActivity.launchGLLive starts by name: a header with the Info,
 * Add-friends and Close buttons, the Home/Friends/Games/Messages tabs and the page. Its views are
 * statics that the touch listeners work on.
 */
public class GLiveMain extends Activity implements View.OnClickListener {
    // Set by GL2JNIActivity before the screen is started
    public static boolean gIsRunning = false;

    static ViewGroup container;
    static View headerView;
    static ViewGroup menuPanel;
    static View footerView;
    static WebView webView;

    static ImageButton homeTab;
    static ImageButton friendsTab;
    static ImageButton gamesTab;
    static ImageButton messagesTab;

    // Shown in the menu panel while menuState is 1
    static View menuButton;
    static View menuButtonAlt;

    /**
     * Starts as the resource URL and is rewritten by onCreate to carry the language (and gginame)
     * query, so a goto_page can be joined with '&'.
     */
    static String homeUrl;
    static int pageIndex = 0;
    /**
     * Links followed since the menu appeared; each Back subtracts one.
     */
    static int historyCount = 0;
    /**
     * 0 while the tab row holds only the four tabs, 1 while Back and Reload are attached to it.
     */
    static int menuState = 0;
    static boolean closing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeUrl = getString(R.string.glive_home_url);
        float scale = getResources().getDisplayMetrics().density;
        // 48 dp in pixels, used for the header and tab rows and every button in them; at density
        // 2.0 it is 96 px.
        int barHeight = (int) (48 * scale);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        container = layout;

        // Header: Info, Add friends, Close
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        ImageButton infoButton = new ImageButton(this);
        infoButton.setBackgroundResource(R.drawable.glive_info_normal);
        infoButton.setOnTouchListener(new InfoTouchListener(this));
        // Width 0 with weight 1 makes the three header buttons split the row equally.
        header.addView(infoButton, new LinearLayout.LayoutParams(0, barHeight, 1));
        ImageButton addFriendsButton = new ImageButton(this);
        addFriendsButton.setBackgroundResource(R.drawable.glive_add_friends_normal);
        addFriendsButton.setOnTouchListener(new AddFriendsTouchListener(this));
        header.addView(addFriendsButton, new LinearLayout.LayoutParams(0, barHeight, 1));
        ImageButton closeButton = new ImageButton(this);
        closeButton.setBackgroundResource(R.drawable.glive_close_normal);
        closeButton.setOnTouchListener(new CloseTouchListener(this));
        header.addView(closeButton, new LinearLayout.LayoutParams(0, barHeight, 1));
        headerView = header;

        // Tabs; Home is the selected one
        LinearLayout tabs = new LinearLayout(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        homeTab = new ImageButton(this);
        homeTab.setBackgroundResource(R.drawable.glive_tab_selected);
        homeTab.setOnTouchListener(new HomeTouchListener(this));
        tabs.addView(homeTab, new LinearLayout.LayoutParams(0, barHeight, 1));
        friendsTab = new ImageButton(this);
        friendsTab.setBackgroundResource(R.drawable.glive_tab_normal);
        friendsTab.setOnTouchListener(new FriendsTouchListener(this));
        tabs.addView(friendsTab, new LinearLayout.LayoutParams(0, barHeight, 1));
        gamesTab = new ImageButton(this);
        gamesTab.setBackgroundResource(R.drawable.glive_tab_normal);
        gamesTab.setOnTouchListener(new GamesTouchListener(this));
        tabs.addView(gamesTab, new LinearLayout.LayoutParams(0, barHeight, 1));
        messagesTab = new ImageButton(this);
        messagesTab.setBackgroundResource(R.drawable.glive_tab_normal);
        messagesTab.setOnTouchListener(new MessagesTouchListener(this));
        tabs.addView(messagesTab, new LinearLayout.LayoutParams(0, barHeight, 1));
        // Back and Reload are later added to this row with weight 1 too, so while the menu is
        // shown each of the six children gets a sixth of the width.
        menuPanel = tabs;
        // Back and Reload join the tabs (menuState 1) while a link followed in a tab's page is shown
        Button back = new Button(this);
        back.setText(R.string.glive_menu_back);
        back.setOnClickListener(this);
        menuButton = back;
        Button reload = new Button(this);
        reload.setText(R.string.glive_menu_reload);
        reload.setOnClickListener(this);
        menuButtonAlt = reload;

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is counted and loaded in this same WebView;
                // returning true tells the WebView the link is already handled.
                historyCount++;
                // The buttons are attached only on the first link, since adding a view that
                // already has a parent throws IllegalStateException.
                if (menuState == 0) {
                    menuPanel.addView(menuButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    menuPanel.addView(menuButtonAlt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    menuState = 1;
                }
                view.loadUrl(url);
                return true;
            }
        });

        footerView = new View(this);

        layout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        layout.addView(menuPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        // Height 0 with weight 1 gives the WebView whatever height the two 48 dp rows leave.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setContentView(layout);

        // The counters are statics, so they are reset here rather than kept from a previous
        // screen.
        pageIndex = 0;
        historyCount = 0;
        menuState = 0;
        // The pages are told the language and the game; the first one may be another page to open
        Uri.Builder home = Uri.parse(homeUrl).buildUpon()
                .appendQueryParameter("language", String.valueOf(getIntent().getIntExtra("language", 0)));
        if (getIntent().getStringExtra("gginame") != null)
            home.appendQueryParameter("gginame", getIntent().getStringExtra("gginame"));
        homeUrl = home.build().toString();
        String gotoPage = getIntent().getStringExtra("goto_page");
        // goto_page is appended encoded after the existing query; for example friends/list becomes
        // &goto_page=friends%2Flist.
        webView.loadUrl(gotoPage == null ? homeUrl : homeUrl + "&goto_page=" + Uri.encode(gotoPage));
    }

    // The menu's Back goes back a page (the menu leaves at the tab's page); Reload reloads this one
    @Override
    public void onClick(View v) {
        // Reload leaves historyCount and the menu as they are.
        if (v == menuButtonAlt) {
            webView.reload();
            return;
        }
        // Each Back goes one page back and counts down; after two followed links the first Back
        // leaves 1 and keeps the buttons, the second reaches 0, removes both and resets menuState
        // and the count.
        webView.goBack();
        if (--historyCount <= 0) {
            menuPanel.removeView(menuButton);
            menuPanel.removeView(menuButtonAlt);
            menuState = 0;
            historyCount = 0;
        }
    }
}
