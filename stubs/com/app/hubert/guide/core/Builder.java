/*
 * Replacement for NewbieGuide's Builder (JitPack only; see com.app.hubert.guide.NewbieGuide): collects the pages
 * of one guide and shows it.
 */
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    final Activity activity;
    final List<GuidePage> pages = new ArrayList<>();
    String label;
    boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The guide's name: without alwaysShow, a guide is shown once per label. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * No label check; the library's show throws when setLabel was not called.
     */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
