/*
 * Runs FFmpeg argument arrays asynchronously through a single shared instance and passes each
 * execution's log lines and return code to the response handler that started it. execute calls
 * onStart, launches the run and stores the handler under the returned execution id. Log and
 * completion callbacks look up the handler by that id. Completion reports the result, then
 * onFinish, then drops the entry. loadBinary loads nothing.
 */
package com.norletor.pretouch.ffmpeg

import android.content.Context
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.ExecuteCallback
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.LogCallback
import com.arthenica.mobileffmpeg.LogMessage
import com.norletor.pretouch.ffmpeg.exception.ExecException
import com.norletor.pretouch.ffmpeg.exception.FfmpegUnsupportedException
import com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler
import com.norletor.pretouch.ffmpeg.listener.FFmpegLoadBinaryResponseHandler
import kotlin.Throws

class FFmpegProxy private constructor() : LogCallback, ExecuteCallback {

    /**
     * Handlers for executions that have not reported completion, keyed by execution id.
     */
    private val handlerMap = HashMap<Long, FFmpegExecuteResponseHandler>()
    /**
     * Non-null only while execute is registering a run. Callbacks whose id is not yet in the map
     * fall back to it.
     */
    private var currentHandler: FFmpegExecuteResponseHandler? = null

    companion object {
        private var instance: FFmpegProxy? = null

        @JvmStatic
        fun getInstance(context: Context): FFmpegProxy {
            return instance ?: synchronized(this) {
                instance ?: FFmpegProxy().also {
                    instance = it
                }
            }
        }

    }

    init {
        // Every log message the library emits is sent to this instance.
        Config.enableLogCallback(this);
    }

    /**
     * If neither the map nor currentHandler gives a handler, the callback is ignored.
     */
    private fun getHandler(executionId: Long): FFmpegExecuteResponseHandler? {
        return handlerMap[executionId] ?: currentHandler
    }

    override fun apply(message: LogMessage) {
        getHandler(message.executionId)?.onProgress(message.text)
    }

    /**
     * A return code of 0 calls onSuccess and 255 reports "cancel". Any other code, such as 1,
     * reports "fail code:1". onFinish follows in all three cases.
     */
    override fun apply(executionId: Long, returnCode: Int) {
        val handler = getHandler(executionId)
        handler?.let {
            when (returnCode) {
                0 -> {
                    it.onSuccess("success")
                }
                255 -> {
                    it.onFailure("cancel")
                }
                else -> {
                    it.onFailure("fail code:$returnCode")
                }
            }
            it.onFinish()
            handlerMap.remove(executionId)
        }
    }


    @Throws(ExecException::class)
    fun execute(arguments: Array<String>, ffmpegExecuteResponseHandler: FFmpegExecuteResponseHandler) {
        synchronized(handlerMap) {
            // 同步代码块
            currentHandler = ffmpegExecuteResponseHandler
            ffmpegExecuteResponseHandler.onStart()
            val executionId = FFmpeg.executeAsync(arguments, this)
            handlerMap[executionId] = ffmpegExecuteResponseHandler
            currentHandler = null
        }
    }

    fun isFFmpegCommandRunning(): Boolean {
        // True while any run is tracked or while a registration is in progress.
        return handlerMap.size != 0 || currentHandler != null
    }

    fun killRunningProcesses() {
        synchronized(handlerMap) {
            // Cancel is skipped when no execution is tracked.
            if (!handlerMap.isEmpty()) {
                FFmpeg.cancel()
            }
        }
    }

    @Throws(FfmpegUnsupportedException::class)
    fun loadBinary(ffmpegLoadBinaryResponseHandler: FFmpegLoadBinaryResponseHandler) {
        ffmpegLoadBinaryResponseHandler.onStart()
        ffmpegLoadBinaryResponseHandler.onSuccess()
    }


}
