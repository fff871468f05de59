/*
 * Holds bitmap helpers. getBorderToBitmap scans a mask one row at a time, reusing a single row
 * buffer, and records the furthest points its painted pixels reach.
 */
package com.norletor.pretouch.utils.jniutil;

import android.graphics.Bitmap;

/**
 * Helpers that came from the app's native library, which is not in the tree.
 */
public class JniUtils {

    /**
     * The account API's app id is kept in the native library and is not in this tree: none is
     * given here, so the header goes out empty.
     */
    public static String getAccKey() {
        return "";
    }

    /**
     * The extreme points of the mask's painted (non-transparent) pixels, as x,y pairs: the
     * leftmost, the rightmost, the topmost and the bottommost. So [0], [5], [2] and [7] are the
     * left, top, right and bottom bounds. All -1 when nothing is painted.
     */
    public static int[] getBorderToBitmap(Bitmap bitmap) {
        int[] border = {-1, -1, -1, -1, -1, -1, -1, -1};
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                // A pixel counts as painted when its alpha, the top byte of the ARGB int, is not
                // zero.
                if ((row[x] >>> 24) == 0) {
                    continue;
                }
                // Strict comparisons keep the earlier, higher pixel on ties. Painted pixels only
                // at (3,1) and (5,2) give [3,1,5,2,3,1,5,2].
                if (border[0] < 0 || x < border[0]) {
                    border[0] = x;
                    border[1] = y;
                }
                if (x > border[2]) {
                    border[2] = x;
                    border[3] = y;
                }
                // Only the first painted pixel in row order sets the topmost pair, and every
                // painted pixel overwrites [6] and [7]. So the topmost pair is the leftmost pixel
                // of the first painted row, and the bottommost pair is the rightmost pixel of the
                // last painted row.
                if (border[5] < 0) {
                    border[4] = x;
                    border[5] = y;
                }
                border[6] = x;
                border[7] = y;
            }
        }
        return border;
    }
}
