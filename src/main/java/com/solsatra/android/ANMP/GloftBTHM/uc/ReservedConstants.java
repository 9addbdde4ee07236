/*
 * A final class that declares no members.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

public final class ReservedConstants
{
}
