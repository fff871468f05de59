/*
 * Shared static paths, names and flags that the rest of the app reads directly. The final folders
 * are worked out once, from the external storage locations, when the class is first loaded. The
 * non-final fields are plain mutable statics, so they must be assigned before anything reads them.
 */
package com.norletor.pretouch.utils.constants;

import android.os.Environment;

import java.io.File;

/**
 * Folders, cache names and file suffixes. The CATCH_* folders and APP_DIR are set by BaseApp at
 * start; UPLOAD_BASE_URI by the remote config.
 */
public class Constants {

    public static String APP_DIR;
    /**
     * These fields are null until they are assigned.
     */
    public static String CATCH_VIDEO;
    public static String CATCH_IMAGE;
    public static String CATCH_JSON;
    public static String CATCH_VOICE;

    public static String UPLOAD_BASE_URI = "https://upload-host.example/";

    /** Where the albums' folders are. */
    public static final String ALBUM = Environment.getExternalStorageDirectory().getPath() + File.separator + "PhotoRetouch" + File.separator + "Album";
    /** Where saved photos and videos go. */
    public static final File PICTURE_IMAGE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoRetouch");
    public static final File PICTURE_VIDEO = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "PhotoRetouch");

    /**
     * The suffixes include the dot, so a name plus a suffix is a complete file name.
     */
    public static final String SUFFIX_SAVE_JPG = ".jpg";
    public static final String SUFFIX_SAVE_PNG = ".png";
    public static final String SUFFIX_SAVE_VIDEO = ".mp4";

    /** Disk caches, folders under the app's cache folder. */
    public static final String DIR_DISK_CACHE = "bitmap";
    /**
     * These are bare folder names to be joined onto the cache folder, not full paths.
     */
    public static final String DIR_DISK_HISTORY = "history";
    public static final String DIR_DISK_EFFECT = "effect";
    public static final String DIR_DISK_FILTER = "filter";
    public static final String DIR_DISK_USER = "user";
    public static final String DIR_DISK_USER_CACHE = "user_cache";

    /** Keys in those caches. */
    public static final String DIR_SAVE_KEY = "save_bitmap";
    public static final String DISK_KEY_USER_CLOUD_INFO = "user_cloud_info";

    /** One locked filter or effect unlocked by sharing; used up when it is applied. */
    public static boolean IS_LOCK_ONE_FILTER = false;
    public static boolean IS_LOCK_ONE_EFFECTS = false;
}
