/* Replacement for NewbieGuide's listener (JitPack only; see com.app.hubert.guide.NewbieGuide): draws over a highlight. */
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
