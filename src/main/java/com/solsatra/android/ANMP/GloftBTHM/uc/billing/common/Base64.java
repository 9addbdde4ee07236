package com.solsatra.android.ANMP.GloftBTHM.uc.billing.common;

/**
 * Base64 text to bytes (line breaks allowed).
 */
public class Base64
{
  public static byte[] decode(String text)
  {
    return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
  }
}
