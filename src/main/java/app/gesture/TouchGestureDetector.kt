/*
 * Turns raw touch events into translate, rotate and scale callbacks, using at most two tracked
 * pointers. Pointer holds one pointer id with its previous and current coordinates. onTouchEvent
 * keeps firstPointer and secondPointer in step with down and up actions. On each move,
 * updatePointers re-syncs those two against the pointers in the event, and each Pointer's update
 * moves current into last before reading new coordinates. One valid pointer gives a plain
 * translation; two give the midpoint shift, the change in angle of the line between them, and the
 * ratio of their distances.
 */
package app.gesture

import android.view.MotionEvent
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

class TouchGestureDetector {

    /**
     * Tracks one pointer id across events; coordinates start as NaN, meaning no sample has been
     * read yet.
     */
    class Pointer {
        private val pointerId: Int
        var lastX: Float = Float.NaN
            private set
        var lastY: Float = Float.NaN
            private set
        var currX: Float = Float.NaN
            private set
        var currY: Float = Float.NaN
            private set

        constructor(pointerId: Int) {
            this.pointerId = pointerId
        }

        constructor(event: MotionEvent) : this(event.getPointerId(event.actionIndex))

        private fun readX(event: MotionEvent): Float {
            val pointerIndex = event.findPointerIndex(pointerId)
            return if (pointerIndex >= 0) event.getX(pointerIndex) else Float.NaN
        }

        private fun readY(event: MotionEvent): Float {
            val pointerIndex = event.findPointerIndex(pointerId)
            return if (pointerIndex >= 0) event.getY(pointerIndex) else Float.NaN
        }

        /**
         * Returns true only when both the previous and this event supplied coordinates. A new
         * Pointer therefore returns false on its first call, and a pointer absent from the event
         * reads as NaN.
         */
        fun update(event: MotionEvent): Boolean {
            lastX = currX
            lastY = currY
            currX = readX(event)
            currY = readY(event)

            return !lastX.isNaN() && !lastY.isNaN() && !currX.isNaN() && !currY.isNaN()
        }

        // Matches a MotionEvent (by its action pointer), another Pointer, or a raw pointer id.
        override fun equals(other: Any?): Boolean {
            // Not symmetric: a Pointer can equal an Int or a MotionEvent, but those never equal a
            // Pointer, so callers keep the Pointer as receiver.
            other?.let {

                if (other is MotionEvent) {
                    val i = other.getPointerId(other.actionIndex)
                    return pointerId == i
                }

                if (other is Pointer) {
                    return pointerId == other.pointerId
                }

                if (other is Int) {
                    return pointerId == other
                }

            }
            return false
        }

        fun hasPointer(event: MotionEvent): Boolean {
            return event.findPointerIndex(pointerId) >= 0
        }

        /**
         * Uses the id alone, consistent with the Pointer-to-Pointer case of equals.
         */
        override fun hashCode(): Int {
            return pointerId
        }

        override fun toString(): String {
            return "TouchEvent(pointerId=$pointerId, " +
                    "lastX=$lastX, " +
                    "lastY=$lastY, " +
                    "x=$currX, " +
                    "y=$currY" +
                    ")"
        }

    }

    interface GestureListener {
        fun onTranslate(tx: Float, ty: Float)
        fun onRotate(degrees: Float, cx: Float, cy: Float)
        fun onScale(scale: Float, cx: Float, cy: Float)
    }

    var listener: GestureListener? = null

    /**
     * The two pointers whose motion drives the gestures; further pointers are ignored until one of
     * these lifts.
     */
    private var firstPointer: Pointer? = null
    private var secondPointer: Pointer? = null

    // Re-syncs the tracked pointers with the pointers present in the event.
    private fun updatePointers(event: MotionEvent) {
        val fp = firstPointer
        val sp = secondPointer
        // If the first pointer is still present, only the second is checked; it is replaced when
        // missing or sharing the first's id.
        if (fp != null && fp.hasPointer(event)) {
            if (sp == null || !sp.hasPointer(event) || sp == fp) {
                if (event.pointerCount < 2) {
                    secondPointer = null
                } else {
                    val pointerCount = event.pointerCount
                    // Takes the lowest-index pointer whose id differs from the first.
                    for (i in 0 until pointerCount) {
                        val id = event.getPointerId(i)
                        if (!fp.equals(id)) {
                            secondPointer = Pointer(id)
                            break
                        }
                    }
                }
            }
        } else {
            // If the first pointer is gone, both are rebuilt from indices 0 and 1, so their next
            // update returns false and this move sends no callbacks.
            firstPointer = Pointer(event.getPointerId(0))
            secondPointer =
                if (event.pointerCount < 2) null else Pointer(event.getPointerId(1))
        }
    }

