package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The game's reversible cipher for values it keeps or compares: AES with the game's own key,
 * Base64 text. decrypt(crypt(x)) gives x back.
 */
public class Encrypter
{
    private static final byte KEY[] = "GloftBTHM-uc-key".getBytes();

    private static byte[] run(int mode, byte input[]) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(input);
    }

    /**
     * text encrypted, as Base64; null when text is null or can't be encrypted.
     */
    public static String crypt(String text)
    {
        try
        {
            return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes("UTF-8")), Base64.NO_WRAP);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * The text crypt made text from; null when text isn't something crypt made.
     */
    public static String decrypt(String text)
    {
        try
        {
            return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
