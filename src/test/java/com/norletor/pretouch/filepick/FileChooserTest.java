/*
 * One test walks the FileChooser singleton through its paths. A picked content URI is copied to a
 * local file that keeps its last path segment as the name, and that file's path goes to the
 * callback. A URI that cannot be read gives the callback null. Opening for several kinds sends the
 * picker one wildcard type plus the list of MIME types.
 */
package com.norletor.pretouch.filepick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The sound panel's file pick: the picked content reaches the callback as a file it can open. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

    @Test
    public void pickedContentArrivesAsAReadableFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://com.example.docs/audio/song.mp3");
        // Robolectric's resolver serves these bytes for this URI only.
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("tune".getBytes(StandardCharsets.UTF_8)));
        // Starts as "none", so the later null proves the callback ran with null.
        String[] result = {"none"};
        FileChooser chooser = FileChooser.getInstance();
        chooser.setActivityProvider(() -> activity);
        chooser.setCallback(path -> result[0] = path);

        // 10108 is the request code the chooser answers to.
        chooser.onActivityResult(10108, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("song.mp3", new File(result[0]).getName());
        assertEquals("tune", new String(Files.readAllBytes(new File(result[0]).toPath()), StandardCharsets.UTF_8));

        // Content that can't be read reports no file.
        chooser.onActivityResult(10108, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.docs/gone")));
        assertNull(result[0]);

        // Pictures and videos: the picker gets both types as a list.
        chooser.open(FileChooser.MimeType.IMAGE, FileChooser.MimeType.VIDEO);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("*/*", pick.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }
}
