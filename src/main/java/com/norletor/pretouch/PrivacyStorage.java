/*
 * Stores one privacy flag in the default MMKV instance under the key privacy; reads return false
 * until it is set.
 */
package com.norletor.pretouch;

import com.tencent.mmkv.MMKV;

/**
 * @描述：存储配置隐私权
 */
public class PrivacyStorage {

    private static MMKV store = MMKV.defaultMMKV();
    public static Boolean getPrivacy() {

        return store.decodeBool("privacy",false);
    }

    public static void setPrivacy(Boolean key){

        store.encode("privacy", key);
    }
}
