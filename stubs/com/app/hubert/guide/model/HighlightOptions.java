/*
 * Replacement for NewbieGuide's HighlightOptions (JitPack only; see com.app.hubert.guide.NewbieGuide): what is
 * drawn over one highlighted view.
 */
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {

    private OnHighlightDrewListener onHighlightDrewListener;

    public OnHighlightDrewListener getOnHighlightDrewListener() {
        return onHighlightDrewListener;
    }

    /**
     * Only the draw listener; NewbieGuide's builder also sets click and guide options.
     */
    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
