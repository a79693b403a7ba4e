/*
 * Lets the user pick a file from an app's download folder under Android/data and hands the result
 * to an ICallback. pickWxQQFile and pickQQFile store the folder path and call pick, which keeps
 * the callback and either proceeds or asks for all-files access. Below Android R the folder itself
 * is returned. On R and above, a document picker opens at the folder when Android/data access is
 * already granted. Otherwise a dialog leads to a tree picker (onPickAndroidDataFolder), which
 * persists the grant and then opens the document picker. onPickTarget copies the chosen file into
 * the external cache and reports the copy.
 */
package ru.pelberia.exfilepicker.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.informramiz.androidfilepickerlibrary.FileInfo;
import com.github.informramiz.androidfilepickerlibrary.FilePicker;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

import ru.pelberia.exfilepicker.R;
import ru.pelberia.exfilepicker.ui.activity.ExFilePickerActivity;

/**
 * 微信和QQ文件选择工具类
 */
public class WxQQPickerUtils {
    /**
     * Hides whether the host is an activity or a fragment. For a fragment, both getters return
     * whatever the fragment holds at call time, which is null while it is detached.
     */
    private final IContextWrapper contextWrapper;
    /**
     * A path relative to the storage root. The public pick methods set it, and the static flow and
     * the result handlers read it later, so all picks on one instance share it.
     */
    private String appFolder = null;
    /**
     * Stored by pick and read by both result handlers and the permission callback. Each new pick
     * replaces it.
     */
    private ICallback callback;
    private final ActivityResultLauncher<Intent> androidDataFolderLauncher;
    private final ActivityResultLauncher<Intent> appFolderLauncher;

    /**
     * 选择结果回调接口
     */
    public interface ICallback {

        void onGetFolder(File rootDir);

        void onGetFile(File file);

        void onGetFailure();
    }

    private interface IContextWrapper {

        Context context();

        Activity activity();
    }

    public WxQQPickerUtils(AppCompatActivity activity) {
        contextWrapper = new IContextWrapper() {
            @Override
            public Context context() {
                return activity;
            }

            @Override
            public Activity activity() {
                return activity;
            }
        };

        // AndroidX requires registerForActivityResult to be called before the host reaches
        // STARTED, so construct this during or before onCreate.
        androidDataFolderLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPickAndroidDataFolder(result));

        appFolderLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPickTarget(result));
    }

    public WxQQPickerUtils(Fragment fragment) {
        contextWrapper = new IContextWrapper() {
            @Override
            public Context context() {
                return fragment.getContext();
            }

            @Override
            public Activity activity() {
                return fragment.getActivity();
            }
        };

        androidDataFolderLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPickAndroidDataFolder(result));

        appFolderLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onPickTarget(result));
    }

    /**
     * Handles the Android/data tree picker result. Any cancel or missing data reports a failure
     * through the callback.
     */
    @SuppressLint("WrongConstant")
    private void onPickAndroidDataFolder(ActivityResult result) {
        boolean hasData = result != null && Activity.RESULT_OK == result.getResultCode();
        if (!hasData) {
            callback.onGetFailure();
            return;
        }

        Intent intent = result.getData();

        if (intent == null) {
            callback.onGetFailure();
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            callback.onGetFailure();
            return;
        }

        // Only the read and write bits of the returned flags are kept, since
        // takePersistableUriPermission accepts only those. Persisting the grant lets later
        // launches keep access to the tree.
        contextWrapper.activity().getContentResolver().takePersistableUriPermission(uri, intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

        // Next step of the flow: the document picker opens at the app folder, and its result
        // arrives in onPickTarget.
        FilePicker.openDocumentPicker(appFolderLauncher, contextWrapper.activity(), Utils.getSDPath() + appFolder);
    }

    private void onPickTarget(ActivityResult result) {
        boolean hasData = result != null && Activity.RESULT_OK == result.getResultCode();
        if (!hasData) {
            callback.onGetFailure();
            return;
        }

        Intent intent = result.getData();
        if (intent == null) {
            callback.onGetFailure();
            return;
        }

        // The chosen file comes back as a FileInfo under the "attachment" extra. A missing extra
        // counts as a failure.
        FileInfo fileInfo = intent.getParcelableExtra("attachment");

        if (fileInfo == null) {
            callback.onGetFailure();
            return;
        }

        // The name is the last piece after an encoded slash, then URL-decoded. For example,
        // "...primary%3AAndroid%2Fdata%2Fpkg%2Fa%20b.txt" gives "a%20b.txt", which decodes to "a
        // b.txt". getName then drops any path left after decoding.
        String[] arr = fileInfo.getUri().toString().split("%2F");
        String name = arr[arr.length - 1];
        String fileName = new File(URLDecoder.decode(name)).getName();
        // Names that are empty, "." or ".." are rejected, so the copy always gets a real file name
        // inside its cache subfolder.
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            callback.onGetFailure();
            return;
        }


        // The copy goes into the external cache, in a subfolder named by Utils.toFullWithSpace().
        // The callback receives this copy, not the picked URI.
        File destFile = new File(contextWrapper.context().getExternalCacheDir(), Utils.toFullWithSpace() + "/" + fileName);
        FilePicker.copyUriToFile(contextWrapper.context(), fileInfo.getUri(), destFile);

        callback.onGetFile(destFile);
    }


    private void pick(ICallback callback) {

        this.callback = callback;

        // Below R, plain file access is enough. On R and above, the flow goes on only with
        // all-files access and otherwise requests it.
        boolean goUnderR = Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
        boolean hasManageStoragePermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            hasManageStoragePermission = Environment.isExternalStorageManager();
        }

        if (goUnderR || hasManageStoragePermission) {
            pickWxQQFile(contextWrapper, androidDataFolderLauncher, appFolderLauncher, appFolder, callback);
        } else {
            requestStoragePermission();
        }
    }

    /**
     * A normal denial reports a failure to the callback. A permanent denial shows a toast and opens
     * the app's permission settings.
     */
    public void requestStoragePermission() {
        // Relies on appFolder and callback as pick stored them. When the permission is granted,
        // the same pick flow resumes with those values.
        XXPermissions.with(contextWrapper.context())
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        pickWxQQFile(contextWrapper, androidDataFolderLauncher, appFolderLauncher, appFolder, callback);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            Toast.makeText(contextWrapper.context(), "请手动授予文件读写权限", Toast.LENGTH_SHORT).show();
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(contextWrapper.context(), permissions);
                        } else {
                            callback.onGetFailure();
                        }
                    }
                });
    }

    public void pickWxQQFile(ICallback callback) {
        // The folder must be set before pick, because every later step reads appFolder.
        appFolder = "/Android/data/com.tencent.mm/MicroMsg/Download";
        pick(callback);
    }

    public void pickQQFile(ICallback callback) {
        appFolder = "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
        pick(callback);
    }

    private static void pickWxQQFile(IContextWrapper contextWrapper, ActivityResultLauncher<Intent> androidDataLauncher, ActivityResultLauncher<Intent> targetLauncher, String appFolder, ICallback callback) {

        // appFolder is "/Android/data/<package>/...", so its fourth piece names the app whose folder is picked.
        boolean isAppInstalled = Utils.isAppInstalled(contextWrapper.context(), appFolder.split("/")[3]);
        if (!isAppInstalled) {
            Toast.makeText(contextWrapper.context(), R.string.the_app_is_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean goUnderR = Build.VERSION.SDK_INT < Build.VERSION_CODES.R;

        // Below R the folder is returned directly with no picker. If it is missing, only a toast
        // appears and the callback is not called.
        if (goUnderR) {
            File appFolderFile = new File(Utils.getSDPath() + appFolder);
            if (appFolderFile.exists() && appFolderFile.isDirectory()) {
                callback.onGetFolder(appFolderFile);
            } else {
                Toast.makeText(contextWrapper.context(), R.string.directory_not_exist, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // When Android/data access is already granted, the tree picker is skipped and the document
        // picker opens straight at the folder. Its result goes to onPickTarget.
        if (ExFilePickerActivity.isAndroidDataGrant(contextWrapper.activity())) {
            FilePicker.openDocumentPicker(targetLauncher, contextWrapper.activity(), Utils.getSDPath() + appFolder);
            return;
        }


        // Without the grant, a dialog explains the request. Confirm opens the tree picker; cancel
        // ends the flow without calling the callback.
        new MaterialDialog.Builder(contextWrapper.context())
                .title(R.string.request_android_data_access_permission)
                .customView(R.layout.dialog_imageview_request_android_data_access_permission, false)
                .onPositive((dialog, which) -> {
                    startForRoot(contextWrapper, androidDataLauncher);

                })
                .positiveText(contextWrapper.context().getString(R.string.confirm))
                .negativeText(contextWrapper.context().getString(R.string.cancel))
                .build()
                .show();
    }

    /**
     * Opens the system tree picker for the Android/data folder on primary storage. Its result goes
     * to the launcher that runs onPickAndroidDataFolder.
     */
    private static void startForRoot(IContextWrapper contextWrapper, ActivityResultLauncher<Intent> activityResultLauncher) {
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
        DocumentFile documentFile = DocumentFile.fromTreeUri(contextWrapper.activity(), uri);

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The persistable and prefix flags let the grant taken afterwards cover the whole tree and
        // survive restarts.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

        // EXTRA_INITIAL_URI makes the picker start at Android/data, so the user only has to
        // confirm that folder.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, documentFile.getUri());

        activityResultLauncher.launch(intent);

    }

}
