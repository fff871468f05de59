/*
 * Draws a circular loupe over an image-editing view. Each draw paints the content and optional
 * brush tool into a reused offscreen bitmap the size of the view, rings the loupe area, and copies
 * the square around the touch point, clipped to a circle, into the loupe area of that bitmap
 * before blitting it to the target canvas. updatePosition sets the source square that draw reads.
 * The loupe starts at the top-left and switches sides when the touch point enters it.
 */
package com.norletor.pretouch.magnifier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.edit.tool2.BrushTool;
import com.norletor.pretouch.utils.CanvasUtils;
import com.norletor.pretouch.utils.DisplayUtils;

public class MagnifierView {
	private static final int strokeWidth = 10;
	private static final int maxSize = 250;
	private int radius = 120;
	private Path circlePath = new Path();
	private Rect loupeRect = new Rect();
	private Rect sourceRect = new Rect();
	Bitmap bitmap;

	Paint borderPaint = new Paint();
	Paint maskPaint = new Paint();
	
	public MagnifierView(int radioScale){
		radius = DisplayUtils.getMagnifierRadio(radioScale);
		init();
	}
	public void init() {
		borderPaint.setColor(Color.parseColor("#FF47CFF5"));
		borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setStyle(Paint.Style.STROKE);

		// The circle is in loupe-local coordinates, centred at (radius, radius), so draw
		// translates to the loupe corner before clipping with it.
		circlePath.addCircle(radius, radius, radius, Path.Direction.CW);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		loupeRect = new Rect(5, 5, radius * 2, radius * 2);
	}

 

	public void draw(Canvas canvas, ImageContentBase content,BrushTool tool, Paint paint) {
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(content.getViewSize().x,
					content.getViewSize().y, Bitmap.Config.ARGB_8888);
		}

		// The bitmap is reused across frames, so the previous frame is cleared to transparent
		// first.
		bitmap.eraseColor(0);

		// This canvas is borrowed from CanvasUtils and handed back at the end of draw.
		Canvas loupeCanvas = CanvasUtils.getCanvas();

		drawGraph(loupeCanvas, bitmap, content, tool, paint);

		loupeCanvas.drawCircle(loupeRect.exactCenterX(), loupeRect.exactCenterY(),
				radius+5, borderPaint);
		

		// copy the source area into the circular loupe area of the same bitmap
		loupeCanvas.translate(loupeRect.left, loupeRect.top);
		     loupeCanvas.clipPath(circlePath);
		// Translating back keeps the circular clip in place while the source and destination
		// rectangles below stay in bitmap coordinates.
		loupeCanvas.translate(-loupeRect.left, -loupeRect.top);

		// SRC mode replaces the pixels inside the circle instead of blending over them.
		loupeCanvas.drawBitmap(bitmap, sourceRect, loupeRect, maskPaint);

	
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		canvas.drawPoint(loupeRect.exactCenterX(), loupeRect.exactCenterY(), borderPaint);
		CanvasUtils.putCanvas(loupeCanvas);
	}

	public void updatePosition(int x, int y) {
		// The source is a square of side 2*radius centred on the touch point: radius 120 at (300,
		// 400) gives (180, 280, 420, 520).
		sourceRect.set(x - radius, y - radius, x + radius, y + radius);

		int width = BaseApp.getAppContext().getResources()
				.getDisplayMetrics().widthPixels;
		// move the loupe to the other side when the touch point enters it
		if (loupeRect.contains(x, y)) {
			// A left edge of 5 means the loupe is at the left side, so it moves against the right
			// screen edge.
			if (loupeRect.left == 5) {
				loupeRect.set(width - radius*2 - 5, 5, width, radius * 2);
			} else {
				loupeRect = new Rect(5, 5, radius * 2, radius * 2);
			}
		}

	}

	private void drawGraph(Canvas loupeCanvas, Bitmap bitmap,
			ImageContentBase content, BrushTool tool, Paint paint) {
		loupeCanvas.setBitmap(bitmap);
		content.drawContent(loupeCanvas, paint);
		if (tool != null) {
			tool.draw(loupeCanvas, content);
		}
	}
}
