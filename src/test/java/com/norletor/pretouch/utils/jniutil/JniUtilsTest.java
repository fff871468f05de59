/*
 * Checks JniUtils.getBorderToBitmap on a 20 by 10 mask: an empty mask gives eight -1s, and painted
 * pixels give the extreme points.
 */
package com.norletor.pretouch.utils.jniutil;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JniUtilsTest {

    /** As WhiteningTool reads it: [0], [5], [2], [7] are the painted area's left, top, right, bottom. */
    @Test
    public void findsTheMaskBounds() {
        Bitmap mask = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1, -1, -1, -1}, JniUtils.getBorderToBitmap(mask));
        mask.setPixel(5, 2, Color.WHITE);
        mask.setPixel(3, 4, Color.WHITE);
        mask.setPixel(12, 7, Color.WHITE);
        int[] border = JniUtils.getBorderToBitmap(mask);
        // The pairs are (x, y) of the leftmost, rightmost, topmost and bottommost white pixels:
        // (3,4), (12,7), (5,2), (12,7).
        assertArrayEquals(new int[]{3, 4, 12, 7, 5, 2, 12, 7}, border);
    }
}
