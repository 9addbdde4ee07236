package com.solsatra.android.ANMP.GloftBTHM.http;

/**
 * Final class with no members; it cannot be extended and provides nothing to reference.
 */
public final class ReservedConstants
{
}
