/*
 * Stand-in for AndroidFilePickerLibrary, which no registry here serves: only the members that
 * this project calls. The picker is the system's document picker.
 */
package com.github.informramiz.androidfilepickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FilePicker {

    private FilePicker() {
    }

    /**
     * Launches the system's document picker, opened at a folder of the primary storage given by
     * its path.
     */
    public static void openDocumentPicker(ActivityResultLauncher<Intent> launcher, Activity activity, String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String documentId = "primary:" + (path.startsWith(root) ? path.substring(root.length()) : path);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                        DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", documentId));
        launcher.launch(intent);
    }

    /**
     * Copies the document's bytes into the file, making the folders it needs.
     */
    public static boolean copyUriToFile(Context context, Uri uri, File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("FilePicker", "Can't copy " + uri + " to " + file, e);
            return false;
        }
    }
}
