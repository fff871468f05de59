/*
 * Declares named event channels on LiveEventBus, each keyed by a fixed string and typed by its
 * payload. Publishers and observers elsewhere reach the same channel through these static fields.
 * PMIVSY is posted by MMKVUtils.setIsV whenever the membership flag is saved.
 */
package com.norletor.pretouch.utils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

public class LiveDataBusUtils {
    /**
     * 是否显示欢迎界面
     */
    public static Observable<Boolean> CLOSE_WELCOME = LiveEventBus.get("close_welcome", Boolean.class);
    /**
     * 保存草稿
     */
    public static Observable<Boolean> saveDraft = LiveEventBus.get("saveDraft", Boolean.class);
    /**
     * App崩溃
     */
    public static Observable<String> APP_ERROR = LiveEventBus.get("app_error", String.class);
    /**
     * 提示语延迟消失
     */
    public static Observable<Integer> delayDisappears = LiveEventBus.get("delay_disappears", Integer.class);
    /**
     * app的会员状态
     */
    public static Observable<Boolean> PMIVSY = LiveEventBus.get("pmivsy", Boolean.class);
}
