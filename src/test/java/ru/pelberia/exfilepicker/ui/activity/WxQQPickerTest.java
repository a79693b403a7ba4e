/*
 * Robolectric tests drive ExFilePickerActivity's WeChat and QQ buttons, and a fragment using
 * WxQQPickerUtils, with a temp folder as external storage and faked installed packages. Each test
 * answers the system screens the code starts, then checks what it expects. It checks the
 * Android/data tree grant, the folder the document picker opens at, and the picked file copied
 * under the external cache. It also checks the failure toast on cancel or refused all-files
 * access.
 */
package ru.pelberia.exfilepicker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelberia.exfilepicker.ui.activity.ExFilePickerActivityTest.click;
import static ru.pelberia.exfilepicker.ui.activity.ExFilePickerActivityTest.start;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.informramiz.androidfilepickerlibrary.FileInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ru.pelberia.exfilepicker.R;
import ru.pelberia.exfilepicker.utils.WxQQPickerUtils;

@RunWith(RobolectricTestRunner.class)
public class WxQQPickerTest {
    /**
     * Document tree URI of primary storage's Android/data folder; tests return it as the granted
     * tree or take a persistable permission on it so the grant counts as held.
     */
    private static final Uri TREE = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Plays the document the user picks; its name and "hello" bytes are what every copy is
     * compared with.
     */
    private File picked;

    @Before
    public void setUp() throws Exception {
        File root = tmp.newFolder("sd");
        // Points external storage at the temp folder so that storage paths the code builds resolve
        // inside it.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.addExternalDir(root.getAbsolutePath());
        picked = tmp.newFile("a.txt");
        Files.write(picked.toPath(), "hello".getBytes());
        // Only WeChat is installed by default; QQ is added per test, so qqNeedsQQItselfInstalled
        // sees it missing.
        install("com.tencent.mm");
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, which is enough for the
     * package to count as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Answers the system screen that the activity started last, as the user would, and returns
     * the request.
     */
    private static Intent answer(Activity activity, int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        // Runs queued main-thread work so the result callback, and any request it starts, finish
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    private Intent attachment() {
        // Document picker's answer in the shape the code reads: a FileInfo under the "attachment"
        // extra, holding a file URI.
        return new Intent().putExtra("attachment", new FileInfo(Uri.fromFile(picked)));
    }

    private static String initialUri(Intent request) {
        // Initial folder URI the document picker was asked to open at, as a string with its
        // document id percent-encoded.
        return request.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString();
    }

    @Test
    public void wechatAsksForTheAndroidDataGrantThenReturnsACopyOfThePickedFile() throws Exception {
        ExFilePickerActivity activity = start();
        click(activity, R.id.btn_wechat);
        // The grant explanation dialog; confirming it is what starts the tree request.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getCustomView() instanceof ImageView);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // RESULT_OK with the tree URI and a read flag grants Android/data, after which the
        // document picker is launched.
        Intent tree = answer(activity, Activity.RESULT_OK, new Intent().setData(TREE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
        assertTrue(ExFilePickerActivity.isAndroidDataGrant(activity));

        Intent document = answer(activity, Activity.RESULT_OK, attachment());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.getAction());
        // Document id "primary:Android/data/com.tencent.mm/MicroMsg/Download" encodes ':' as %3A
        // and '/' as %2F.
        assertTrue(initialUri(document).endsWith("primary%3AAndroid%2Fdata%2Fcom.tencent.mm%2FMicroMsg%2FDownload"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File copy = new File(shadowOf(activity).getResultIntent().getStringExtra(ExFilePickerActivity.EXTRA_RESULT));
        assertEquals("a.txt", copy.getName());
        // The copy sits two levels below the external cache dir, in a folder of its own.
        assertEquals(activity.getExternalCacheDir(), copy.getParentFile().getParentFile());
        assertEquals("hello", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void qqWithTheGrantHeldOpensTheDocumentPickerAtOnceAndACancelSaysSo() {
        install("com.tencent.mobileqq");
        ExFilePickerActivity activity = start();
        // With the grant already held, no dialog or tree request comes first, so the first started
        // activity is the document picker.
        activity.getContentResolver().takePersistableUriPermission(TREE, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        click(activity, R.id.btn_qq);
        // A cancel carries no data, so null is passed.
        Intent document = answer(activity, Activity.RESULT_CANCELED, null);
        assertTrue(initialUri(document).endsWith("com.tencent.mobileqq%2FTencent%2FQQfile_recv"));
        assertEquals(activity.getString(R.string.efp__pick_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqNeedsQQItselfInstalled() {
        ExFilePickerActivity activity = start();
        click(activity, R.id.btn_qq);
        assertEquals(activity.getString(R.string.the_app_is_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAllFilesAccessTheSettingsScreenOpensAndThePickFails() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the all-files access app op as refused for this app, so picking opens that
        // permission's settings screen and reports failure.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ExFilePickerActivity activity = start();
        click(activity, R.id.btn_wechat);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(activity.getString(R.string.efp__pick_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Minimal callback host; it keeps only the delivered file so the test can read it after the
     * answer.
     */
    public static class PickerFragment extends Fragment implements WxQQPickerUtils.ICallback {
        final WxQQPickerUtils utils = new WxQQPickerUtils(this);
        File file;

        @Override
        public void onGetFolder(File rootDir) {
        }

        @Override
        public void onGetFile(File file) {
            this.file = file;
        }

        @Override
        public void onGetFailure() {
        }
    }

    @Test
    public void aFragmentPicksTheSameWay() throws Exception {
        ExFilePickerActivity activity = start();
        PickerFragment fragment = new PickerFragment();
        // commitNow attaches the fragment at once, so it has its activity before pickWxQQFile is
        // called.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        activity.getContentResolver().takePersistableUriPermission(TREE, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.utils.pickWxQQFile(fragment);
        // The fragment's request is started through its host activity, so the answer goes there.
        answer(activity, Activity.RESULT_OK, attachment());
        assertEquals("hello", new String(Files.readAllBytes(fragment.file.toPath())));
    }
}
