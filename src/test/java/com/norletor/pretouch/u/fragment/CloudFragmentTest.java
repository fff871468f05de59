/*
 * Runs the cloud backup screen end to end against the local server that ServerReplacement starts;
 * uploaded files land under its DATA folder. Each test signs in, prepares albums both in the
 * database and on disk, and opens the screen from home through the personal centre. Tapping an
 * action only queues a service. run() then creates that service by hand, and waitFor holds the
 * test until the screen and the server's files agree. A member's cloud folder is
 * files/PhotoRetouch/ followed by the MD5 of the member id.
 */
package com.norletor.pretouch.u.fragment;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.ServerReplacement;
import com.norletor.pretouch.cloud.CloudClient;
import com.norletor.pretouch.db.bean.AlbumBean;
import com.norletor.pretouch.manager.FilesBeanManager;
import com.norletor.pretouch.s.DeleteService;
import com.norletor.pretouch.s.DownloadService;
import com.norletor.pretouch.s.UploadService;
import com.norletor.pretouch.u.MainActivity;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.OtherUtils;
import com.norletor.pretouch.utils.constants.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.norletor.pretouch.Screens.shows;
import static com.norletor.pretouch.Screens.startMain;
import static com.norletor.pretouch.Screens.tap;
import static com.norletor.pretouch.ServerReplacement.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // A single server is shared by every test in the class. It is started once, before any of
        // them runs.
        ServerReplacement.start();
    }

    /** From the home screen: back up an album, restore it into another, then clear the cloud copy. */
    @Test
    public void backUpRestoreAndClear() throws Exception {
        ServerReplacement.signIn();
        // Knowing the member's server folder lets the test check the uploaded and deleted files
        // directly on disk.
        File cloud = new File(ServerReplacement.DATA, "files/PhotoRetouch/" + OtherUtils.md5(MMKVUtils.getMemberId()));
        album("To back up", "a.jpg", "b.jpg");
        File home = album("Restored");
        MainActivity main = startMain();
        tap(main, R.id.iv_personal_center);
        row(main.findViewById(R.id.rl_cloud_and_set), "Cloud backup");
        // Usage reads as used files over the limit. With nothing uploaded yet it shows 0/50.
        waitFor(() -> shows(main.findViewById(R.id.st_space), "0/50"));

        tap(main, R.id.st_start_backup);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.albumRecycleView), "To back up");
        // Choosing the album only queues UploadService. The upload happens when run() creates the
        // service and delivers its start command.
        run(UploadService.class);
        waitFor(() -> message() != null && message().contains("uploaded"));
        assertEquals("2 files uploaded.", message());
        assertTrue(shows(main.findViewById(R.id.st_space), "2/50"));
        // Two files against a limit of 50 gives 2 / 50 × 100 = 4.0%.
        assertTrue(shows(main.findViewById(R.id.tv_proportion), "4.0%"));
        assertTrue(new File(cloud, "a.jpg").exists() && new File(cloud, "b.jpg").exists());

        tap(main, R.id.st_recovery);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.albumRecycleView), "Restored");
        run(DownloadService.class);
        // Restore counts as finished when the loading view is gone and the last file, b.jpg, is on
        // disk. The content check then ties a.jpg back to what album() wrote.
        waitFor(() -> main.findViewById(R.id.rlLoad).getVisibility() == View.GONE && new File(home, "b.jpg").exists());
        assertEquals("picture a.jpg", Files.readString(new File(home, "a.jpg").toPath()));

        // With a null callback, the delete work is left to the DeleteService this call queues.
        // Usage must fall back to 0/50 once the member's folder is empty.
        CloudClient.getInstance().clearCacheAsync(null);
        run(DeleteService.class);
        waitFor(() -> cloud.list().length == 0 && shows(main.findViewById(R.id.st_space), "0/50"));
    }

    /**
     * The cloud screen shows the usage and hides its loading view when the member's list can't be
     * had: there is none and the disk cache can't be opened, or it is not a list.
     */
    @Test
    public void showsTheUsageWhenTheCloudListCantBeHad() throws Exception {
        ServerReplacement.signIn();
        File user = BaseApp.getDiskCacheFile(RuntimeEnvironment.getApplication(), Constants.DIR_DISK_USER);
        user.getParentFile().mkdirs();
        // A plain file is written where the member's disk cache folder should be, so the cache
        // cannot be opened there.
        Files.writeString(user.toPath(), "not a folder");
        openCloud();

        // Second case: a fresh sign-in, then "{}" is stored as the member's list file. That is
        // JSON, but not a list.
        ServerReplacement.signIn();
        File cloud = new File(ServerReplacement.DATA, "files/PhotoRetouch/" + OtherUtils.md5(MMKVUtils.getMemberId()));
        assertTrue(cloud.mkdirs());
        Files.writeString(new File(cloud, cloud.getName() + ".json").toPath(), "{}");
        openCloud();
    }

    private static void openCloud() throws Exception {
        // Dropping the held files bean forces the screen to fetch the list again instead of
        // reusing the one from the first case.
        FilesBeanManager.getInstance().setFilesBean(null);
        MainActivity main = startMain();
        tap(main, R.id.iv_personal_center);
        row(main.findViewById(R.id.rl_cloud_and_set), "Cloud backup");
        waitFor(() -> shows(main.findViewById(R.id.st_space), "0/50")
                && main.findViewById(R.id.loadProBarView).getVisibility() == View.GONE);
    }

    private static File album(String name, String... files) throws Exception {
        // The album is saved as a database record and also as a folder under Constants.ALBUM. Each
        // file holds "picture " plus its own name, which the restore test compares against.
        new AlbumBean(name).save();
        File album = new File(Constants.ALBUM, name);
        album.mkdirs();
        for (String file : files) Files.writeString(new File(album, file).toPath(), "picture " + file);
        return album;
    }

    /** Runs the service the app started, as the system would. */
    private static void run(Class<? extends Service> service) {
        Intent intent;
        // Intents for other services are skipped until one matches. When the queue runs dry,
        // getNextStartedService returns null and the call on it throws, which fails the test.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        // startCommand is called with no flags and start id 1, after create().
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** Taps the list row showing this text. */
    private static void row(RecyclerView list, String text) {
        View root = list.getRootView();
        // The root is laid out at 480x800 so the RecyclerView creates its child rows. Before
        // layout, getChildCount() is zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                tap(list.getChildAt(i));
                return;
            }
        }
        // Only rows laid out inside the 800-pixel height are searched, so a row further down is
        // reported as missing.
        throw new AssertionError("no row " + text);
    }

    /** The message of the dialog on top. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or it has no message view. The waitFor lambda tests
        // for null before calling contains().
        TextView message = dialog == null ? null : dialog.findViewById(R.id.dialog_message);
        return message == null ? null : message.getText().toString();
    }
}
