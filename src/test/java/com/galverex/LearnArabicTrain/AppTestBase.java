package com.galverex.LearnArabicTrain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galverex.LearnArabicTrain.audio.Recorder;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;
import com.galverex.LearnArabicTrain.model.Frame;
import com.galverex.LearnArabicTrain.views.TrainFrontActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host supplies for every test: a 100 ms length for each sound (Robolectric decodes no
 * audio), the database copied in as the launcher does, and a fresh Recorder singleton.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The data sources of the players created, in order: create is followed by start. */
	protected final List<DataSource> sounds = new ArrayList<>();
	/** The players created, in order. */
	protected final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void supplyHost() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			// The looping background sound is given ten minutes: the host's loop of a short one
			// never lets the clock move on.
			return new ShadowMediaPlayer.MediaInfo(source.equals(raw(R.raw.bg_sound)) ? 600000 : 100, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ReflectionHelpers.setStaticField(Recorder.class, "instance", null);
		new DatabaseHandler(RuntimeEnvironment.getApplication()).copyDataBase();
	}

	/** Taps an intro button, which plays its sound, and opens the screen it starts. */
	protected <T extends Activity> ActivityController<T> openFromIntro(int button, int sound, Class<T> screen) {
		TrainFrontActivity intro = Robolectric.setupActivity(TrainFrontActivity.class);
		intro.findViewById(button).performClick();
		assertEquals(raw(sound), sounds.get(sounds.size() - 1));
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	protected static DataSource raw(int id) {
		return DataSource.toDataSource("android.resource://com.galverex.LearnArabicTrain/" + id);
	}

	/** The animation runs the given frames in order, each for its duration. */
	protected static void assertRunsFrames(List<Frame> frames, AnimationDrawable animation) {
		assertEquals(frames.size(), animation.getNumberOfFrames());
		for (int i = 0; i < frames.size(); i++) {
			assertEquals(frames.get(i).getDuration(), animation.getDuration(i));
		}
		assertTrue(animation.isRunning());
	}

	/** The banner stand-in is loaded, and pauses, resumes and is destroyed with its screen. */
	protected static void assertBannerFollows(ActivityController<?> screen, View banner) {
		assertEquals(true, ReflectionHelpers.getField(banner, "loaded"));
		screen.pause();
		assertEquals(true, ReflectionHelpers.getField(banner, "paused"));
		screen.resume();
		assertEquals(false, ReflectionHelpers.getField(banner, "paused"));
		screen.pause().stop().destroy();
		assertEquals(true, ReflectionHelpers.getField(banner, "destroyed"));
	}

	protected static boolean released(MediaPlayer player) {
		return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
	}

	protected static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A finger's horizontal or vertical move of dx, dy from (x, y) over 100 ms. */
	protected static void swipe(View view, float x, float y, float dx, float dy) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 25 * i,
					i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + dx * i / 4, y + dy * i / 4, 0));
		}
		idle(1000);
	}
}
