package com.norletor.pretouch.utils

import android.content.Intent
import me.jessyan.autosize.utils.LogUtils

object DeepLinkHelper {

    /**
     * Extra keys written below; readers must use the same names, and TEMPLATE_DL_URI holds a Uri.
     */
    @JvmStatic val IS_DEEPLINK = "is_deep_link"
    @JvmStatic val IS_DL_TEMPLATE = "is_dl_template"
    @JvmStatic val TEMPLATE_DL_URI = "template_dl_bean"

    /**
     * 示例:
     * knockout://template
     *
     * @param dstIntent 目标Intent
     * @param srcIntent 启动者的Intent
     */
    @JvmStatic
    fun detectTemplateDeepLink(dstIntent: Intent, srcIntent: Intent) {
        try {
            val uri = srcIntent.data
            uri?.let {
                LogUtils.e("------------拿到URI: $uri")
                if (uri.scheme == "knockout" && uri.host == "template") {

                    LogUtils.e("------------(uri.scheme == \"knockout\" && uri.host == \"template\")")
                    dstIntent.putExtra(IS_DEEPLINK, true)
                    dstIntent.putExtra(IS_DL_TEMPLATE, true)
                    dstIntent.putExtra(TEMPLATE_DL_URI, uri)
                }
            }

        } catch (e: Exception) {
        }
    }
}
