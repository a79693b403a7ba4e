/*
 * A file picker screen that lists one folder at a time and finishes with the chosen path or paths.
 * onCreate wires up the toolbar, the bottom buttons and the WxQQPickerUtils helper, then opens the
 * storage root. Every later move goes through openDirectory, which sets mCurrentDirectory and
 * refills the adapter. Row taps come back through onListItemClick and onListItemLongClick, and the
 * adapter's multi-choice flag decides what they do. Outside that mode a tap opens a folder or
 * returns a file. Inside it a tap toggles the row's selection, and the toolbar's ok action returns
 * the selected paths.
 */
package ru.pelberia.exfilepicker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelberia.exfilepicker.R;
import ru.pelberia.exfilepicker.databinding.ActivityExFilePickerBinding;
import ru.pelberia.exfilepicker.databinding.EfpNewFolderBinding;
import ru.pelberia.exfilepicker.ui.adapter.FilesListAdapter;
import ru.pelberia.exfilepicker.ui.callback.OnListItemClickListener;
import ru.pelberia.exfilepicker.utils.Utils;
import ru.pelberia.exfilepicker.utils.WxQQPickerUtils;

/**
 * The file picker screen. It finishes with RESULT_OK and the picked file's absolute path under
 * {@link #EXTRA_RESULT}, or several paths under {@link #EXTRA_RESULT_LIST}; back finishes it with
 * RESULT_CANCELED.
 */
public class ExFilePickerActivity extends AppCompatActivity implements OnListItemClickListener {
    /**
     * The picked file's absolute path, a String.
     */
    public static final String EXTRA_RESULT = "ru.pelberia.exfilepicker.RESULT";
    /**
     * The absolute paths picked in multi-choice mode, an ArrayList of String.
     */
    public static final String EXTRA_RESULT_LIST = "ru.pelberia.exfilepicker.RESULT_LIST";
    /**
     * The tree that WxQQPickerUtils asks the user to grant.
     */
    private static final String ANDROID_DATA_TREE_URI = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata";
    /**
     * The preferences file and key that hold the folder of the last file picked by tap.
     * openRecentDirectory reads them, also in later launches.
     */
    private static final String PREFERENCES = "ex_file_picker";
    private static final String PREF_RECENT_DIRECTORY = "recent_directory";
    /**
     * Columns used when the change_view action turns the list into a grid.
     */
    private static final int GRID_SPAN_COUNT = 4;

    private ActivityExFilePickerBinding mBinding;
    private FilesListAdapter mAdapter;
    private WxQQPickerUtils mWxQQPickerUtils;
    /**
     * The folder now listed. openDirectory sets it, and the up row, new folders and the saved
     * recent folder all read it.
     */
    private File mCurrentDirectory;

    /**
     * Results from WxQQPickerUtils: a folder is listed in place, a file ends the picker like a
     * tapped file but without saving the recent folder, and a failure only shows a toast.
     */
    private final WxQQPickerUtils.ICallback mWxQQCallback = new WxQQPickerUtils.ICallback() {
        @Override
        public void onGetFolder(File rootDir) {
            openDirectory(rootDir);
        }

        @Override
        public void onGetFile(File file) {
            finishWithResult(file);
        }

        @Override
        public void onGetFailure() {
            toast(R.string.efp__pick_failed);
        }
    };

