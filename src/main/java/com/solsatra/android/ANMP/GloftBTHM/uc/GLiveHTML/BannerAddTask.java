/*
 * Builds the banner view on the UI thread and slides it in at the top of the parent layout. It
 * reads the icon, background and message from its BannerShower, nests an inner layout holding an
 * optional icon and a text view inside the caller's bannerLayout, and adds bannerLayout to the
 * shower's parentLayout. Finally it plays a fade-in and drop-down animation. BannerRemoveTask
 * later receives the same bannerLayout and takes it off the parent again.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BannerAddTask implements Runnable 
{
	final BannerShower banner;
	final RelativeLayout bannerLayout;
	
	BannerAddTask(BannerShower banner, RelativeLayout bannerLayout) 
	{
		this.banner = banner;
		this.bannerLayout = bannerLayout;
	}

	@Override
	public void run()
	{
		// Get banner variables
		Bitmap iconBitmap = banner.iconBitmap;
		Bitmap backgroundBitmap = banner.backgroundBitmap;
		boolean hasIcon = banner.hasIcon;
		String message = banner.message;

		// The layout stays hidden while its children are built, so the half-built banner never
		// shows before the animation starts.
		bannerLayout.setVisibility(View.INVISIBLE);
		// All sizes below are in dp and are multiplied by density to get pixels; at density 2.0
		// the 326 x 56 banner becomes 652 x 112 px.
		float scale = banner.activity.getResources().getDisplayMetrics().density;

		// Sets where bannerLayout sits in the parent: centered horizontally against the top edge.
		// These params are applied only when it is added to the parent at the end.
		RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams((int)(326 * scale), (int)(56 * scale));
		layoutParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout layout = new RelativeLayout(banner.activity);

		// The inner layout is 6 dp shorter than the 56 dp outer banner and sits on its bottom
		// edge, leaving a 6 dp strip above it.
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams((int)(326 * scale), (int)(50 * scale));
		bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The icon and text are added to this inner layout, not directly to bannerLayout.
		bannerLayout.addView(layout, bannerLayoutParams);
		RelativeLayout.LayoutParams params = null;

		ImageView icon = new ImageView(banner.activity);
		TextView text = new TextView(banner.activity);

		if (hasIcon)
		{
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			// A 10 dp inset on every side of the 50 dp box leaves a 30 dp area for the bitmap,
			// which FIT_XY stretches to fill.
			icon.setPadding((int)(10 * scale), (int)(10 * scale), (int)(10 * scale), (int)(10 * scale));
			icon.setId(54321);
			if (iconBitmap != null)
			{
				icon.setImageBitmap(iconBitmap);
				// The icon is added only when hasIcon is true and a bitmap is present; otherwise
				// the ImageView is never attached.
				params = new RelativeLayout.LayoutParams((int)(50 * scale), (int)(50 * scale));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.LEFT_OF, text.getId());
				layout.addView(icon,params);
			}
		}

		text.setText(message);
		text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.WHITE);
		text.setMaxLines(2);
		text.setId(65432);

		// A supplied background bitmap replaces the default translucent black fill, whose alpha of
		// 175 out of 255 is about 69% opaque.
		if (backgroundBitmap != null)
		{
			layout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		} 
		else
		{
			layout.setBackgroundColor(Color.argb(175, 0, 0, 0));
		}

		// The same two conditions that decide whether the icon was added also set the text width.
		// With an icon the text gets 256 dp, so 50 dp icon plus 256 dp text is 306 dp; without one
		// it gets 320 dp. Both fit inside the 326 dp row.
		if (hasIcon && iconBitmap != null)
		{
			params = new RelativeLayout.LayoutParams((int)(256 * scale), (int)(56 * scale));
		}
		else 
		{
			params = new RelativeLayout.LayoutParams((int)(320 * scale), (int)(56 * scale));
		}

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		params.setMargins(0, 0, 0, 0);
		layout.addView(text,params);

		// Attaching bannerLayout to the parent here makes the banner part of the screen;
		// BannerRemoveTask later removes this same view.
		banner.parentLayout.addView(bannerLayout,layoutParameters);


		// Passing true makes both animations share one interpolator.
		AnimationSet set = new AnimationSet(true);

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(100);
		set.addAnimation(fadeIn);

		// Y runs from -1.0 to 0.0 of the view's own height, so the banner slides down from just
		// above its final spot over 500 ms while it fades in during the first 100 ms.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		// Visibility is restored right before the animation starts, so the first frame drawn is
		// the animated one.
		bannerLayout.setVisibility(View.VISIBLE);
		bannerLayout.startAnimation(set);
	}
}
