package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

/**
 * Settings shared by the billing player and its model.
 */
public interface Config
{
    /**
     * The value XPlayer presets on HTTP when it starts; none.
     */
    public static final String PRESET_VALUE = null;
}
