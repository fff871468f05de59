/*
 * Wraps StringFogImpl to turn strings into Base64 text and back, keyed either by the package name
 * stored by init or by an explicit key.
 */
package app.net.utils

import android.content.Context
import android.util.Base64
import com.github.megatronking.stringfog.xor.StringFogImpl

/**
 * 基于 StringFogImpl 的字符串加解密，默认以包名作为密钥
 */
object StringFog {

    /**
     * Stays null until init runs; in that case the one-argument encrypt and decrypt pass null as
     * the key.
     */
    private var key: String? = null
    private val IMPL = StringFogImpl()

    fun overflow(value: String): Boolean {
        return !IMPL.shouldFog(value)
    }

    fun overflow(value: String, key: String): Boolean {
        return !IMPL.shouldFog(value)
    }

    fun encrypt(value: String): String {
        // NO_WRAP keeps the Base64 output on a single line, and decrypt decodes with the same
        // flag.
        return Base64.encodeToString(IMPL.encrypt(value, key?.toByteArray()), Base64.NO_WRAP)
    }

    fun encrypt(value: String, key: String): String {
        return Base64.encodeToString(IMPL.encrypt(value, key.toByteArray()), Base64.NO_WRAP)
    }

    /**
     * 使用之前需要先初始化
     * @param context   AppContext,为了获取[Context.packageName]用于密匙
     */
    fun init(context: Context) {
        key = context.packageName
    }

    fun decrypt(value: String): String {
        return IMPL.decrypt(Base64.decode(value, Base64.NO_WRAP), key?.toByteArray())
    }

    fun decrypt(value: String, key: String): String {
        return IMPL.decrypt(Base64.decode(value, Base64.NO_WRAP), key.toByteArray())
    }
}
