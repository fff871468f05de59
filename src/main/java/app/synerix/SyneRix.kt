/*
 * Uploads a source image and a mask as PNG files in one multipart request to a remote endpoint and
 * returns the Bitmap the service sends back. init must run before either execute overload, because
 * it sets the lateinit request parameter and cache directory. The Bitmap overload writes both
 * images to the cache directory in parallel, and the path overload uses existing files. Both build
 * the same multipart body and send it through the private execute.
 */
package app.synerix

import android.content.Context
import android.graphics.Bitmap
import app.net.RetrofitFactory
import app.net.utils.RsaUtils
import app.net.utils.StringCipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

object SyneRix {

    private const val KEY = "SyneRix"

    // RSA-encrypted request parameter, built in init()
    private lateinit var param : String

    private lateinit var cacheDir : File

    private val baseUrl
        get() = StringCipher.decrypt("OB0XBE9dSn1dSFRBVUBVXH5RWk5MQlZ5QQ==",KEY)

    private var srcCacheHashCode = 0

    private var maskCacheHashCode = 0

    /**
     * Java callers get overloads with and without temDirPath. The result is true when the cache
     * directory already exists or mkdirs created it.
     */
    @JvmOverloads
    @JvmStatic
    fun init(
        context : Context,
        key:String,
        temDirPath: String? = null
    ) : Boolean{
        // The public key is the third "-----"-separated section of the decoded key. When the
        // hidden strings can't be read (StringCipher) there is no parameter, and the erase fails
        // when it runs instead of here.
        param = runCatching {
            // Any failure here gives an empty parameter, such as a decoded key with fewer than
            // three sections making index 2 throw.
            StringCipher.decrypt("K0sCBAU5ADBMXEceBAMCOjEZEz8QC0c0", KEY)
            .let { text->
                RsaUtils.encryptByPublicKey(text,StringCipher.decrypt(key).split("-----")[2])
                    .replace("\n","")
                    .replace("\r","")
            }
        }.getOrDefault("")
        // An explicit temDirPath is used as given; otherwise a KEY-named folder goes under
        // external cache, or internal cache when externalCacheDir is null.
        cacheDir = temDirPath?.let { pathStr ->
            File(pathStr)
        } ?: run {
            File(context.externalCacheDir ?: context.cacheDir, KEY)
        }
        return if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }else {
            true
        }
    }

    private fun saveBitmapToCache(bitmap: Bitmap, isSrc: Boolean) : File {
        // Fixed names mean each call overwrites the previous src or mask file.
        val file = File(cacheDir, if (isSrc) "src" else "mask")
        var cached  = if (isSrc) {
            srcCacheHashCode == bitmap.hashCode() && file.exists()
        } else {
            maskCacheHashCode == bitmap.hashCode() && file.exists()
        }
        if (cached) {
            return file
        }
        FileOutputStream(file).use {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.flush()
        }
        return file
    }

    private fun createBody(srcFile: File, maskFile: File) : MultipartBody {
        // Both parts are labelled image/png whatever the files actually contain.
        val mediaType = "image/png".toMediaType()
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("img", srcFile.name, srcFile.asRequestBody(mediaType))
            .addFormDataPart("img_mask", maskFile.name, maskFile.asRequestBody(mediaType))
            .build()
    }

    private suspend fun execute(body : MultipartBody) : Bitmap {
        // A Retrofit instance is requested from RetrofitFactory for the base URL on every call.
        return RetrofitFactory.getRetrofit(baseUrl)
            .create(Api::class.java)
            .requestAsync(param, body)
            .await()
    }

    suspend fun execute(src: Bitmap, mask: Bitmap, overtimeTime: Long = Long.MAX_VALUE) : Bitmap
    = withContext(Dispatchers.IO) {
        // With the Long.MAX_VALUE default there is no practical limit; otherwise
        // TimeoutCancellationException ends the save and upload.
        withTimeout(overtimeTime) {
            val srcFileDeferred = async(Dispatchers.IO) { saveBitmapToCache(src, true) }
            val maskFileDeferred = async(Dispatchers.IO) { saveBitmapToCache(mask, false) }
            val srcFile = srcFileDeferred.await()
            val maskFile = maskFileDeferred.await()
            val body = createBody(srcFile, maskFile)
            execute(body)
        }
    }

    /**
     * Files are not checked here; OkHttp reads them only when the body is written, so a missing
     * path fails during the request.
     */
    suspend fun execute(src: String, mask: String, overtimeTime: Long = Long.MAX_VALUE) : Bitmap
            = withContext(Dispatchers.IO) {
        withTimeout(overtimeTime) {
            val srcFile = File(src)
            val maskFile = File(mask)
            val body = createBody(srcFile, maskFile)
            execute(body)
        }
    }
}
