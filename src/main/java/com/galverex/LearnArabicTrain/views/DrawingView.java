/*
 * Finished strokes are kept in an off-screen bitmap sized to the view, and the stroke in progress
 * is kept in a path. onDraw paints the bitmap first, then the live path on top. Down starts the
 * path, move extends it, and up draws it into the bitmap and resets it. Each stroke is therefore
 * stored with the colour, width and erase mode in force when the finger lifts. Touch-up and
 * resetBackground draw into drawCanvas, which is first set in onSizeChanged, so both must follow
 * layout.
 */
package com.galverex.LearnArabicTrain.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The writing screen's canvas. A finger draws paths in the paint colour onto a bitmap; in erase
 * mode the strokes clear what was drawn.
 */
public class DrawingView extends View {

	private final Path drawPath = new Path();
	private final Paint drawPaint = new Paint();
	private final Paint canvasPaint = new Paint(Paint.DITHER_FLAG);
	private Canvas drawCanvas;
	private Bitmap canvasBitmap;

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawPaint.setColor(Color.BLACK);
		drawPaint.setAntiAlias(true);
		drawPaint.setStrokeWidth(25);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new bitmap is made on every size change, so earlier strokes are dropped.
		canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
		canvas.drawPath(drawPath, drawPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			drawPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			drawPath.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			drawPath.lineTo(x, y);
			drawCanvas.drawPath(drawPath, drawPaint);
			drawPath.reset();
			break;
		default:
			// Any other action returns false and skips the redraw.
			return false;
		}
		invalidate();
		return true;
	}

	public void setColor(String newColor) {
		// Color.parseColor takes strings such as "#FF0000" and throws IllegalArgumentException for
		// one it cannot read.
		drawPaint.setColor(Color.parseColor(newColor));
	}

	public void setBrushSize(float newSize) {
		drawPaint.setStrokeWidth(newSize);
	}

	public void setErase(boolean isErase) {
		// With CLEAR, a stroke committed to the bitmap turns the pixels under it transparent.
		// Passing null restores normal drawing.
		drawPaint.setXfermode(isErase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
	}

	public void resetBackground() {
		// CLEAR makes every pixel transparent, whatever colour is passed.
		drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		invalidate();
	}
}
