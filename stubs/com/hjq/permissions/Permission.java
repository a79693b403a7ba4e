/*
 * Stand-in for the XXPermissions library, which no registry here serves: only the members that
 * this project calls.
 */
package com.hjq.permissions;

public final class Permission {

    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
