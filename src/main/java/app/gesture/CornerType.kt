/*
 * Source-only annotation grouping four integer constants, 0 to 3; it is discarded at compile time.
 */
package app.gesture

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class CornerType {
    companion object {
        const val TYPE_ZERO = 0
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
    }
}