    /**
     * True when a persisted read grant for the primary Android/data tree is held.
     */
    public static boolean isAndroidDataGrant(Activity activity) {
        // Compares the whole URI string, so only a read grant on exactly the Android/data tree
        // counts; a grant on another tree, such as Download, gives false.
        for (UriPermission permission : activity.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isReadPermission() && ANDROID_DATA_TREE_URI.equals(permission.getUri().toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityExFilePickerBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Registers its result launchers, so it is made while the activity is created.
        mWxQQPickerUtils = new WxQQPickerUtils(this);
        mAdapter = new FilesListAdapter(this);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        // This button and the first listing both use the storage root, and openDirectory hides the
        // '..' row only for that exact path.
        mBinding.btnRootFolder.setOnClickListener(v -> openDirectory(new File(Utils.getSDPath())));
        mBinding.btnRecentlyOpened.setOnClickListener(v -> openRecentDirectory());
        mBinding.btnWechat.setOnClickListener(v -> mWxQQPickerUtils.pickWxQQFile(mWxQQCallback));
        mBinding.btnQq.setOnClickListener(v -> mWxQQPickerUtils.pickQQFile(mWxQQCallback));
        openDirectory(new File(Utils.getSDPath()));
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-choice mode, which clears the selection and keeps the screen
        // open; only back outside that mode finishes the picker.
        if (mAdapter.isMultiChoiceModeEnabled()) {
            setMultiChoiceModeEnabled(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onListItemClick(int position) {
        // -1 comes from the '..' row, which opens the parent of the listed folder in either mode.
        if (position == -1) {
            openDirectory(mCurrentDirectory.getParentFile());
            return;
        }
        File file = mAdapter.getItem(position);
        // In multi-choice mode a tap only toggles the row, even for a folder, so folders don't
        // open until the mode is left.
        if (mAdapter.isMultiChoiceModeEnabled()) {
            mAdapter.toggleSelection(position);
        } else if (file.isDirectory()) {
            openDirectory(file);
        } else {
            // The recent folder is saved only here, for a single tapped file, and the folder saved
            // is the one listed: picking docs/a.txt saves docs.
            getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit()
                    .putString(PREF_RECENT_DIRECTORY, mCurrentDirectory.getAbsolutePath()).apply();
            finishWithResult(file);
        }
    }

    @Override
    public void onListItemLongClick(int position) {
        // The '..' row can't be selected. A long press while already in multi-choice mode toggles
        // the row just like a tap.
        if (position != -1) {
            setMultiChoiceModeEnabled(true);
            mAdapter.toggleSelection(position);
        }
    }

    private boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ok) {
            // Paths come in the order the rows were selected, because the adapter keeps them in
            // insertion order; with nothing selected the list is empty.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_LIST, mAdapter.getSelectedPaths()));
            finish();
        } else if (id == R.id.change_view) {
            boolean grid = !mAdapter.isGridModeEnabled();
            // The layout manager is swapped before the adapter flag changes, and that change
            // rebinds every row with the grid view types.
            mBinding.recyclerView.setLayoutManager(grid ? new GridLayoutManager(this, GRID_SPAN_COUNT) : new LinearLayoutManager(this));
            mAdapter.setGridModeEnabled(grid);
        } else if (id == R.id.new_folder) {
            showNewFolderDialog();
        }
        return true;
    }

    /**
     * Lists a folder, folders first and then files, each by name.
     */
    private void openDirectory(@NonNull File directory) {
        mCurrentDirectory = directory;
        File[] files = directory.listFiles();
        // listFiles gives null when the folder can't be listed, and that case shows as an empty
        // folder instead of failing.
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // Folders sort before files, and within each group names compare ignoring case: a file
        // 'B', a file 'a' and a folder 'z' list as z, a, B.
        Collections.sort(list, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        // The '..' row is shown for every folder except the storage root, matched by exact path
        // string.
        mAdapter.setFiles(list, !directory.getAbsolutePath().equals(Utils.getSDPath()));
        // Only entries count here, so a folder with nothing but the '..' row still shows the empty
        // view.
        mBinding.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        mBinding.toolbar.setTitle(directory.getAbsolutePath());
    }

    private void openRecentDirectory() {
        String path = getSharedPreferences(PREFERENCES, MODE_PRIVATE).getString(PREF_RECENT_DIRECTORY, null);
        // A saved folder that no longer exists is treated as if none were saved.
        if (path != null && new File(path).isDirectory()) {
            openDirectory(new File(path));
        } else {
            toast(R.string.directory_not_exist);
        }
    }

    private void setMultiChoiceModeEnabled(boolean enabled) {
        mAdapter.setMultiChoiceModeEnabled(enabled);
        mBinding.toolbar.setMultiChoiceModeEnabled(enabled);
    }

    private void showNewFolderDialog() {
        EfpNewFolderBinding binding = EfpNewFolderBinding.inflate(getLayoutInflater());
        // The typed name is trimmed before createFolder, so a name of only spaces counts as empty.
        new MaterialDialog.Builder(this)
                .title(R.string.efp__new_folder)
                .customView(binding.getRoot(), false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> createFolder(String.valueOf(binding.name.getText()).trim()))
                .show();
    }

    /**
     * An empty name, or one that is taken, creates nothing and says so.
     */
    private void createFolder(String name) {
        if (name.isEmpty()) {
            toast(R.string.efp__folder_name_empty);
        } else if (!new File(mCurrentDirectory, name).mkdir()) {
            // mkdir returns false when the name is already taken or the folder can't be made, and
            // both cases show this same toast.
            toast(R.string.efp__folder_not_created);
        } else {
            // Listing the folder again puts the new folder in its sorted place.
            openDirectory(mCurrentDirectory);
        }
    }

    private void finishWithResult(File file) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, file.getAbsolutePath()));
        finish();
    }

    private void toast(@StringRes int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
