/*
 * Places a width by height rectangle on screen through an android.graphics.Matrix and draws a
 * bitmap with that matrix. It answers questions about the transformed result: corner positions,
 * centre, rotation, scale, translation and whether a point lies inside. The mapped corners and the
 * nine matrix values are cached and recomputed only after a change marks them stale, so every
 * mutator must end in invalidate, directly or through postTranslate. Rotation and scaling are
 * applied as pre-operations about the rectangle's own centre, then a post-translation pins the
 * caller's pivot so it stays where it was on screen.
 */
package app.gesture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF

import androidx.annotation.IntRange
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 使用矩阵记录原来的位置 矩形
 *
 * @property width 矩形的宽
 * @property height 矩形的高
 * @property matrix 代表变换的矩阵
 */
class DetectorRect(
    val width: Int,
    val height: Int,
    private val matrix: Matrix = Matrix(),
) {

    /**
     * 是否需要重新计算变换后的角点
     */
    private var needRefresh = true

    // FOR matrixValues
    private var matrixValuesNeedRefresh = true

    /**
     * 按顺序存的是4个点(左上，右上，左下，右下)，每个点分xy轴。
     * x=points[i*2]
     * y=points[i*2+1]
     */
    private val points = FloatArray(8)

    /**
     * 记录变换值的数组
     */
    private val matrixValues by lazy {
        // Filled by Matrix.getValues in row-major order: scaleX, skewX, transX, skewY, scaleY,
        // transY, then the three perspective entries.
        FloatArray(9)
    }

    /**
     * 临时变换矩阵
     */
    private val temMatrix:Matrix by lazy { Matrix() }
    /**
     * Scratch buffers shared by contains and postRotate, so these calls must not overlap.
     */
    private val temPts by lazy { FloatArray(2) }

    /**
     * Index i runs from 0 to 3 in the corner order given for points.
     */
    private fun setPoint(i: Int, x: Float, y: Float) {
        val realIndex = i * 2
        points[realIndex] = x
        points[realIndex + 1] = y
    }

    private fun Number.toDegrees(): Float {
        return Math.toDegrees(this.toDouble()).toFloat()
    }

    // 绘制
    fun draw(canvas: Canvas, bitmap: Bitmap, paint: Paint? = null) {
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    /**
     * Reused and returned directly by getCenterPointF, so callers see it change on later calls.
     */
    private val centerPointF = PointF()

    /**
     * 获取矩形的中心点
     */
    private fun getCenterPointF(): PointF {
        // The centre is the midpoint of the mapped top-left and bottom-right corners, which holds
        // for any affine matrix. With the identity matrix, a 100 by 50 rectangle gives (50, 25).
        // The getPointF call clears needRefresh, so later calls return the stored value until the
        // next invalidate.
        if (needRefresh) {
            getPointF(0, centerPointF)
            val topLeftX: Float = centerPointF.x
            val topLeftY: Float = centerPointF.y
            getPointF(3, centerPointF)
            val bottomRightX: Float = centerPointF.x
            val bottomRightY: Float = centerPointF.y
            val centerX = (topLeftX + bottomRightX) / 2f
            val centerY = (topLeftY + bottomRightY) / 2f
            centerPointF.set(centerX, centerY)
        }
        return centerPointF
    }

    /**
     * 获取中心x
     */
    private fun getCenterX(): Float {
        return getCenterPointF().x
    }

    /**
     * 获取中心y
     */
    private fun getCenterY(): Float {
        return getCenterPointF().y
    }

    /**
     * All nine values are read at once, at most once per change.
     */
    private fun getMatrixValue(@IntRange(from = 0, to = 9) index: Int): Float {
        if (matrixValuesNeedRefresh) {
            matrixValuesNeedRefresh = false
            matrix.getValues(matrixValues)
        }
        return matrixValues[index]
    }

    /**
     * 更新坐标点
     */
    private fun updatePoints() {
        // Corners are reset to their unmapped positions and then mapped in place as x,y pairs.
        if (needRefresh) {
            setNeedRefresh(false)

            // x0,y0,x1,y1,x2,y2,x3,y3
            // 0,0,w,0,0,h,w,h
            resetPoints()
            matrix.mapPoints(points)
        }
    }

    private fun invalidate() {
        setNeedRefresh(true)
    }

    /**
     * Clearing needRefresh leaves matrixValuesNeedRefresh alone because each cache clears its own
     * flag.
     */
    private fun setNeedRefresh(needRefresh: Boolean) {
        if (needRefresh) {
            matrixValuesNeedRefresh = true
        }
        this.needRefresh = needRefresh
    }

    private fun resetPoints() {
        setPoint(0, 0f, 0f)
        setPoint(1, width.toFloat(), 0f)
        setPoint(2, 0f, height.toFloat())
        setPoint(3, width.toFloat(), height.toFloat())
    }

    /**
     * 点[x,y]是否在绘制的图片范围内
     */
    fun contains(x: Float, y: Float): Boolean {
        // A matrix that cannot be inverted, such as one with zero scale, contains nothing.
        // Otherwise the screen point is mapped back into the rectangle's own coordinates and
        // tested with inclusive edges. For example, after translate(10, 20) the point (15, 30)
        // maps to (5, 10) and lies inside a 100 by 50 rectangle.
        val isInvert = matrix.invert(temMatrix)
        if (!isInvert) return false

        temPts[0] = x
        temPts[1] = y
        temMatrix.mapPoints(temPts)
       return 0f <= temPts[0] && temPts[0] <= width && 0f <= temPts[1] && temPts[1] <= height
    }

    /**
     * 它代表绘制的图片当前的角度
     */
    fun getDegrees(): Float {
        // 逆时针旋转角度
        val radian: Float = atan2(getMatrixValue(1).toDouble(), getMatrixValue(0).toDouble()).toFloat()
        // A 90 degree rotation gives scaleX 0 and skewX -1, so atan2(-1, 0) is -π/2, which is
        // negated to 90.
        return (-radian).toDegrees()
    }

    fun getPointF(type: Int): PointF {
        val pointF = PointF()
        getPointF(type, pointF)
        return pointF
    }

    /**
     * 获取指定序号的角点变换后的坐标
     */
    fun getPointF(type: Int, pointF: PointF) {
        updatePoints()
        val realIndex = type * 2
        pointF.set(points[realIndex], points[realIndex + 1])
    }

    /**
     * 获取绘制的图片X轴的缩放值
     */
    fun getScaleX(): Float {
        // This is the length of the mapped x unit vector. A 90 degree rotation with scale 2 gives
        // scaleX 0 and skewY 2, so the result is 2.
        return sqrt(getMatrixValue(0).toDouble().pow(2.0) + getMatrixValue(3).toDouble().pow(2.0)).toFloat()
    }

    /**
     * 获取绘制的图片Y轴的缩放值
     */
    fun getScaleY(): Float {
        // This is the length of the mapped y unit vector, taken from scaleY and skewX.
        return sqrt(getMatrixValue(4).toDouble().pow(2.0) + getMatrixValue(1).toDouble().pow(2.0)).toFloat()
    }

    /**
     * 获取绘制的图片位置坐标值
     */
    fun getTranslate(): PointF {
        // The translation entries give where local (0,0) lands on screen, which under rotation
        // need not be the visual top-left.
        return PointF(getMatrixValue(2), getMatrixValue(5))
    }

    /**
     * The rotation about the rectangle's centre is followed by a shift of (px,py) minus its
     * rotated image, which together match a rotation about (px,py). With centre (50,25), pivot
     * (0,25) and 180 degrees, the pivot maps to (100,25), so the shift is (-100, 0).
     */
    fun postRotate(degrees: Float, px: Float, py: Float) {
        val halfWidth = width / 2.0F
        val halfHeight = height / 2.0F
        // 算出(px, py)旋转 degrees 后的坐标中心点
        // 需要注意getCenterX()和getCenterY()是经过matrix变换后的中心点坐标
        temMatrix.setRotate(degrees, getCenterX(), getCenterY())
        // 此时temPts代表旋转后px,py应该对应的点
        temPts[0] = px
        temPts[1] = py
        temMatrix.mapPoints(temPts)
        // 以矩形自身的中心旋转
        matrix.preRotate(degrees, halfWidth, halfHeight)
        // 平移使点(px, py)旋转后回到原位
        postTranslate(px - temPts[0], py - temPts[1])
    }

    /**
     * The offsets vx and vy are measured from the mapped centre before the matrix changes. With
     * centre (50,25), pivot (0,25) and sx 2, vx is -50: the left edge moves to -50, then the shift
     * of +50 brings it back to 0. A factor of 1 produces no shift.
     */
    fun postScale(
        sx: Float, sy: Float,
        px: Float, py: Float
    ) {
        val halfWidth: Float = width / 2.0F
        val halfHeight: Float = height / 2.0F

        // 算出(px, py)缩放 sx倍后对应的中心点
        // 需要注意getCenterX()和getCenterY()是经过matrix变换后的中心点坐标
        val vx = px - getCenterX()
        val vy = py - getCenterY()
        matrix.preScale(sx, sy, halfWidth, halfHeight)
        invalidate()
        // 矩阵变换是以(0,0)为起点，但在这里不是，所以偏移为((vx - vx * sx), (vy - vy * sy))
        // 它可以简化为((vx * (1-sx), (vy * (1-sy))
        postTranslate(-vx * (sx - 1), -vy * (sy - 1))
    }

    /**
     * All mutators funnel through here or through reset, so the caches are marked stale after
     * every change.
     */
    fun postTranslate(dx: Float, dy: Float) {
        matrix.postTranslate(dx, dy)
        invalidate()
    }

    fun reset() {
        matrix.reset()
        invalidate()
    }
}
