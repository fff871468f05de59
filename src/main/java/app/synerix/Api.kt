/*
 * Declares a Retrofit POST to lama relative to the base URL, with param as a query value,
 * returning a Deferred Bitmap that needs a matching call adapter.
 */
package app.synerix

import android.graphics.Bitmap
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface Api {

    /**
     * 异步请求 lama 接口，返回结果图片
     */
    @POST("lama")
    fun requestAsync(
        @Query("param") param: String,
        @Body body: RequestBody
    ): Deferred<Bitmap>
}
