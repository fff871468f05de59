/*
 * Replaces the Album library (com.yanzhenjie:album): it is served, but built on the old Android
 * support library, which this build can't have. A small picker with the members the app calls: it
 * hands on to the system's picker (ACTION_GET_CONTENT) or camera and returns the chosen file.
 */
package com.yanzhenjie.album.api.widget;

import android.content.Context;

/**
 * The picker's look; here its title, shown on the system's chooser.
 */
public class Widget {

    private final CharSequence title;

    private Widget(CharSequence title) {
        this.title = title;
    }

    public static Builder newLightBuilder(Context context) {
        return new Builder(context);
    }

    public CharSequence getTitle() {
        return title;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;

        Builder(Context context) {
            this.context = context;
        }

        public Builder title(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Widget build() {
            return new Widget(title);
        }
    }
}
