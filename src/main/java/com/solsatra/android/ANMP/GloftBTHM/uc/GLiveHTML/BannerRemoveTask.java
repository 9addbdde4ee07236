/*
 * Hides the banner on the UI thread: starts a fade-out and slide-up animation on bannerLayout,
 * then removes bannerLayout from the shower's parent layout.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

class BannerRemoveTask implements Runnable 
{
   final BannerShower banner;
   final RelativeLayout bannerLayout;

   BannerRemoveTask(BannerShower banner, RelativeLayout bannerLayout) 
   {
    this.banner = banner;
    this.bannerLayout = bannerLayout;
   }

   @Override
   public void run() 
   {
    AnimationSet set = new AnimationSet(true);

    Animation fadeOut = new AlphaAnimation(1, 0);
    fadeOut.setDuration(100);
    set.addAnimation(fadeOut);

    // This mirrors the entry animation: Y goes from 0 to -1.0 of the view's height over 500 ms,
    // and the opacity drops to zero in the first 100 ms.
    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f);
    animation.setDuration(500);
    set.addAnimation(animation);

    bannerLayout.startAnimation(set);
    // Removal follows the call to startAnimation directly, without waiting for the animation to
    // finish.
    banner.parentLayout.removeView(bannerLayout);
   }
}
