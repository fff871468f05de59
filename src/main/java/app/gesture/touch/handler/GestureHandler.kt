/*
 * Touch events go to a private detector whose listener is this handler, so each gesture it reads
 * comes straight back here and is added onto the rect's current transform about the given centre.
 */
package app.gesture.touch.handler

import android.view.MotionEvent
import app.gesture.DetectorRect
import app.gesture.TouchGestureDetector

/**
 * Applies the drags, turns and pinches that TouchGestureDetector reads to a DetectorRect.
 */
class GestureHandler(private val rect: DetectorRect) : TouchGestureDetector.GestureListener {

    private val detector = TouchGestureDetector().also { it.listener = this }

    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)

    override fun onTranslate(tx: Float, ty: Float) = rect.postTranslate(tx, ty)

    override fun onRotate(degrees: Float, cx: Float, cy: Float) = rect.postRotate(degrees, cx, cy)

    /**
     * Scaling is uniform: the one factor is used for both axes.
     */
    override fun onScale(scale: Float, cx: Float, cy: Float) = rect.postScale(scale, scale, cx, cy)
}
