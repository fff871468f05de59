/*
 * Grows a rectangle on each side by half its width or height, capped at 50 px, then trims the
 * result to the bitmap bounds. For a 40-wide rect at left 10, dw is 20, so left becomes -10 and
 * width 80; trimming gives left 0 and width 69.
 */
package com.norletor.pretouch.magnifier;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class RectClipper {
	public static RectF clipRegion(RectF rect, Bitmap bitmap) {
		int maxMargin = 50;
		
		int dw = (int)(rect.width()/2);
		int dh = (int)(rect.height()/2);
		
		if(dw > maxMargin ) dw = maxMargin;
		if(dh > maxMargin ) dh = maxMargin;
		
		int left = (int) (rect.left - dw);
		int top = (int) (rect.top - dh);

		int width = (int) (rect.width() + dw* 2);
		int height = (int) (rect.height() + dh* 2);

		if (left < 0) {
			// The part that went past zero is dropped, plus one more pixel.
			width = width - Math.abs(left) - 1;
			left = 0;
		}
		if (top < 0) {
			height = height - Math.abs(top) - 1;
			top = 0;
		}
		
		// Any overflow past the right edge is subtracted, so the right side ends exactly at the
		// bitmap width.
		if(left + width > bitmap.getWidth()){
			width = width - (left + width - bitmap.getWidth());
		}
		
		if(top + height > bitmap.getHeight()){
			height = height - (top + height - bitmap.getHeight());
		}		
		

		return new RectF(left, top, left + width, top + height);
	}
}
