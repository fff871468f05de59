/*
 * Makes a Uri for a file path: a content Uri from the app's FileProvider when it can, otherwise a
 * plain file Uri.
 */
package com.norletor.pretouch.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object FileToUriUtils {

    /**
     * A file's Uri that other apps may read: through the app's FileProvider from Android 7 on.
     */
    fun toUri(path: String, context: Context?): Uri {
        val file = File(path)
        return if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the manifest; FileProvider throws
            // IllegalArgumentException for a file outside its configured paths.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
    }
}
