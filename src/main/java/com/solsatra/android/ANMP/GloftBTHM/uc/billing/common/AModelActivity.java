package com.solsatra.android.ANMP.GloftBTHM.uc.billing.common;

import android.app.Activity;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;

/**
 * Base of the billing activities: holds the form input the model sends, and takes the model's
 * result for each server phase (validated = the reply carried the request's validation code).
 */
public abstract class AModelActivity extends Activity
{
  protected UserInfo info = new UserInfo();

  /**
   * md5 of text as lower-case hex.
   */
  public static String md5(String text)
  {
    return XPlayer.md5(text);
  }

  public UserInfo getInfo()
  {
    return this.info;
  }

  // State 1: code is a message id
  public abstract void onState1Result(boolean validated, int code);

  // Login
  public abstract void onState3Result(boolean validated, int code);

  // Purchase by a known account
  public abstract void onState4Result(boolean validated, int code);

  // Purchase with a new account and card
  public abstract void onState5Result(boolean validated, int code);

  // Purchase with a card only
  public abstract void onState6Result(boolean validated, int code);

  // Forgotten password
  public abstract void onState7Result(boolean validated, int code);

  // Purchase adding a card to an account
  public abstract void onState8Result(boolean validated, int code);
}
