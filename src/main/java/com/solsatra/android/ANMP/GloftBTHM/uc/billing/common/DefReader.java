/*
 * Decrypts Base64 AES text with a key derived from a passphrase. digestKey hashes the passphrase
 * with the algorithm named by InAppBilling.getString, renders the digest as lowercase hex and
 * keeps the first 16 characters. Their bytes become a 128-bit AES key. The single instance is
 * created lazily by getInstance.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.billing.common;

import com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling.InAppBilling;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DefReader
{
  private static DefReader instance = null;
  private final String algorithm = "AES";
  
  private byte[] keyBytes(String paramString)
  {
    // The hex characters are ASCII, so this yields 16 bytes.
    return digestKey(paramString).getBytes();
  }
  
  public static DefReader getInstance()
  {
    if (instance == null) {
      instance = new DefReader();
    }
    return instance;
  }
  
  public String decrypt(String paramString1, String paramString2)
  {
    String str = null;
    try
    {
      SecretKeySpec localSecretKeySpec = new SecretKeySpec(keyBytes(paramString2), "AES");
      Cipher localCipher = Cipher.getInstance("AES");
      // Mode 2 is Cipher.DECRYPT_MODE.
      localCipher.init(2, localSecretKeySpec);
      // The plaintext bytes are decoded with the platform default charset.
      str = new String(localCipher.doFinal(Base64.decode(paramString1)));
    }
    catch (Exception localException) {}
    // A bad key, bad padding or bad Base64 leaves str null, so callers get null on any failure.
    return str;
  }
  
  // The key is the first 16 hex characters of the digest of the given string.
  private String digestKey(String paramString)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance(InAppBilling.getString(0, 144));
      localMessageDigest.reset();
      localMessageDigest.update(paramString.getBytes("UTF-8"));
      byte[] arrayOfByte = localMessageDigest.digest();
      for (int i = 0; i < arrayOfByte.length; i++) {
        // Adding 256 forces three hex digits and substring(1) drops the leading one. For example,
        // byte 0x0A gives 266, "10a", then "0a", so every byte gives two digits.
        localStringBuffer.append(Integer.toString((arrayOfByte[i] & 0xFF) + 256, 16).substring(1));
      }
    }
    catch (Exception localException) {}
    // If hashing failed the buffer is empty, this throws, and decrypt's catch turns that into
    // null.
    return localStringBuffer.toString().substring(0, 16);
  }
}
