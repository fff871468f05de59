/*
 * Runs an FFmpeg command array in the background and reports its progress and outcome to an
 * OnEditorListener. exec builds a task and runs it at once. run registers the task for statistics,
 * executes the command off the main thread, then calls the listener on the main dispatcher. apply
 * turns each statistics update into a capped progress fraction.
 */
package com.norletor.pretouch.ffmpeg

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.Statistics
import com.arthenica.mobileffmpeg.StatisticsCallback
import com.norletor.pretouch.ffmpeg.listener.OnEditorListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Ffmpeg 隔离运行任务
 */
class FFmpegTask private constructor(private val cmds: Array<String>, private val duration: Long, private val listener: OnEditorListener): Runnable, StatisticsCallback {

    companion object {
        fun exec(cmds: Array<String>, duration: Long, listener: OnEditorListener) = FFmpegTask(cmds, duration, listener).run()
    }

    override fun apply(statistics: Statistics) {
        // For example, time 2 with duration 5000 gives 2 / 5000 × 1000 = 0.4; any larger ratio is
        // capped at 1.0.
        val progress = statistics.time.toFloat() / duration * 1000f
        listener.onProgress(progress.coerceAtMost(1.0f))
    }

    override fun run() {
        // Registered before execution starts, so statistics from this run reach apply.
        Config.enableStatisticsCallback(this)
        GlobalScope.launch(Dispatchers.Main) {
            val result = GlobalScope.async {
                FFmpeg.execute(cmds)
            }.await()
            // 0: success, 255: cancelled
            when (result) {
                0 -> {
                    listener.onSuccess()
                }
                // A cancelled run (255) is reported the same way as any other non-zero result
                // code.
                255 -> {
                    listener.onFailure()
                }
                else -> {
                    listener.onFailure()
                }
            }
        }
    }

}
