/*
 * Builds styled text for a TextView by appending pieces to one shared SpannableStringBuilder and
 * marking ranges with spans. Callers get a SpanBuilder from builder(), chain its append methods,
 * then call bindTo for plain display or bindLinks when the text has clickable ranges. Only
 * bindLinks installs the movement method that routes taps to ClickableSpans. The toggle draws a
 * radio-button image over the first character and swaps that image on each tap, and
 * VerticalImageSpan centres images on the text line.
 */
package com.norletor.pretouch.text.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norletor.pretouch.R;

public class SpanHelper {

    /**
     * 获取builder
     *
     * @return
     */
    public static SpanBuilder builder() {
        return new SpanBuilder();
    }

    /**
     * 添加ImageSpan
     *
     * @param context
     * @param sb
     * @param res     资源 图片id
     */
    private static void applyImageSpan(Context context, SpannableStringBuilder sb, int res) {
        // ALIGN_CENTER makes draw below take its centering branch.
        SpanHelper.VerticalImageSpan imageSpan = new SpanHelper.VerticalImageSpan(context, res, ImageSpan.ALIGN_CENTER);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Callback for addToggle, told after each tap which state the toggle moved into.
     */
    public interface ToggleListener {
        void onSelected();

        void onDeselected();
    }

    /**
     * Callback for addLinks, where index is the position of the tapped word in the links argument.
     */
    public interface LinkClickListener {
        void onClick(int index);
    }

    public static class SpanBuilder {
        /**
         * Toggle state flipped by each tap on the toggle span. It starts unselected, matching the
         * first image applied.
         */
        private boolean selected = false;

        private SpannableStringBuilder text = new SpannableStringBuilder();

        public SpanBuilder appendText(CharSequence sequence) {
            text.append(sequence);
            return this;
        }

        public SpanBuilder appendColored(CharSequence sequence, int colored) {
            int start = text.length();
            text.append(sequence);
            int end = text.length();
            text.setSpan(new ForegroundColorSpan(colored), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 添加一个开关
         *
         * @param context
         * @param listener
         * @return
         */
        public SpanBuilder addToggle(Context context, TextView textView, ToggleListener listener) {
            // The builder must already hold at least one character, because the image and click
            // spans cover index 0 to 1 of the whole text.
            SpanHelper.applyImageSpan(context, text, R.drawable.radiobtn_unselect);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    selected = !selected;
                    if (selected) {
                        SpanHelper.applyImageSpan(context, text, R.drawable.radiobtn_select);
                        // The TextView is given the text again so it redraws with the new image.
                        textView.setText(text);
                        listener.onSelected();
                    } else {
                        SpanHelper.applyImageSpan(context, text, R.drawable.radiobtn_unselect);
                        textView.setText(text);
                        listener.onDeselected();
                    }

                }


                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // White text with no underline keeps the clickable character from being styled
                    // as a link.
                    ds.setColor(Color.WHITE);
                    ds.setUnderlineText(false);
                }
            }, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 添加一组链接
         *
         * @param sequence
         * @param color
         * @param listener
         * @param links
         * @return
         */
        public SpanBuilder addLinks(CharSequence sequence, int color, LinkClickListener listener, String... links) {
            // link positions are relative to the appended sequence
            int offset = text.length();
            text.append(sequence);
            for (int i = 0; i < links.length; i++) {
                String word = links[i];
                // Copied into a final local so each click span keeps its own link index.
                final int index = i;
                // Only the first occurrence of each word inside sequence is linked, and a word
                // that is not found gets no span. Example: with 2 characters already in text,
                // sequence "see Terms" and link "Terms", indexOf is 4 and the span covers 6 to 11.
                int indexOf = sequence.toString().indexOf(word);
                if (indexOf >= 0) {
                    int end = indexOf + word.length();
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(index);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    }, offset + indexOf, offset + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }

        public SpanBuilder bindLinks(TextView textView) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops the tapped range from being tinted while it is
            // pressed.
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(text);
            return this;
        }

        /**
         * Sets the text without a movement method, so any clickable spans stay inert here.
         */
        public SpanBuilder bindTo(TextView textView) {
            textView.setText(text);
            return this;
        }

        public SpanBuilder highlightKeywords(CharSequence sequence, int color, String... keywords) {
            // keyword positions are relative to the appended sequence
            int offset = text.length();
            text.append(sequence);
            for (int i = 0; i < keywords.length; i++) {
                String word = keywords[i];
                // Uses the same first-occurrence rule and offset arithmetic as addLinks, with a
                // colour span in place of a click span.
                int indexOf = sequence.toString().indexOf(word);
                if (indexOf >= 0) {
                    int end = indexOf + word.length();
                    text.setSpan(new ForegroundColorSpan(color), offset + indexOf, offset + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }

        /**
         * Private, so instances come only through SpanHelper.builder().
         */
        private SpanBuilder() {
        }
    }

    /**
     * 放在中间的图片
     */
    public static class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
            super(context, resourceId, verticalAlignment);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            // save and restore around the translate keep the shift from leaking into later drawing
            // on the same canvas.
            canvas.save();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Default placement puts the drawable's bottom on the line bottom. The baseline case
            // lifts it by the font descent so it sits on the baseline.
            int transY = bottom - drawable.getBounds().bottom;
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= fm.descent;
            } else if (mVerticalAlignment == ALIGN_CENTER) {
                // 此处即图片居中时的处理
                transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
            }
            // For the centre case, with baseline y = 40, ascent -30 and descent 8, the glyph
            // midpoint is (48 + 10) / 2 = 29, so a drawable 20 high is drawn from 29 - 10 = 19.
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
