/*
 * Robolectric tests that drive the picker over a real temporary folder set as the storage root.
 * setUp builds sd/ with a folder docs holding a.txt and b.txt, one byte each, and a three-byte
 * note.txt. So the root lists docs then note.txt, and docs lists '..', a.txt, b.txt. The static
 * helpers start the activity, flush the main looper and lay out the list so that row holders
 * exist; Example reuses start, list and text. Each test acts through clicks, long clicks, menu
 * actions and back, then checks rows, toasts and the activity's result.
 */
package ru.pelberia.exfilepicker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import ru.pelberia.exfilepicker.R;
import ru.pelberia.exfilepicker.databinding.LayoutFilesGridItemBinding;
import ru.pelberia.exfilepicker.databinding.LayoutFilesListItemBinding;
import ru.pelberia.exfilepicker.ui.view.FilesListToolbar;
import ru.pelberia.exfilepicker.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ExFilePickerActivityTest {
    /**
     * A fresh temporary folder for each test, deleted afterwards, so files made by one test are
     * never seen by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;
    private File docs;
    private File note;

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("sd");
        // Utils.getSDPath now returns this folder, which becomes the picker's start folder and the
        // one folder without a '..' row.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        docs = new File(root, "docs");
        docs.mkdir();
        Files.write(new File(docs, "a.txt").toPath(), new byte[]{1});
        Files.write(new File(docs, "b.txt").toPath(), new byte[]{2});
        note = new File(root, "note.txt");
        Files.write(note.toPath(), new byte[]{1, 2, 3});
    }

    static ExFilePickerActivity start() {
        // setup runs the activity through create, start and resume, so onCreate has listed the
        // root before this returns.
        return Robolectric.buildActivity(ExFilePickerActivity.class).setup().get();
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Runs posted work first so adapter changes are applied before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // A 480 by 800 pass makes the RecyclerView create holders for the rows that fit, which
        // findViewHolderForAdapterPosition needs; rows past the screen aren't found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    static View row(Activity activity, int position) {
        // Lays the list out again on every call, so the row reflects the latest folder and mode.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Goes through the toolbar's menu like a tap on the action, which reaches the activity's
     * onMenuItemClick.
     */
    private static void menu(Activity activity, int id) {
        ((FilesListToolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(View row) {
        // The resource the thumbnail drawable was made from, as recorded by Robolectric.
        return shadowOf(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensOnTheStorageRootAndShowsEmptyViewForAnEmptyFolder() {
        ExFilePickerActivity activity = start();
        assertTrue(activity.findViewById(R.id.toolbar) instanceof FilesListToolbar);
        // Only docs and note.txt appear, because the root has no '..' row.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("docs", text(row(activity, 0), R.id.file_name));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        // After docs is emptied, opening it leaves only the '..' row, and the empty view must
        // still show.
        new File(docs, "a.txt").delete();
        new File(docs, "b.txt").delete();
        row(activity, 0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void rowsShowIconCountSizeAndTime() {
        ExFilePickerActivity activity = start();
        View directory = row(activity, 0);
        assertEquals(R.drawable.efp__ic_folder, icon(directory));
        // The folder row shows the number of entries in docs, which setUp made two.
        assertEquals("2 items", text(directory, R.id.file_size_or_count));
        assertEquals(Utils.toFull(new Date(docs.lastModified())), text(directory, R.id.file_modify_time));
        View file = row(activity, 1);
        assertEquals(R.drawable.efp__ic_file, icon(file));
        assertEquals("note.txt", text(file, R.id.file_name));
        // Built with the same formatter as the holder, so the check doesn't depend on the locale.
        assertEquals(Formatter.formatFileSize(activity, 3), text(file, R.id.file_size_or_count));
        assertEquals(Utils.toFull(new Date(note.lastModified())), text(file, R.id.file_modify_time));
    }

    @Test
    public void tapOnAFolderOpensItAndTheUpRowOpensTheParent() {
        ExFilePickerActivity activity = start();
        row(activity, 0).performClick();
        // The '..' row plus a.txt and b.txt.
        assertEquals(3, list(activity).getAdapter().getItemCount());
        View up = row(activity, 0);
        assertEquals("..", text(up, R.id.file_name));
        assertEquals(R.drawable.efp__ic_up, icon(up));
        assertEquals("a.txt", text(row(activity, 1), R.id.file_name));

        up.performClick();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("docs", text(row(activity, 0), R.id.file_name));
    }

    @Test
    public void tapOnAFileReturnsItsPathAndBackCancels() {
        ExFilePickerActivity activity = start();
        // Row 1 is note.txt, because folders sort first.
        row(activity, 1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(note.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra(ExFilePickerActivity.EXTRA_RESULT));

        ExFilePickerActivity other = start();
        // Back on a fresh picker, outside multi-choice mode, finishes it, and the result code
        // stays at the activity's default.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    @Test
    public void longPressPicksSeveralAndLeavingTheModeClearsThem() {
        ExFilePickerActivity activity = start();
        row(activity, 0).performClick();
        // Inside docs, row 0 is '..', row 1 is a.txt and row 2 is b.txt.
        row(activity, 1).performLongClick();
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.checkbox).getVisibility());
        // The '..' row shows no checkbox, even in multi-choice mode.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.checkbox).getVisibility());
        // Back in multi-choice mode only leaves the mode.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.checkbox).getVisibility());

        // b.txt is picked before a.txt, so the result lists b.txt first.
        row(activity, 2).performLongClick();
        row(activity, 1).performClick();
        assertTrue(((android.widget.Checkable) row(activity, 1).findViewById(R.id.checkbox)).isChecked());
        menu(activity, R.id.ok);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(new File(docs, "b.txt").getAbsolutePath(), new File(docs, "a.txt").getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(ExFilePickerActivity.EXTRA_RESULT_LIST));
    }

    @Test
    public void toolbarActionSwitchesBetweenListAndGrid() {
        ExFilePickerActivity activity = start();
        menu(activity, R.id.change_view);
        assertTrue(list(activity).getLayoutManager() instanceof GridLayoutManager);
        // Grid rows come from a layout without the time view.
        assertNull(row(activity, 0).findViewById(R.id.file_modify_time));
        assertEquals("docs", text(row(activity, 0), R.id.file_name));

        menu(activity, R.id.change_view);
        assertFalse(list(activity).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list(activity).getLayoutManager() instanceof LinearLayoutManager);
        // Back in list mode, the folder row shows the entry count again.
        assertEquals("2 items", text(row(activity, 0), R.id.file_size_or_count));
    }

    /**
     * Opens the new-folder dialog through the menu, types the name and presses the positive
     * button, which calls createFolder.
     */
    private static void newFolder(Activity activity, String name) {
        menu(activity, R.id.new_folder);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.name)).setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newFolderIsCreatedAndShownButNotWithAnEmptyOrTakenName() {
        ExFilePickerActivity activity = start();
        newFolder(activity, "made");
        assertTrue(new File(root, "made").isDirectory());
        // Folders sort first, so made lands between docs and note.txt, at row 1.
        assertEquals("made", text(row(activity, 1), R.id.file_name));

        // A name of only spaces is trimmed to empty.
        newFolder(activity, " ");
        assertEquals(activity.getString(R.string.efp__folder_name_empty), ShadowToast.getTextOfLatestToast());
        // docs already exists, so mkdir fails.
        newFolder(activity, "docs");
        assertEquals(activity.getString(R.string.efp__folder_not_created), ShadowToast.getTextOfLatestToast());
        // Neither failure added a row: the list holds docs, made and note.txt.
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void rootButtonOpensTheStorageRoot() {
        ExFilePickerActivity activity = start();
        row(activity, 0).performClick();
        // From docs, the root button goes back to the storage root.
        click(activity, R.id.btn_root_folder);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("docs", text(row(activity, 0), R.id.file_name));
    }

    @Test
    public void recentButtonOpensTheLastPickedFilesFolderAcrossLaunches() {
        ExFilePickerActivity first = start();
        click(first, R.id.btn_recently_opened);
        // No folder has been saved yet on the first launch.
        assertEquals(first.getString(R.string.directory_not_exist), ShadowToast.getTextOfLatestToast());
        row(first, 0).performClick();
        // Picking a.txt from docs saves docs as the recent folder.
        row(first, 1).performClick();

        // The preferences outlive the first activity, so a new launch reads docs.
        ExFilePickerActivity second = start();
        click(second, R.id.btn_recently_opened);
        assertEquals("..", text(row(second, 0), R.id.file_name));
        assertEquals("a.txt", text(row(second, 1), R.id.file_name));
    }

    @Test
    public void androidDataGrantNeedsAPersistedReadGrantOfThatTree() {
        ExFilePickerActivity activity = start();
        assertFalse(ExFilePickerActivity.isAndroidDataGrant(activity));
        // The flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, and a grant on the Download tree
        // must not count.
        activity.getContentResolver().takePersistableUriPermission(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload"), 1);
        assertFalse(ExFilePickerActivity.isAndroidDataGrant(activity));
        activity.getContentResolver().takePersistableUriPermission(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"), 1);
        assertTrue(ExFilePickerActivity.isAndroidDataGrant(activity));
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        LayoutInflater inflater = LayoutInflater.from(start());
        View grid = LayoutFilesGridItemBinding.inflate(inflater).getRoot();
        try {
            // The grid layout lacks file_modify_time, so binding it as a list row must throw.
            LayoutFilesListItemBinding.bind(grid);
            throw new AssertionError("bind accepted a layout without file_modify_time");
        } catch (NullPointerException e) {
            // View binding names the missing view by its full resource name in the message.
            assertEquals("Missing required view with ID: ru.pelberia.exfilepicker:id/file_modify_time", e.getMessage());
        }
    }
}
