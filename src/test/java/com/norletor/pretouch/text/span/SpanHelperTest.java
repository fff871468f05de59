/*
 * Checks SpanHelper's builder on a TextView. addLinks puts a ClickableSpan on each listed word
 * found in the text, and a tap reports that word's index in the argument list. addToggle adds a
 * clickable image whose taps alternate between onSelected and onDeselected. The spans are read
 * back from the view's Spanned text after bindLinks.
 */
package com.norletor.pretouch.text.span;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpanHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void linksReportTheirPositionInTheList() {
        TextView view = new TextView(context);
        List<Integer> clicked = new ArrayList<>();
        // The words are listed as missing, privacy, terms. missing is not in the text and gets no
        // span, but it still takes index 0, so privacy reports 1 and terms reports 2.
        SpanHelper.builder().appendText("Hi ").addLinks("Read terms and privacy", 0xff0000ff, clicked::add, "missing", "privacy", "terms").bindLinks(view);
        Spanned text = (Spanned) view.getText();
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
        // "Hi " is 3 characters and "Read " 5 more, so terms starts at 8 and ends at 13.
        ClickableSpan terms = text.getSpans(8, 9, ClickableSpan.class)[0];
        assertEquals(13, text.getSpanEnd(terms));
        terms.onClick(view);
        // privacy starts at 3 plus the 15 characters of "Read terms and ", giving 18. Tapping
        // terms first and then privacy gives the list [2, 1].
        text.getSpans(18, 19, ClickableSpan.class)[0].onClick(view);
        assertEquals(List.of(2, 1), clicked);
    }

    @Test
    public void toggleFlipsOnEachTap() {
        TextView view = new TextView(context);
        List<String> events = new ArrayList<>();
        SpanHelper.builder().appendText(" agree").addToggle(context, view, new SpanHelper.ToggleListener() {
            @Override
            public void onSelected() {
                events.add("on");
            }

            @Override
            public void onDeselected() {
                events.add("off");
            }
        }).bindLinks(view);
        Spanned text = (Spanned) view.getText();
        // The toggle's span covers offset 0 of the bound text.
        ClickableSpan toggle = text.getSpans(0, 1, ClickableSpan.class)[0];
        toggle.onClick(view);
        toggle.onClick(view);
        assertEquals(List.of("on", "off"), events);
        // After two taps the ImageSpan at the start is still there, now back in its deselected
        // state.
        assertTrue(((Spanned) view.getText()).getSpans(0, 1, ImageSpan.class).length > 0);
    }
}
