/*
 * Each key names a file directly inside dir. Strings are stored as UTF-8 bytes and bitmaps as PNG,
 * and reads return null when the file is missing or can't be read. Write failures are printed and
 * then swallowed, so a caller only finds out through a later null read. getString, putString and
 * putBitmap just forward to the overloads.
 */
package com.norletor.pretouch.cache.disk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.utils.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Strings and bitmaps kept as files, one per key, in a folder under the app's cache folder.
 */
public class DiskCache {

    private final File dir;

    /**
     * The edit history's cache.
     */
    public DiskCache() throws IOException {
        this(Constants.DIR_DISK_HISTORY);
    }

    public DiskCache(String name) throws IOException {
        dir = BaseApp.getDiskCacheFile(BaseApp.getAppContext(), name);
        init();
    }

    public void init() throws IOException {
        // The constructors call this. An existing folder passes, and a failed mkdirs throws, so a
        // cache is never built without its folder.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
    }

    public String get(String key) {
        File file = new File(dir, key);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public String getString(String key) {
        return get(key);
    }

    public void put(String key, String value) {
        try {
            Files.write(new File(dir, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public Bitmap getBitmap(String key) {
        File file = new File(dir, key);
        // decodeFile also returns null for a file it can't decode.
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void put(String key, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    public void remove(String key) {
        // The result of delete is ignored, so removing a missing key does nothing.
        new File(dir, key).delete();
    }

    public void clear() throws IOException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Stops at the first file that can't be deleted, which leaves the remaining files
                // in place.
                if (!f.delete()) throw new IOException("can't delete " + f);
            }
        }
    }
}
