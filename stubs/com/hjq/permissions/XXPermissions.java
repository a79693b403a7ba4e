/*
 * Stand-in for the XXPermissions library, which no registry here serves: only the members that
 * this project calls. It can't ask the user, so request() answers from the real grant state at
 * once. All-files access is asked for on its settings screen, so a refusal of it is never permanent;
 * other refusals are reported as permanent.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(mPermissions, true);
        } else {
            boolean special = isAskedOnItsOwnScreen(denied);
            if (special) {
                startPermissionActivity(mContext, denied);
            }
            callback.onDenied(denied, !special);
        }
    }

    private boolean isGranted(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            // Below API 30 all-files access is the plain storage permission.
            permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * All-files access is asked for on its own settings screen from API 30 on.
     */
    private static boolean isAskedOnItsOwnScreen(List<String> permissions) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the system's settings screen for this app: its all-files access screen where that
     * permission is asked for on API 30 and up, else the app's details.
     */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        String action = isAskedOnItsOwnScreen(permissions)
                ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        Intent intent = new Intent(action, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
