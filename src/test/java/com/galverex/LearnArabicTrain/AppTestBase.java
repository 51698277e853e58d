package com.galverex.LearnArabicTrain;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galverex.LearnArabicTrain.audio.Recorder;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host supplies for every test: a 100 ms length for each sound (Robolectric decodes no
 * audio), the database copied in as the launcher does, and a fresh Recorder singleton.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The data sources of the players created, in order: create is followed by start. */
	protected final List<DataSource> sounds = new ArrayList<>();

	@Before
	public void supplyHost() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		ReflectionHelpers.setStaticField(Recorder.class, "instance", null);
		new DatabaseHandler(RuntimeEnvironment.getApplication()).copyDataBase();
	}

	protected static DataSource raw(int id) {
		return DataSource.toDataSource("android.resource://com.galverex.LearnArabicTrain/" + id);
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
