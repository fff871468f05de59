/*
 * Retrofit asks each registered factory for a body converter. This one answers only when the
 * return type is exactly Bitmap, and it decodes the body's byte stream, closing the body whether
 * or not decoding succeeds.
 */
package app.net.converter.factory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

/**
 * Turns a reply body into a [Bitmap] for methods that return one; other types are left to the
 * next converter.
 */
class AppConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        if (type != Bitmap::class.java) return null
        // decodeStream returns null for data it can't read. That null becomes an IOException,
        // which fails the call.
        return Converter<ResponseBody, Bitmap> { body ->
            body.use { BitmapFactory.decodeStream(it.byteStream()) } ?: throw IOException("the reply is not an image")
        }
    }

    companion object {
        @JvmStatic
        fun create() = AppConverterFactory()
    }
}
