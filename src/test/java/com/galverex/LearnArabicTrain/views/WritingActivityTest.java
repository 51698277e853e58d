/*
 * Opens the writing screen from the intro's second button. Tapping a letter plays l<n> and runs
 * its writing frames once. It also marks the letter's index button white with an animation on its
 * parent, puts the previous button's colour back and clears the canvas. NATIVE graphics mode lets
 * the tests read drawn pixels back.
 */
package com.galverex.LearnArabicTrain.views;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.galverex.LearnArabicTrain.AppTestBase;
import com.galverex.LearnArabicTrain.R;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WritingActivityTest extends AppTestBase {

	private ActivityController<WritingActivity> controller;
	private WritingActivity writing;
	private DrawingView canvas;

	@Before
	public void openWritingFromIntro() {
		controller = openFromIntro(R.id.button2, R.raw.lets_write, WritingActivity.class);
		writing = controller.get();
		canvas = writing.findViewById(R.id.drawView1);
	}

	private int background(View button) {
		// Index buttons are expected to have a ColorDrawable background.
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	private void assertLetterShown(int n) {
		assertEquals(raw(getRaw("l" + n)), sounds.get(sounds.size() - 1));
		AnimationDrawable strokes = (AnimationDrawable) writing.findViewById(R.id.imageView8).getBackground();
		assertRunsFrames(new DatabaseHandler(writing).getWritingFrames(n), strokes);
		assertTrue(strokes.isOneShot());
		// Index buttons are found by the tag "letter<n>".
		View button = writing.findViewById(R.id.writing_letters_index_Layout).findViewWithTag("letter" + n);
		assertEquals(Color.WHITE, background(button));
		assertNotNull(((View) button.getParent()).getAnimation());
	}

	private int getRaw(String name) {
		return writing.getResources().getIdentifier(name, "raw", writing.getPackageName());
	}

	private void stroke(float x0, float x1, float y) {
		long t = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		// One midpoint move between down and up draws a horizontal line at y.
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y, 0));
	}

	private int pixel(int x, int y) {
		// Draws the whole view, with its background, into a bitmap of the view's size, so
		// untouched pixels read white.
		Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(shot));
		return shot.getPixel(x, y);
	}

	private void paint(String tag) {
		writing.findViewById(R.id.paints).findViewWithTag(tag).performClick();
	}

	@Test
	public void indexScrolledRightAndLetterTapPlaysFramesAndColours() {
		HorizontalScrollView scroll = writing.findViewById(R.id.writing_letters_index_ScrollView);
		// The host draws no frames: each frame's draw would move the smooth scroll on.
		for (int frame = 0; frame < 30; frame++) {
			idle(16);
			// Thirty 16 ms steps, about 480 ms, move the scroller and apply it.
			scroll.computeScroll();
		}
		// Fully scrolled right means content width minus viewport width.
		assertEquals(scroll.getChildAt(0).getWidth() - scroll.getWidth(), scroll.getScrollX());
		assertTrue(scroll.getScrollX() > 0);

		View index = writing.findViewById(R.id.writing_letters_index_Layout);
		index.findViewWithTag("letter12").performClick();
		assertLetterShown(12);
		MediaPlayer twelve = players.get(players.size() - 1);

		index.findViewWithTag("letter3").performClick();
		assertLetterShown(3);
		// Tapping a new letter releases the previous letter's player.
		assertTrue(released(twelve));
		// Letter 12's button gets back its own colour, w_l_bg_12.
		assertEquals(writing.getResources().getColor(R.color.w_l_bg_12), background(index.findViewWithTag("letter12")));
		assertBannerFollows(controller, writing.findViewById(R.id.adView1));
	}

	@Test
	public void letterWithNoStrokesInDatabaseShowsNoneOfTheLastLetters() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(writing.getDatabasePath("sounds_db.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("DELETE FROM writing_frames WHERE letter_id = 5");
		db.close();
		View index = writing.findViewById(R.id.writing_letters_index_Layout);
		index.findViewWithTag("letter12").performClick();
		index.findViewWithTag("letter5").performClick();
		// Tapping letter 12 first shows that letter 5 then runs zero frames rather than keeping
		// 12's.
		assertEquals(0, ((AnimationDrawable) writing.findViewById(R.id.imageView8).getBackground()).getNumberOfFrames());
	}

	@Test
	public void fingerDrawsInPaintColourAndLetterTapClearsIt() {
		paint("#FF0000");
		stroke(20, 120, 50);
		assertEquals(Color.RED, pixel(70, 50));
		// A point 30 px below the line is still white.
		assertEquals(Color.WHITE, pixel(70, 80));

		writing.findViewById(R.id.writing_letters_index_Layout).findViewWithTag("letter1").performClick();
		// Tapping a letter clears the drawn stroke.
		assertEquals(Color.WHITE, pixel(70, 50));
	}

	@Test
	public void eraserClearsWithWideBrushThenPaintDrawsAgain() {
		paint("#0000FF");
		stroke(20, 120, 50);
		stroke(20, 120, 80);
		writing.findViewById(R.id.btn_eraser).performClick();
		stroke(20, 120, 40);
		// An eraser stroke at y=40 clears the line at y=80, 40 px away, so the eraser brush
		// reaches at least that far.
		assertEquals(Color.WHITE, pixel(70, 50));
		assertEquals(Color.WHITE, pixel(70, 80));

		paint("#00AA00");
		stroke(20, 120, 50);
		// Picking a paint ends erase mode and draws in the new colour.
		assertEquals(Color.rgb(0, 0xAA, 0), pixel(70, 50));
		// The green stroke does not reach y=80, so the brush is no longer the eraser's width.
		assertFalse(pixel(70, 80) == Color.rgb(0, 0xAA, 0));
	}
}
