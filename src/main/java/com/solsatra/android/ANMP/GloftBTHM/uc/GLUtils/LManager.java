package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import com.solsatra.gl2jni.GL2JNILib;

/**
 * Billing session of the player: the code that validates each server reply, the remembered
 * billing account and the bulletin state.
 */
public class LManager
{
    private int uniqueCode;
    private int state;
    private String username;
    private String password;

    LManager()
    {
        reset();
    }

    /**
     * Starts a new request: its validation code is derived from this code.
     */
    public void setUniqueCode(int code)
    {
        uniqueCode = code;
    }

    /**
     * The code sent as the last field of a billing request; the server echoes it in its reply.
     */
    public int getValidationCode()
    {
        return uniqueCode;
    }

    /**
     * True when a reply's echoed code is the one of the current request.
     */
    public boolean isValidCode(int code)
    {
        return code == getValidationCode();
    }

    public String getUsername()
    {
        return username;
    }

    public String getPassword()
    {
        return password;
    }

    /**
     * Remembers the billing account the player logged in with (sendUserBill buys with it).
     */
    public void setAccount(String user, String pass)
    {
        username = user;
        password = pass;
    }

    public void setState(int newState)
    {
        state = newState;
    }

    /**
     * Forgets the billing account and the state.
     */
    public void reset()
    {
        username = "";
        password = "";
        state = 0;
    }

    /**
     * The game's language index, -1 while the engine isn't there to tell it.
     */
    public int getCurrentLanguage()
    {
        try
        {
            return GL2JNILib.GetGamelanguage();
        }
        catch(UnsatisfiedLinkError e)
        {
            return -1;
        }
    }
}
