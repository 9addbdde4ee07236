/*
 * Holds two permission name strings: one for C2D messages scoped to this package, one for
 * shared-data access.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

public final class PermissionNames
{
    public static final String C2D_MESSAGE_PERMISSION = "com.solsatra.android.ANMP.GloftBTHM.uc.permission.C2D_MESSAGE";
    public static final String SHARED_DATA_PERMISSION = "glshare.permission.ACCESS_SHARED_DATA";
}
