/*
 * Runs the picker under Robolectric on the folder given by the system property folder, or the
 * working directory when it is unset, and reports what the first screen shows. It reuses the test
 * helpers to start the activity and lay out the list. Then it prints one line per visible row and
 * draws the whole window into a PNG.
 */
package ru.pelberia.exfilepicker.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import ru.pelberia.exfilepicker.R;

/**
 * The start: runs the picker in Robolectric, the host, with the folder you name as the storage
 * root, prints the rows that the screen shows and writes target/screen.png.
 * mvn -q test -Dtest=Example -Dfolder=/some/folder
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
    @Test
    public void run() throws Exception {
        // This folder becomes the storage root, so the picker opens on it with no '..' row.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("folder", ".")).toAbsolutePath());
        ExFilePickerActivity activity = ExFilePickerActivityTest.start();
        RecyclerView list = ExFilePickerActivityTest.list(activity);
        // Only rows that fit in the 800-pixel-high list are children, so a long folder prints just
        // its first rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The icon's resource entry name, for example efp__ic_folder, tells folder rows from
            // file rows.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getCreatedFromResId();
            System.out.println(activity.getResources().getResourceEntryName(icon) + " | "
                    + ExFilePickerActivityTest.text(row, R.id.file_name) + " | "
                    + ExFilePickerActivityTest.text(row, R.id.file_size_or_count) + " | "
                    + ((TextView) row.findViewById(R.id.file_modify_time)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out at the same 480 by 800 size as the list above before
        // it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument has no effect, and the target folder must
            // already exist or the stream fails to open.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
