/*
 * Checks a remote version service for a newer build, prompts the user, and drives the system
 * DownloadManager to fetch and install the package. init() waits five seconds, resolves the
 * install channel from app meta-data, and runs the private checkUpdate, which shows a reminder
 * over the top activity. The reminder's OK calls downUpdate, which registers the completion
 * receiver once, enqueues a download only if none is tracked, and opens a progress dialog that
 * polls that download once a second. State lives in the object's mutable fields: downId ties the
 * dialog and compareDownId to one download, and installApk clears it. The public checkUpdate and
 * hasUpdate reuse the same fetch and version test but show nothing.
 */
package app.update

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.receiver.DownloadCompleteReceiver
import com.norletor.pretouch.BaseApp
import com.norletor.pretouch.BuildConfig
import com.norletor.pretouch.R
import com.norletor.pretouch.k.DialogUpdateBinding
import com.norletor.pretouch.m1.UpdateAppModel
import com.norletor.pretouch.net.BaseObserver
import com.norletor.pretouch.net.RequestHelper
import com.norletor.pretouch.utils.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object UpdateUtils {
    /**
     * Compile-time flag; while it is true, readUmengChannel logs the raw channel meta-data value
     * before mapping it.
     */
    private const val isTest = true


    /**
     * Set by the first delayed check in init() that reaches it, so later init() calls do not run
     * the automatic check again.
     */
    private var isChecked = false

    /**
     * Loop condition for the progress dialog's polling. It is cleared by the background button, by
     * a finished, failed or missing download, by a polling error, and by installApk.
     */
    private var isShowDownProgress = false

    /**
     * Guards setReceiver so the completion receiver is registered with the application context at
     * most once per process.
     */
    private var isRegisterReceiver = false

    /**
     * Id of the download being tracked; null means none. downUpdate enqueues only while it is
     * null, so a second OK reattaches to the running download instead of starting another.
     */
    private var downId: Long? = null

    // Read by init(); a checkUpdate call before it reads it itself.
    private var channel: String = ""

    /**
     * Maps the channel meta-data value to the channel name sent to the version service. A value
     * not in the map yields an empty channel, which makes init() skip the automatic check.
     */
    private val channelNames = hashMapOf(
            "1" to "360",
            "2" to "qq",
            "3" to "aliapp",
            "4" to "xiaomi",
            "5" to "meizu",
            "6" to "oppo",
            "7" to "lenovo",
            "8" to "huawei",
            "9" to "baidu",
            "10" to "91",
            "11" to "android",
            "12" to "google",
            "13" to "vivo",
            "14" to "samsung",
            "baidu" to "baidu",
            "xiaomi" to "xiaomi",
    )

    /**
     * Last response that reported an update. The progress dialog reads its forceUpdate to decide
     * whether background download is offered and whether to offer install at the end.
     */
    private var updateAppModel: UpdateAppModel? = null

    @JvmStatic
    fun init() {
        // Runs on a background dispatcher. The channel is stored after the delay, so later public
        // checkUpdate calls find it already set.
        GlobalScope.launch {
            delay(5000)
            channel = readUmengChannel()
            if (!isChecked) {
                isChecked = true
                // An unmapped channel gives an empty string and the check is skipped. isChecked is
                // already true by then, so the check is not retried.
                if (channel.isNotEmpty()) {
                    checkUpdate()
                }
            }
        }
    }

    private fun setReceiver() {
        if (!isRegisterReceiver) {
            val receiver = DownloadCompleteReceiver()
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            BaseApp.getAppContext().registerReceiver(receiver, filter)
            isRegisterReceiver = true
        }
    }

    private fun showDownProgressDialog() {
        // Runs on the main thread; delay() suspends between polls rather than blocking, so the UI
        // stays responsive while the loop runs.
        GlobalScope.launch(Dispatchers.Main) {
            val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
            // Needs a live FragmentActivity to host the dialog. Without one the download
            // continues, but no progress is shown.
            if (null == activity || activity !is FragmentActivity || activity.isDestroyed) {
                return@launch
            }
            val binding = DialogUpdateBinding.inflate(activity.layoutInflater)
            val dialog = Dialog(activity)
            dialog.window?.setBackgroundDrawableResource(R.color.white)
            dialog.setContentView(binding.root)
            dialog.setCancelable(false)
            binding.progressBar.progress = 0
            // For a forced update the background button is hidden. Together with
            // setCancelable(false), the user cannot leave the dialog until the download ends.
            if (updateAppModel != null && updateAppModel!!.data.forceUpdate > 0) {
                binding.backstageDownText.visibility = View.INVISIBLE
            }
            binding.backstageDownText.setOnClickListener {
                isShowDownProgress = false
                dialog.dismiss()
            }
            // Both lookups happen before show(), so when no download is tracked the dialog is
            // built but never displayed.
            val downloadManager = getDownloadManager() ?: return@launch
            val id = downId ?: return@launch
            dialog.show()
            isShowDownProgress = true
            var cursor: Cursor? = null
            var failed = false
            try {
                // Each pass re-queries the one download by id and opens a new cursor.
                while (isShowDownProgress) {
                    val filter = DownloadManager.Query().setFilterById(id)
                    cursor = downloadManager.query(filter)
                    if (cursor != null && cursor.moveToFirst()) {
                        val soFar = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        val total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        when (status) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                isShowDownProgress = false
                            }
                            DownloadManager.STATUS_FAILED -> {
                                failed = true
                                isShowDownProgress = false
                            }
                            else -> {
                                if (total > 0) {
                                    // Percent of bytes received: 512 of 2048 bytes gives 25. The
                                    // total stays non-positive until a size is known, hence the
                                    // guard.
                                    val progress = ((soFar.toFloat() / total.toFloat()) * 100).toInt()
                                    binding.progressBar.progress = progress
                                }
                                // Only non-terminal states wait a second. Success and failure end
                                // the loop at the next check without a delay.
                                delay(1000)
                            }
                        }
                    } else {
                        // The download's record is gone: it was removed or can't be read.
                        failed = true
                        isShowDownProgress = false
                    }
                    // Closed every pass because each iteration opens a new cursor. The finally
                    // block closes the last one again if an exception left the loop.
                    cursor?.close()
                }
            } catch (_: Exception) {
                // Any error while polling closes the dialog and forgets the download, so the next
                // OK enqueues a fresh one.
                dialog.dismiss()
                isShowDownProgress = false
                downId = null
            } finally {
                cursor?.close()
            }
            if (failed) {
                // Nothing to install; a later prompt's OK starts a new download.
                dialog.dismiss()
                downId = null
                return@launch
            }
            if (null == updateAppModel) {
                return@launch
            }
            val forceUpdate = updateAppModel!!.data.forceUpdate
            // Optional updates only close the dialog here. For a forced update the dialog stays
            // up, and its button turns into a confirm that installs the finished file by id.
            if (forceUpdate <= 0) {
                //dismiss
                dialog.dismiss()
            } else {
                //show update
                binding.progressBar.progress = 100
                binding.hintText.setText(R.string.update_complete)
                binding.backstageDownText.setText(R.string.update_confirm)
                binding.backstageDownText.setOnClickListener {
                    installApk(id)
                }
                binding.backstageDownText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Joins the JSON array of description lines with newlines: ["Fixes","Faster start"] becomes
     * two lines. A description that isn't a JSON array throws JSONException, which is swallowed,
     * so no reminder appears. OK on the tip starts the download with the given url and version.
     */
    private fun showUpdateReminder(activity: FragmentActivity, updateDesc: String, forceUpdate: Boolean, downUri: String, version: String? = null) {

        try {
            val array = JSONArray(updateDesc)
            val builder = StringBuilder()
            var i = 0
            val count = array.length()
            if (count > 0) {
                do {
                    val index = i++
                    builder.append(array.getString(index))
                    // A newline is added only between entries, never after the last.
                    if (index != array.length() - 1){
                        builder.append("\n")
                    }
                } while (i < count)
            }
            val updateTipHelper = UpdateTipHelper(activity)
            updateTipHelper.show(
                    builder.toString(),
                    forceUpdate,
                    okCallback = {
                        downUpdate(downUri, version)
                    })
        } catch (_: JSONException) {
        }
    }

    @JvmStatic
    fun checkUpdate(callback: (needUpdate: Boolean, data: UpdateAppModel.DataBean?) -> Unit) {
        // Reads the channel itself when init() has not set it yet, so a call made before init's
        // delay still sends one.
        if (channel.isEmpty()) channel = readUmengChannel()
        GlobalScope.launch {
            var data: UpdateAppModel.DataBean? = null
            val hasUpdate = withContext(Dispatchers.IO) {
                return@withContext run {
                    val model = fetchUpdateAppModel()
                    if (null == model) {
                        return@run false
                    }
                    data = model.data
                    if (model.data.isUpdate <= 0) {
                        return@run false
                    }
                    try {
                        // lastVersion is a string holding a version code. One that isn't a number
                        // counts as no update.
                        val code = model.data.lastVersion.toInt()
                        return@run code > BuildConfig.VERSION_CODE
                    } catch (_: NumberFormatException) {
                        return@run false
                    }
                }
            }
            withContext(Dispatchers.Main) {
                return@withContext callback(hasUpdate, data)
            }
        }
    }

    /**
     * Automatic flow: fetch, store the model, test the version, then prompt over the top activity
     * only when both the description and the url are present.
     */
    private suspend fun checkUpdate() {
        val model = fetchUpdateAppModel() ?: return
        if (model.data.isUpdate <= 0) return
        // Stored before the version test, so it is kept even when the offered version is not
        // newer.
        updateAppModel = model
        try {
            // only a version above this build's counts as an update
            val code = model.data.lastVersion.toInt()
            if (code <= BuildConfig.VERSION_CODE) {
                return
            }
        } catch (_: Exception) {
            return
        }
        val data = model.data
        val updateDesc = data.updateDesc
        val updateUrl = data.updateUrl
        if (updateDesc.isNullOrEmpty() || updateUrl.isNullOrEmpty()) {
            return
        }
        // UI work runs on the main thread. If no usable activity is on top, the prompt is dropped
        // and never shown later.
        withContext(Dispatchers.Main) {
            val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
            if (null == activity || activity !is FragmentActivity || activity.isDestroyed) return@withContext
            val forceUpdate = model.data.forceUpdate > 0
            showUpdateReminder(activity, updateDesc, forceUpdate, updateUrl, model.data.lastVersion)
        }
    }

    @JvmStatic
    fun downUpdate(uriPath: String, version: String? = null) {
        // A request is built on every call, but it is enqueued only while downId is null. The
        // progress dialog opens either way.
        val downloadManager = getDownloadManager() ?: return
        val request = getDownRequest(uriPath, version)
        setReceiver()
        if (downId == null) {
            downId = downloadManager.enqueue(request)
        }
        showDownProgressDialog()
    }

    private fun getAppName(): String {
        try {
            val packageManager = BaseApp.getAppContext().packageManager
            val packageInfo = packageManager.getPackageInfo(BaseApp.getAppContext().packageName, 0)
            // labelRes is the string resource of the app label. A label that isn't a resource
            // throws, and the catch falls back to an empty name.
            val labelRes = packageInfo.applicationInfo!!.labelRes
            return BaseApp.getAppContext().resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Looks up the channel meta-data value in channelNames. A missing or unknown value returns an
     * empty string.
     */
    private fun readUmengChannel(): String = run {
        val channelId = com.blankj.utilcode.util.MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
        if (isTest){
            L.e(channelId)
        }
        channelNames[channelId] ?: ""
    }

    /**
     * Targets the app-specific downloads directory, with a file named after the app label. Any
     * existing file with that name is deleted before the request is built.
     */
    private fun getDownRequest(uriPath: String, version: String?): DownloadManager.Request {
        val uri = Uri.parse(uriPath)
        val name = getAppName()
        val downloadDir = BaseApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadDir, name)
        if (file.exists()) {
            file.delete()
        }
        val request = DownloadManager.Request(uri)
        request.setTitle(name)
        request.setDestinationUri(Uri.fromFile(file))
        return request
    }

    private fun getDownloadManager(): DownloadManager? {
        // The as? cast yields null when no DownloadManager is available, and every caller then
        // returns early.
        return BaseApp.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
    }


    /**
     * Turns the callback-style request into a suspend call on the main dispatcher. It resumes with
     * the response on success and with null on any error, so callers only test for null.
     */
    private suspend fun fetchUpdateAppModel(): UpdateAppModel? = withContext(Dispatchers.Main) {
        suspendCoroutine { continuation ->
            RequestHelper.checkVersion(channel, object : BaseObserver<UpdateAppModel>() {
                override fun onSuccess(data: UpdateAppModel?) {
                    continuation.resume(data)
                }

                override fun onError(e: Throwable) {
                    continuation.resume(null)
                }
            })
        }
    }


    fun installApk(id: Long) {
        // Clears the tracked id and stops any polling first, so a later update starts a fresh
        // download. It returns quietly when no file URI is available for the id.
        downId = null
        isShowDownProgress = false
        val downManager = UpdateUtils.getDownloadManager() ?: return
        val downIdUri = downManager.getUriForDownloadedFile(id) ?: return
        com.blankj.utilcode.util.AppUtils.installApp(downIdUri)
    }

    fun setUpdateAppModel(updateAppModel: UpdateAppModel?) {
        this.updateAppModel = updateAppModel
    }

    /**
     * True only when id matches the tracked download; false whenever none is tracked.
     */
    fun compareDownId(id: Long) = downId == id

    fun getUpdateAppModel(): UpdateAppModel? {
        return updateAppModel
    }

    /**
     * Same test as the public checkUpdate, but as a suspend call that returns only the verdict; it
     * neither stores the model nor shows anything.
     */
    suspend fun hasUpdate(): Boolean {
        val model = fetchUpdateAppModel() ?: return false
        val data = model.data
        if (data.isUpdate <= 0) return false
        try {
            val code = data.lastVersion.toInt()
            if (code <= BuildConfig.VERSION_CODE) {
                return false
            }
        } catch (_: NumberFormatException) {
            return false
        }
        return true
    }

}
