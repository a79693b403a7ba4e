package ru.pelberia.exfilepicker.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * The storage root's path, with no trailing slash.
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Date and time, for example "2026-12-16 16:33".
     */
    public static String toFull(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * The current date and time with a space and without colons, so it can name a folder, for
     * example "2026-12-16 16-33-07".
     */
    public static String toFullWithSpace() {
        return new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(new Date());
    }
}
