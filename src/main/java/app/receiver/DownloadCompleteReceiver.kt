/*
 * Reacts to the download-complete broadcast by matching the finished download's id through
 * UpdateUtils and starting the install only on a match.
 */
package app.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.update.UpdateUtils

/**
 * When the new version's download ends, its installer is opened.
 */
class DownloadCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The id is -1 when the broadcast carries no download id.
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (UpdateUtils.compareDownId(id)) {
            UpdateUtils.installApk(id)
        }
    }
}
