/*
 * Erases stroked regions from a bitmap off the main thread and reports the result through
 * callbacks. eraseAsync is the entry point: it calls eraseRemote on a Default dispatcher thread,
 * passes the result through the caller's mapFunction on the IO dispatcher, then calls onSuccess or
 * onFail on the main thread. eraseRemote draws a mask on a canvas borrowed from CanvasUtils and
 * passes the bitmap and mask to SyneRix.execute.
 */
package com.norletor.pretouch

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.arch.core.util.Function
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.norletor.pretouch.imageedit.StrokePath
import com.norletor.pretouch.utils.CanvasUtils
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.synerix.SyneRix
import java.util.LinkedList

/**
 * The private constructor allows only one instance, which the companion holds.
 */
class BlurProcessor private constructor() {

    companion object {
        val instance = BlurProcessor()

        /**
         * Any throwable from erasing or from mapFunction is logged and sent to onFail instead of
         * onSuccess.
         */
        @JvmStatic
        fun eraseAsync(
            src: Bitmap,
            maskLinkedList: LinkedList<StrokePath>,
            onSuccess: Consumer<Bitmap>,
            onFail: Consumer<Throwable>,
            mapFunction: Function<Bitmap, Bitmap>
        ) {
            val owner = ProcessLifecycleOwner.get()
            // The work runs on a Default dispatcher thread and both callbacks on the main thread,
            // since they update the editor. The scope belongs to the whole process, not to any screen.
            owner.lifecycleScope.launch (Dispatchers.Default) {
                try {
                    val erase = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        instance.eraseRemote(src, maskLinkedList)
                    } else {
                        null
                    }
                    // mapFunction runs on the IO dispatcher, so it may block, and its return value
                    // is what onSuccess receives.
                    val mapAsync = withContext(Dispatchers.IO) {
                         mapFunction.apply(erase)
                    }
                    withContext(Dispatchers.Main) { onSuccess.accept(mapAsync) }
                } catch (e: Throwable) {
                    Log.e("test_", "${e.message}")
                    withContext(Dispatchers.Main) { onFail.accept(e) }
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private suspend fun eraseRemote(
        bitmap: Bitmap,
        list: LinkedList<StrokePath>
    ) : Bitmap {
        // Anti-aliasing with round caps and joins gives each mask stroke soft, rounded ends.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.color = Color.WHITE
        // Mask: black background with the strokes to erase drawn in white
        val canvas = CanvasUtils.getCanvas()
        // The mask matches the source size, so each mask pixel lines up with a source pixel.
        val mask = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(mask)
        canvas.drawColor(Color.BLACK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (stroke in list) {
                // Strokes are widened by half in the mask, so a 20 px stroke covers 30 px.
                paint.strokeWidth = stroke.strokeWidth * 1.5f
                canvas.drawPath(stroke.path, paint)
            }
        }
        // The shared canvas is returned before the execute call, so it is not held during it.
        CanvasUtils.putCanvas(canvas)
        try {
            return SyneRix.execute(bitmap, mask, 30000)
        } finally {
            // The mask is recycled whether execute returns or throws, while the source bitmap is
            // left to the caller.
            mask.recycle()
        }
    }
}
