/*
 * Resolves a Uri in one static call. A file scheme returns its path directly. Otherwise the
 * content resolver is queried for a DATA path that the app can read. Failing that, the content is
 * streamed into the cache folder, where a copy with the same name overwrites the earlier one. The
 * returned string is always an absolute or file path, never a Uri.
 */
package com.norletor.pretouch.filepick;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked Uri into a file path that ffmpeg and the media classes can open.
 */
public class UriUtils {

    /**
     * A file Uri gives its own path, a media item the file it stands for when that can be read;
     * any other content is copied into the cache folder under its display name.
     */
    public static String getPath(Activity activity, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = activity.getContentResolver();
        // This is the fallback name when the query gives no display name. For example, a Uri
        // ending in /media/42 is copied as "42".
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = data >= 0 ? cursor.getString(data) : null;
                // The DATA column may be missing, null, or point at a file this app cannot read.
                // In each case the code falls through to copying the content.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
                int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (displayName >= 0 && cursor.getString(displayName) != null) {
                    name = cursor.getString(displayName);
                }
            }
        }
        // getName keeps only the last segment of the name, dropping any folders in it, so
        // "a/b.mp4" is copied as "b.mp4" directly in the cache folder.
        File copy = new File(activity.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the n bytes actually read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getAbsolutePath();
    }
}
