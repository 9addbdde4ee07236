/*
 * Shows a see-through dialog with three tab views, a close button and one shared WebView. onCreate
 * sizes the window, wires every view to this listener, marks the first tab selected and loads the
 * promo URL. Each later tab click moves the selected state to the tapped view and reloads the
 * WebView with the URL string for that tab.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

public class BulletinDialog extends Dialog implements View.OnClickListener 
{
	Context context;
	/**
	 * Sizes are in density-independent pixels and are converted to pixels in onCreate.
	 */
	static final int WIDTH_DP = 420;
	static final int HEIGHT_DP = 280;
	
	View firstTab = null;
	View secondTab = null;
	View thirdTab = null;
	View closeButton = null;
	View selectedTab = null;
	
	public BulletinDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context; 
	}
	
	public BulletinDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public static void show(Context context)
	{
		// Uses the Transparent style from the app resources.
		BulletinDialog dialog = new BulletinDialog(context, R.style.Transparent);
		dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bulletin);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		
		// Uses the system display density. At density 2.0 the window asks for 840 x 560 pixels.
		float scale = Resources.getSystem().getDisplayMetrics().density;
		lp.width = (int)(WIDTH_DP * scale);
		lp.height = (int)(HEIGHT_DP * scale);
		lp.alpha = 0.9f;
		
		// get views from above defined layout:
		firstTab = findViewById(R.id.first_tab);
		firstTab.setOnClickListener(this);
		
		secondTab = findViewById(R.id.second_tab);
		secondTab.setOnClickListener(this);
		
		thirdTab = findViewById(R.id.third_tab);
		thirdTab.setOnClickListener(this);
		
		closeButton = findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
		
		// Tracking the selected view lets onClick clear its highlight before selecting another
		// one.
		selectedTab = firstTab;
		firstTab.setSelected(true); // select first tab at the beginning
		loadPage(R.id.webView, context.getString(R.string.url_bulletin_promo));
	}
	
	/**
	 * Each call installs fresh chrome and view clients that hold this dialog, then starts loading
	 * the URL.
	 */
	void loadPage(int id, String url)
	{
		WebView webView = (WebView)findViewById(id);
		webView.setWebChromeClient(new BulletinWebChromeClient(this));
		webView.setWebViewClient(new BulletinWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v)
	{
		if (v == closeButton)
			cancel();
		else
		{
			if (selectedTab != null)
				selectedTab.setSelected(false); // deselect current
			
			selectedTab = v; // select new
			v.setSelected(true);
			
			// Promo is the default. It covers the first tab and any clicked view that is neither
			// the second nor the third tab.
			int id = R.string.url_bulletin_promo;
			if (v == secondTab)
				id = R.string.url_bulletin_event;
			else if (v == thirdTab)
				id = R.string.url_bulletin_update;
			
			loadPage(R.id.webView, context.getString(id));
		}
	}
}
