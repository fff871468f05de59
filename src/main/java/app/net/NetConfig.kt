/*
 * Setup entry points: init hands the context to StringFog for its key, and setLogLive changes the
 * shared logging interceptor's level.
 */
package app.net

import android.content.Context
import app.net.utils.StringFog
import okhttp3.logging.HttpLoggingInterceptor

object NetConfig {

    /**
     * 初始化字符串加解密所用的密钥
     */
    @JvmStatic
    fun init(context: Context) {
        StringFog.init(context)
    }

    fun setLogLive(level: HttpLoggingInterceptor.Level) {

        RetrofitFactory.httpLoggingInterceptor.apply {
            this.level = level
        }
    }

}
