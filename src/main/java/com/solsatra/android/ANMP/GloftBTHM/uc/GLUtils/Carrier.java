package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

/**
 * The operator of the SIM, by the name the SIM gives.
 */
public class Carrier
{
    private final String name;

    public Carrier(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
