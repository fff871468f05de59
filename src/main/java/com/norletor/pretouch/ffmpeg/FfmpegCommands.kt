/*
 * Each job builds an ffmpeg argument list in a CmdList, with -y and the input first and the preset
 * and output path last, then hands it to FFmpegTask.exec together with a duration in microseconds.
 * That duration is the length the result should have, not the source's length. For a speed change
 * it is the source length divided by the speed.
 */
package com.norletor.pretouch.ffmpeg

import android.media.MediaMetadataRetriever
import com.norletor.pretouch.ffmpeg.listener.OnEditorListener

/**
 * Speed and reverse jobs of the video editor, each run as one FFmpegTask.
 */
object FfmpegCommands {

    /**
     * Which streams a speed change keeps: ALL changes video and audio together, VIDEO changes the
     * video and drops the audio (for clips whose audio cannot be changed).
     */
    enum class FfmpegMode {
        ALL, VIDEO
    }

    /**
     * Plays the clip `speed` times as fast, e.g. 2.0 halves its length.
     */
    @JvmStatic
    fun changeSpeed(input: String, output: String, speed: Float, mode: FfmpegMode, listener: OnEditorListener) {
        val cmds = CmdList().append("-y").append("-i").append(input)
        when (mode) {
            FfmpegMode.ALL -> {
                // atempo takes 0.5 to 100, so slower speeds are chained: 0.25 = 0.5 * 0.5.
                val tempo = StringBuilder()
                // Each pass doubles rest and adds one atempo=0.5 stage until rest is at least 0.5.
                // For example, speed 0.3 gives atempo=0.5,atempo=0.6, and 0.5 × 0.6 = 0.3. Speeds
                // of 0.5 and above take no extra stage.
                var rest = speed
                while (rest < 0.5f) {
                    tempo.append("atempo=0.5,")
                    rest /= 0.5f
                }
                tempo.append("atempo=").append(rest)
                // setpts divides each frame's timestamp by the speed, so at speed 2 a frame at 4 s
                // shows at 2 s. The -map options make the output carry only the two filtered
                // streams [v] and [a].
                cmds.append("-filter_complex").append("[0:v]setpts=PTS/$speed[v];[0:a]$tempo[a]")
                        .append("-map").append("[v]").append("-map").append("[a]")
            }
            // -an drops the audio stream, so no tempo chain is built in this mode.
            FfmpegMode.VIDEO -> cmds.append("-filter:v").append("setpts=PTS/$speed").append("-an")
        }
        cmds.append(arrayOf("-preset", "superfast", output))
        // For example, a 10 s clip is 10,000,000 µs, and at speed 2 the duration passed is
        // 5,000,000.
        FFmpegTask.exec(cmds.toTypedArray(), (durationUs(input) / speed).toLong(), listener)
    }

    /**
     * Plays the clip backwards: its frames if `video`, its sound if `audio`.
     */
    @JvmStatic
    fun reverse(input: String, output: String, video: Boolean, audio: Boolean, listener: OnEditorListener) {
        val cmds = CmdList().append("-y").append("-i").append(input)
        if (video) {
            // When video and audio are both false, no filter is added and the clip is only
            // re-encoded.
            cmds.append("-vf").append("reverse")
        }
        if (audio) {
            cmds.append("-af").append("areverse")
        }
        cmds.append(arrayOf("-preset", "superfast", output))
        FFmpegTask.exec(cmds.toTypedArray(), durationUs(input), listener)
    }

    /**
     * The clip's length in microseconds (FFmpegTask measures its progress against it), 0 if it
     * cannot be read.
     */
    private fun durationUs(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L) * 1000L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }
}
