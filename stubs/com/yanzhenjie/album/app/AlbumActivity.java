/*
 * Replaces the Album library (com.yanzhenjie:album): it is served, but built on the old Android
 * support library, which this build can't have. A small picker with the members the app calls: it
 * hands on to the system's picker (ACTION_GET_CONTENT) or camera and returns the chosen file.
 */
package com.yanzhenjie.album.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A screen with no view of its own: it opens the system's picker or camera and hands the result
 * to the action the caller gave. A cancelled pick calls nothing.
 */
public class AlbumActivity extends Activity {

    private static final String KEY_REQUEST = "album_request";
    private static final String KEY_MIME = "album_mime";
    private static final String KEY_TITLE = "album_title";
    private static final String KEY_CAMERA_FILE = "album_camera_file";

    private static final Map<Integer, Action<?>> actions = new HashMap<>();
    private static int nextRequest;

    private File cameraFile;

    private static synchronized int register(Action<?> action) {
        actions.put(++nextRequest, action);
        return nextRequest;
    }

    private static synchronized Action<?> take(int request) {
        return actions.remove(request);
    }

    public static void pick(Context context, String mimeType, CharSequence title, Action<ArrayList<AlbumFile>> result) {
        context.startActivity(new Intent(context, AlbumActivity.class)
                .putExtra(KEY_REQUEST, register(result))
                .putExtra(KEY_MIME, mimeType)
                .putExtra(KEY_TITLE, title)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void takePicture(Context context, Action<String> result) {
        context.startActivity(new Intent(context, AlbumActivity.class)
                .putExtra(KEY_REQUEST, register(result))
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(KEY_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        String mimeType = getIntent().getStringExtra(KEY_MIME);
        Intent intent;
        if (mimeType != null) {
            intent = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(mimeType)
                    .addCategory(Intent.CATEGORY_OPENABLE), getIntent().getCharSequenceExtra(KEY_TITLE));
        } else {
            cameraFile = new File(cacheDir(), System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The library shows its own grid, read from MediaStore. Here the system picker or camera
        // app must exist; when none does, the registered action is removed and never called.
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            take(getIntent().getIntExtra(KEY_REQUEST, 0));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getPath());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Action<?> action = take(getIntent().getIntExtra(KEY_REQUEST, 0));
        // Only RESULT_OK reaches the action. A cancel, an empty camera file or an unreadable pick
        // is dropped without a call, whereas the library reports a cancel to the action given to
        // its onCancel.
        if (action != null && resultCode == RESULT_OK) {
            if (cameraFile != null) {
                if (cameraFile.length() > 0) {
                    ((Action<String>) action).onAction(cameraFile.getPath());
                }
            } else if (data != null && data.getData() != null) {
                String path = toPath(data.getData());
                if (path != null) {
                    ArrayList<AlbumFile> files = new ArrayList<>();
                    files.add(new AlbumFile(path));
                    ((Action<ArrayList<AlbumFile>>) action).onAction(files);
                }
            }
        }
        finish();
    }

    private File cacheDir() {
        File dir = new File(getCacheDir(), "album");
        dir.mkdirs();
        return dir;
    }

    /**
     * The file's own path when the provider gives a readable one, else a copy in the cache.
     */
    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // With no readable path, the content is copied into cache/album, so the returned path can
        // name a copy and not the media file that the library's MediaStore-based grid would give.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File copy = new File(cacheDir(), System.currentTimeMillis() + (extension == null ? "" : "." + extension));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
