/*
 * Exercises UploadService, DownloadService and CloudClient. Each test gets a new member id, so it
 * has its own cloud folder under ServerReplacement.DATA, named by the md5 of that id. The test
 * registers itself on the EventBus and keeps every posted message in posted. start clears that
 * list and runs one start command of a service, and finished returns the first TaskMessage
 * carrying either of two codes. backUp uploads every file in the album folder and waits for the
 * end message. index reads the uploaded list back from the <md5>.json file in the cloud folder.
 */
package com.norletor.pretouch.s;

import android.app.Service;
import android.content.Intent;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.google.gson.Gson;
import com.norletor.pretouch.ServerReplacement;
import com.norletor.pretouch.b1.FileBean;
import com.norletor.pretouch.b1.FilesBean;
import com.norletor.pretouch.cloud.CloudClient;
import com.norletor.pretouch.l.TaskMessage;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.OtherUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.norletor.pretouch.ServerReplacement.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the cloud backup and restore rest on, through the services and the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CloudServicesTest {
    /**
     * Every message the bus delivers while this test is registered, in arrival order; emptied at
     * each start.
     */
    private final List<Object> posted = new ArrayList<>();
    private File cloud;

    @BeforeClass
    public static void server() throws Exception {
        ServerReplacement.start();
    }

    @Before
    public void newMember() {
        // nanoTime gives a member id not used earlier in the run, so the member's cloud folder
        // starts out absent.
        String member = "m" + System.nanoTime();
        MMKVUtils.setMemberId(member);
        cloud = new File(ServerReplacement.DATA, "files/PhotoRetouch/" + OtherUtils.md5(member));
        // Registered after the member is set, and unregistered after each test so an old test
        // instance stops receiving messages.
        EventBusUtil.register(this);
    }

    @After
    public void unregister() {
        EventBusUtil.unregister(this);
    }

    /**
     * Subscribing to Object makes every event type the app posts land in posted.
     */
    @Subscribe
    public void on(Object message) {
        posted.add(message);
    }

    /** A file already in the cloud (by name) is skipped; the others are uploaded and listed. */
    @Test
    public void skipsFilesAlreadyInTheCloud() throws Exception {
        File album = album("a.jpg");
        // The album folder is never emptied, so the second backUp lists a.jpg again together with
        // b.jpg.
        backUp(album);
        album("b.jpg");
        TaskMessage done = backUp(album);
        // The second run ends with the success code, and the list holds two entries rather than
        // three: a.jpg was skipped, not listed twice.
        assertEquals(1001, done.getCode());
        assertEquals(1, done.getStatus());
        assertEquals(1, done.getProgress());
        assertEquals(2, index().getList().size());
    }

    /** A non-VIP member with 50 files in the cloud is told the space is full; nothing is uploaded. */
    @Test
    public void stopsAtTheNonVipLimit() throws Exception {
        List<FileBean> full = new ArrayList<>();
        // Fifty list entries only; the limit is taken from the list, so the files themselves never
        // exist.
        for (int i = 0; i < 50; i++) full.add(new FileBean("/PhotoRetouch/x/" + i + ".jpg", i + ".jpg", "img"));
        assertTrue(cloud.mkdirs());
        // The list file is named after the folder, <md5>.json, the same name index reads.
        Files.writeString(new File(cloud, cloud.getName() + ".json").toPath(), new Gson().toJson(
                new FilesBean("https://storage.example/", "", "", full)));
        assertEquals(1002, backUp(album("c.jpg")).getCode());
        // The space-full notice is a TextMessage with code 1008, separate from the failure
        // TaskMessage.
        assertTrue(posted.stream().anyMatch(m -> m instanceof TextMessage && ((TextMessage) m).getCode() == 1008));
        assertFalse(new File(cloud, "c.jpg").exists());
    }

    /** A restored file that can't be written is a failed restore. */
    @Test
    public void failedWriteIsReportedAsFailed() throws Exception {
        backUp(album("d.jpg"));
        // A plain file named file: the target folder below is placed under it, so no folder can be
        // made there and every write fails.
        File notAFolder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "file");
        Files.writeString(notAFolder.toPath(), "x");
        // The uploaded list travels as an extra keyed by FilesBean's class name, and the target
        // folder travels under PATH_KEY.
        start(DownloadService.class, new Intent().putExtra(FilesBean.class.getName(), index())
                .putExtra(DownloadService.PATH_KEY, new File(notAFolder, "album").getPath()));
        // 1004 and 1005 are the two codes a restore can end with; here the second one is expected.
        waitFor(() -> finished(1004, 1005) != null);
        assertEquals(1005, finished(1004, 1005).getCode());
    }

    /** When the list can't be saved, the next file is still uploaded and the run closes as failed. */
    @Test
    public void failedListUploadGoesOnToTheNextFile() throws Exception {
        // A folder with the list's name makes the list file impossible to write, while the picture
        // files can still be written.
        assertTrue(new File(cloud, cloud.getName() + ".json").mkdirs());
        album("e.jpg");
        TaskMessage done = backUp(album("f.jpg"));
        assertEquals(1002, done.getCode());
        // The failed end message carries the ids of both files, and both files did reach the cloud
        // folder.
        assertEquals(2, done.getIds().length);
        assertTrue(new File(cloud, "e.jpg").exists() && new File(cloud, "f.jpg").exists());
    }

    /** A remote delete that fails is a failed clear: no done event, and the caller hears of it. */
    @Test
    public void failedRemoteDeleteIsAFailedClear() throws Exception {
        MMKVUtils.setToken("token");
        // mapper is a private field of the CloudClient singleton. It is swapped by reflection for
        // a mapper whose delete throws, and the original is put back in finally so other tests get
        // it.
        Field mapper = CloudClient.class.getDeclaredField("mapper");
        mapper.setAccessible(true);
        Object kept = mapper.get(CloudClient.getInstance());
        mapper.set(CloudClient.getInstance(), new DynamoDBMapper() {
            @Override
            public void delete(Object object) {
                throw new IllegalStateException("no network");
            }
        });
        try {
            // An array, because the anonymous callbacks can only write through an effectively
            // final reference; null until either callback runs.
            Boolean[] cleared = new Boolean[1];
            CloudClient.getInstance().clearCacheAsync(new CloudClient.ClearCallback() {
                public void onSuccess() { cleared[0] = true; }
                public void onFailure() { cleared[0] = false; }
            });
            waitFor(() -> cleared[0] != null);
            assertFalse(cleared[0]);
            // The failure must not also post the TaskMessage with code 1007.
            assertFalse(posted.stream().anyMatch(m -> m instanceof TaskMessage && ((TaskMessage) m).getCode() == 1007));
        } finally {
            mapper.set(CloudClient.getInstance(), kept);
        }
    }

    private File album(String name) throws Exception {
        // The folder sits in the app's external files directory. mkdirs does nothing if the folder
        // already exists, so files accumulate across calls within a test.
        File album = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "album");
        album.mkdirs();
        Files.writeString(new File(album, name).toPath(), "picture " + name);
        return album;
    }

    /** Backs up every file of the album as the app does (MainActivity, main event 1005). */
    private TaskMessage backUp(File album) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Every file in the folder is passed, including ones already backed up; skipping them is
        // left to the service.
        for (File file : album.listFiles()) paths.add(file.getPath());
        start(UploadService.class, new Intent().putStringArrayListExtra("load_path", paths));
        waitFor(() -> finished(1001, 1002) != null);
        return finished(1001, 1002);
    }

    private void start(Class<? extends Service> service, Intent intent) {
        posted.clear();
        // Points the intent at the service, creates it and delivers one start command with flags 0
        // and start id 1; the work goes on after this returns, so callers poll with waitFor.
        Robolectric.buildService(service, intent.setClass(RuntimeEnvironment.getApplication(), service)).create().startCommand(0, 1);
    }

    /**
     * Scans posted in arrival order and returns the first match, or null while neither code has
     * arrived.
     */
    private TaskMessage finished(int success, int failure) {
        for (Object m : posted) {
            if (m instanceof TaskMessage && (((TaskMessage) m).getCode() == success || ((TaskMessage) m).getCode() == failure)) {
                return (TaskMessage) m;
            }
        }
        return null;
    }

    private FilesBean index() throws Exception {
        return new Gson().fromJson(Files.readString(new File(cloud, cloud.getName() + ".json").toPath()), FilesBean.class);
    }
}
