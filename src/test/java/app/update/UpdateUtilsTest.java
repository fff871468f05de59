package app.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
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

import kotlin.Unit;

import static com.norletor.pretouch.ServerReplacement.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    @BeforeClass
    public static void server() throws Exception {
        ServerReplacement.start();
    }

    /** The version check asks the server: its latest version is this one, so no update. */
    @Test
    public void versionCheckAsksTheServer() throws Exception {
        Object[] answer = new Object[2];
        UpdateUtils.checkUpdate((needUpdate, data) -> {
            answer[0] = needUpdate;
            answer[1] = data;
            return Unit.INSTANCE;
        });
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
            assertEquals("New filters\nFaster saving", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
            prompt.findViewById(R.id.confirm).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar) != null);
            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            try (Cursor queued = downloads.query(new DownloadManager.Query())) {
                assertTrue(queued.moveToFirst());
                assertEquals("https://storage.example/pretouch-9.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.backstage_down).performClick();
        } finally {
            version.delete();
        }
    }
}
