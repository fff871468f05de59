/*
 * Builds and caches one Retrofit instance; each call reuses it when the base URL matches,
 * otherwise derives a copy with the new URL and caches that instead.
 */
package app.net

import app.net.adapter.AppCallAdapterFactory
import app.net.converter.factory.AppConverterFactory
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitFactory {

    private var retrofit: Retrofit? = null

    // 日志输出被直接丢弃
    private val loggingInterceptorLazy = lazy {
        HttpLoggingInterceptor {
        }
    }

    internal val httpLoggingInterceptor: HttpLoggingInterceptor
        get() {
            return loggingInterceptorLazy.value
        }

    fun getRetrofit(baseUrl: String): Retrofit {

        val baseHttpUrl = baseUrl.toHttpUrl()

        // 已有实例时复用，baseUrl 不同则基于它重建
        val newRetrofit = retrofit?.let {
            if (it.baseUrl() == baseHttpUrl) it
            else it.newBuilder().baseUrl(baseHttpUrl).build()
        } ?: let {
            val client = OkHttpClient.Builder()
                //可配置读，写超时时长
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                //连接失败时重试
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .build()

            // Converter factories are asked in order, so AppConverterFactory gets first pick and
            // Gson handles the types it declines.
            Retrofit.Builder()
                .baseUrl(baseHttpUrl)
                .client(client)
                .addConverterFactory(AppConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(AppCallAdapterFactory.create())
                .build()
        }

        retrofit = newRetrofit

        return newRetrofit
    }
}
