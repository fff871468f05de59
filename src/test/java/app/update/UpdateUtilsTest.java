/*
 * Drives UpdateUtils against the server that ServerReplacement starts once for the class. The
 * tests cover a version check with the server's default data, a newer version written into its
 * data folder and offered from the home screen, and failed downloads seen through Robolectric's
 * DownloadManager shadow. UpdateUtils keeps static state across tests (isChecked, downId), so the
 * tests reset it by reflection. Answers and dialogs appear after the calls return, so each step
 * waits on a condition with waitFor.
 */
package app.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.norletor.pretouch.R;
import com.norletor.pretouch.Screens;
import com.norletor.pretouch.ServerReplacement;
import com.norletor.pretouch.m1.UpdateAppModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import kotlin.Unit;

import static com.norletor.pretouch.ServerReplacement.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    @BeforeClass
    public static void server() throws Exception {
        ServerReplacement.start();
    }

    /** The version check asks the server: its latest version is this one, so no update. */
    @Test
    public void versionCheckAsksTheServer() throws Exception {
        // An array lets the callback lambda store its arguments, since locals it captures must be
        // effectively final.
        Object[] answer = new Object[2];
        UpdateUtils.checkUpdate((needUpdate, data) -> {
            answer[0] = needUpdate;
            answer[1] = data;
            return Unit.INSTANCE;
        });
        // answer[0] becomes non-null only once the callback has run.
        waitFor(() -> answer[0] != null);
        assertFalse((Boolean) answer[0]);
        assertEquals("8", ((UpdateAppModel.DataBean) answer[1]).lastVersion);
    }

    /**
     * The home screen checks the version five seconds after it starts: a newer one on the server
     * is offered with its notes, and OK downloads it with the progress shown.
     */
    @Test
    public void aNewerVersionIsOfferedAtStartAndOkDownloadsIt() throws Exception {
        File version = new File(ServerReplacement.DATA, "version.json");
        // A version above the server's default 8, with isUpdate 1 and forceUpdate 0; updateDesc is
        // a JSON array held inside a string.
        Files.writeString(version.toPath(), "{\"lastVersion\":\"9\",\"isUpdate\":1,\"forceUpdate\":0,"
                + "\"updateDesc\":\"[\\\"New filters\\\",\\\"Faster saving\\\"]\",\"updateUrl\":\"https://storage.example/pretouch-9.apk\"}");
        try {
            // The check runs once a run; an earlier test's start may have made it.
            java.lang.reflect.Field checked = UpdateUtils.class.getDeclaredField("isChecked");
            checked.setAccessible(true);
            checked.set(null, false);
            Screens.startMain();
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
            Dialog prompt = ShadowDialog.getLatestDialog();
            // The description's array items are shown one per line.
            assertEquals("New filters\nFaster saving", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
            prompt.findViewById(R.id.confirm).performClick();
            // After OK, the latest dialog is the progress dialog.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar) != null);
            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            try (Cursor queued = downloads.query(new DownloadManager.Query())) {
                assertTrue(queued.moveToFirst());
                // The download was queued with the updateUrl from version.json.
                assertEquals("https://storage.example/pretouch-9.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.backstage_down).performClick();
        } finally {
            // Deleting the file in finally restores the server's default version for the other
            // tests, even when an assert fails.
            version.delete();
        }
    }

    /**
     * A forced update's download that fails, or whose record is gone, closes its progress instead
     * of offering an install, and the next OK downloads it again.
     */
    @Test
    public void aFailedOrVanishedDownloadIsNotOfferedForInstall() throws Exception {
        java.lang.reflect.Field downId = UpdateUtils.class.getDeclaredField("downId");
        downId.setAccessible(true);
        // Clears any download id an earlier test left, so the first id read below belongs to this
        // test.
        downId.set(null, null);
        UpdateAppModel model = new UpdateAppModel();
        model.data = new UpdateAppModel.DataBean();
        model.data.forceUpdate = 1;
        // The model is marked forced (forceUpdate 1); no other field is set.
        UpdateUtils.INSTANCE.setUpdateAppModel(model);
        // Starts the main screen so the progress dialog has an activity to show in.
        Screens.startMain();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);

        UpdateUtils.downUpdate("https://storage.example/pretouch-9.apk", "9");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar) != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        long first = (Long) downId.get(null);
        // The request's status is set to failed in the shadow, as the system would report it.
        shadowOf(shadowOf(downloads).getRequest(first)).setStatus(DownloadManager.STATUS_FAILED);
        // Advances the main looper a second so work it has queued runs and sees the new status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !progress.isShowing());

        UpdateUtils.downUpdate("https://storage.example/pretouch-9.apk", "9");
        waitFor(() -> ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar) != null);
        long second = (Long) downId.get(null);
        // The retry queued a new request instead of keeping the failed id.
        assertTrue(second != first);
        // Removing the record leaves no status to read for this download.
        downloads.remove(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
