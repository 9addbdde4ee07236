/*
 * Holds a code and a message id as plain ints, set by the constructor through the setters without
 * checks; each getter returns the last value set.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

public class XPlayerError
{

    int code;
    int messageId;

    public XPlayerError(int i, int j)
    {
        setCode(i);
        setMessageId(j);
    }

    public int getCode()
    {
        return code;
    }

    public int getMessageId()
    {
        return messageId;
    }

    public void setCode(int i)
    {
        code = i;
    }

    public void setMessageId(int i)
    {
        messageId = i;
    }
}
