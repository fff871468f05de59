/*
 * Builds, once and on first use, the single Retrofit service for network calls. It runs on an
 * OkHttp client with fixed timeouts, a per-host in-memory cookie jar, no proxy and a response
 * converter that decrypts bodies. Every outgoing request passes through interceptRequest, which
 * gathers its parameters and a millisecond timestamp into one JSON object and encrypts it with
 * DesCipher. The result is sent as a single encData parameter: a form field for POST, otherwise
 * the query string. It then adds the common headers. The getter is synchronized so concurrent
 * first callers share one instance.
 */
package account.net

import android.os.Build
import android.util.Log
import com.norletor.pretouch.BaseApp
import com.norletor.pretouch.converter.DecryptingGsonConverterFactory
import com.norletor.pretouch.converter.DesCipher
import com.norletor.pretouch.net.ApiService
import com.norletor.pretouch.net.NetIpHolder
import com.norletor.pretouch.utils.L
import com.norletor.pretouch.utils.UrlUtils
import com.norletor.pretouch.utils.jniutil.JniUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

object ServerAPI {
    private var api: ApiService? = null
    /**
     * Cookies are keyed by host only, so every port and path of a host shares them. A response
     * that sets cookies replaces the whole stored list for its host rather than merging with it.
     */
    private val cookieStore = HashMap<String, List<Cookie>>()

    @JvmStatic
    val aPI: ApiService
        /**
         * The base URL is read from NetIpHolder only when the service is first built, so later
         * changes there do not reach the cached instance.
         */
        @Synchronized get() {
            if (null == api) {
                val builder = OkHttpClient().newBuilder()
                builder.readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .connectTimeout(10L, TimeUnit.SECONDS)

                val cookieJar: CookieJar = object :
                    CookieJar {
                    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                        cookieStore[url.host] = cookies
                    }

                    override fun loadForRequest(url: HttpUrl): List<Cookie> {
                        var cookieList = cookieStore[url.host]
                        // A host with no stored cookies gets an empty list instead of null.
                        if (cookieList == null) cookieList = ArrayList()
                        return cookieList
                    }
                }
                // Proxy.NO_PROXY makes the client connect directly, ignoring any system proxy
                // setting.
                builder.cookieJar(cookieJar).addInterceptor(requestHeader).proxy(Proxy.NO_PROXY)
                val gson = GsonBuilder().setLenient().create()
                api = Retrofit.Builder().baseUrl(NetIpHolder.netIp)
                    .client(builder.build()).addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(DecryptingGsonConverterFactory.create(gson))
                    .build().create(
                        ApiService::class.java
                    )
            }
            return api!!
        }

    private val httpLoggingInterceptor: Interceptor
        private get() {
            val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    Log.e("OkHttp", "log = $message")
                }
            })
            // BODY level logs headers and full bodies of both requests and responses.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return loggingInterceptor
        }

    // 对请求参数加密并添加公共header
    private val requestHeader: Interceptor
        private get() = Interceptor { chain ->
            interceptRequest(chain)
        }

    private fun interceptRequest(chain: Interceptor.Chain): Response {
        val newRequest: Request
        val originRequest = chain.request()
        // Only POST form bodies with at least one field are re-encoded. Any other POST body,
        // including an empty form, JSON, multipart or none, is kept as is and only gains headers.
        if (originRequest.method == "POST") {
            if (originRequest.body is FormBody && originRequest.body != null && (originRequest.body as FormBody?)!!.size > 0) {
                val builder = FormBody.Builder()
                val castFormBody = originRequest.body as FormBody?
                val jsonObject = JsonObject()
                // Each field value is added as a string, so a=1&b=x becomes
                // {"a":"1","b":"x","timestamp":...}. A repeated name keeps only its last value.
                for (index in 0 until castFormBody!!.size) {
                    jsonObject.addProperty(castFormBody.name(index), castFormBody.value(index))
                }
                jsonObject.addProperty("timestamp", System.currentTimeMillis())
                try {
                    L.e(
                        "---------发送数据加密前： $jsonObject",
                        "---------发送数据加密后： " + DesCipher.desEncrypt(jsonObject.toString())
                    )
                    // If encryption throws, the error is only printed and the request is still
                    // sent with an empty form in place of the original fields.
                    builder.add("encData", DesCipher.desEncrypt(jsonObject.toString()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val requestBuilder = originRequest.newBuilder().post(
                    builder.build()
                )
                addHeader(requestBuilder) //添加header
                newRequest = requestBuilder.build()
            } else {
                val requestBuilder = originRequest.newBuilder()
                addHeader(requestBuilder) //添加header
                newRequest = requestBuilder.method(originRequest.method, originRequest.body)
                    .build()
            }
        } else {
            // Every non-POST request, whatever its method, is rebuilt as a GET.
            var urlString = originRequest.url.toString()
            val kv = UrlUtils.urlSplit(urlString)
            // With no key-value pairs found, the URL is left unchanged.
            if (kv.size > 0) {
                val jsonObject = JsonObject()
                for ((key, value) in kv) {
                    jsonObject.addProperty(key, value)
                }
                jsonObject.addProperty("timestamp", System.currentTimeMillis())
                try {
                    val cipherStr = DesCipher.desEncrypt(jsonObject.toString())
                    // Everything after the first '?' is replaced, so "/p?a=1&b=2" becomes
                    // "/p?encData=<cipher>", with the cipher text inserted without URL encoding.
                    // If encryption fails, the original URL with its plain parameters is kept.
                    urlString = String.format(
                        "%s?encData=%s",
                        *arrayOf<Any>(urlString.split("\\?".toRegex()).toTypedArray()[0], cipherStr)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val requestBuilder =
                originRequest.newBuilder().url(urlString).get()
            addHeader(requestBuilder) //添加header
            newRequest = requestBuilder.build()
        }
        return chain.proceed(newRequest)
    }

    /**
     * Headers are appended rather than replaced, so a header of the same name already on the
     * request stays alongside. Language is "cn" for a Chinese locale and "en" otherwise.
     */
    fun addHeader(request: Request.Builder) {
        request.addHeader(
            "language", if (BaseApp.isChineseLocale()) "cn" else "en"
        ).addHeader(
            "appId", JniUtils.getAccKey()
        ).addHeader(
            "clientId", BaseApp.launchTime
        ).addHeader(
            "osVersion", Build.VERSION.SDK_INT.toString()
        )
    }
}
