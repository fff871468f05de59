/* Replacement for NewbieGuide's listener (JitPack only; see com.app.hubert.guide.NewbieGuide): a page's layout is up. */
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