    /**
     * Converts a radian value of any numeric type to degrees as a Float.
     */
    private fun toDegrees(number: Number): Float {
        return Math.toDegrees(number.toDouble()).toFloat()
    }

    fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                firstPointer = Pointer(event)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                if (secondPointer == null) {
                    secondPointer = Pointer(event)
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Acts only while a second pointer is tracked; if the first one lifts, the second
                // is promoted to first.
                var removed: Pointer? = null
                secondPointer?.let { second ->
                    if (second.equals(event)) {
                        removed = secondPointer
                        secondPointer = null
                    } else {
                        firstPointer?.let { first ->
                            if (first.equals(event)) {
                                removed = firstPointer
                                firstPointer = secondPointer
                                secondPointer = null
                            }
                        }
                    }
                }

                // Pick a remaining pointer as the new second one.
                removed?.let {
                    // With three or more pointers, counting the lifting one, the first id that is
                    // neither the lifted nor the first pointer becomes the new second.
                    if (event.pointerCount >= 3) {
                        firstPointer?.let { first ->
                            val pointerCount = event.pointerCount
                            for (i in 0 until pointerCount) {
                                val id = event.getPointerId(i)
                                if (!it.equals(id) && !first.equals(id)) {
                                    secondPointer = Pointer(id)
                                    break
                                }
                            }
                        }
                    }
                }
            }

            // Clears only the first pointer; on the next move updatePointers finds it missing and
            // rebuilds both.
            MotionEvent.ACTION_UP -> {
                firstPointer = null
            }

            MotionEvent.ACTION_MOVE -> {
                updatePointers(event)
                var fp = firstPointer
                var sp = secondPointer
                // Without two valid samples for the first pointer there is no delta, so the event
                // is consumed with no callback.
                if (fp == null) {
                    return true
                } else
                    if (!fp.update(event)) return true

                val fpx1 = fp.lastX
                val fpy1 = fp.lastY
                val fpx2 = fp.currX
                val fpy2 = fp.currY

                // A lone pointer's movement is sent as translation. Otherwise the second pointer
                // is updated, and the move is dropped if it lacks a previous sample.
                if (sp == null) {
                    listener?.onTranslate(fpx2 - fpx1, fpy2 - fpy1)
                    return true
                } else
                    if (!sp.update(event))
                        return true

                val spx1 = sp.lastX
                val spy1 = sp.lastY
                val spx2 = sp.currX
                val spy2 = sp.currY

                // Midpoints before and after; their difference is the translation. Example: the
                // first pointer stays at (0,0) while the second moves from (10,0) to (0,10), so
                // the centre goes from (5,0) to (0,5) and the translation is (-5,5).
                val cx1 = (fpx1 + spx1) / 2
                val cy1 = (fpy1 + spy1) / 2
                val cx2 = (fpx2 + spx2) / 2
                val cy2 = (fpy2 + spy2) / 2

                val dx = cx2 - cx1
                val dy = cy2 - cy1

                listener?.onTranslate(dx, dy)

                // Angle of the first-to-second vector. In the example it goes from 0 to π/2
                // radians, so theta is 90 degrees about the new centre.
                val angle1 = atan2(spy1 - fpy1, spx1 - fpx1)
                val angle2 = atan2(spy2 - fpy2, spx2 - fpx2)
                val theta = toDegrees(angle2 - angle1)

                listener?.onRotate(theta, cx2, cy2)

                // Ratio of the pointers' distance after the move to before it; in the example both
                // are 10, so the scale is 1.
                val dis1 = sqrt((fpx1 - spx1).pow(2) + (fpy1 - spy1).pow(2))
                val dis2 = sqrt((fpx2 - spx2).pow(2) + (fpy2 - spy2).pow(2))
                val scaleFactor = dis2 / dis1

                listener?.onScale(scaleFactor, cx2, cy2)
            }
        }

        // Every event is reported as consumed, whatever its action.
        return true
    }

}
