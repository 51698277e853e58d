/*
 * Launches the intro screen from the manifest's launcher intent and checks four things: its
 * start-up sound, animations and database copy; the three ways it opens the letters screen; swipes
 * that open nothing; and the release of each button's sound player.
 */
package com.galverex.LearnArabicTrain.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;

import com.galverex.LearnArabicTrain.AppTestBase;
import com.galverex.LearnArabicTrain.R;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrainFrontActivityTest extends AppTestBase {

	private ActivityController<TrainFrontActivity> launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.galverex.LearnArabicTrain");
		// The manifest's launcher must name the intro screen.
		assertEquals(TrainFrontActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(TrainFrontActivity.class, launcher);
	}

	private TrainFrontActivity start() {
		return launch().setup().get();
	}

	private static String next(Activity activity) {
		// The intent is taken off the queue, so each call sees the next one. It is null when
		// nothing was started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void launcherOpensIntroWithSmokeSoundAndDatabase() {
		// Removing the copied database means the later count proves the intro copies it again.
		RuntimeEnvironment.getApplication().deleteDatabase("sounds_db.sqlite");
		ActivityController<TrainFrontActivity> controller = launch().create();
		assertFalse(sounds.contains(raw(R.raw.intro)));
		idle(1800);
		// The intro sound is not played at create but has played by 1800 ms.
		assertEquals(raw(R.raw.intro), sounds.get(sounds.size() - 1));
		TrainFrontActivity intro = controller.start().resume().visible().get();

		assertNotNull(intro.findViewById(R.id.leftWheel).getAnimation());
		assertNotNull(intro.findViewById(R.id.name_imageView).getAnimation());
		assertTrue(((AnimationDrawable) intro.findViewById(R.id.smoke_imageView).getBackground()).isRunning());
		assertEquals(28 * 4, new DatabaseHandler(intro.getApplication()).getCount());
	}

	@Test
	public void rightSwipeArrowAndGoNextOpenLetters() {
		TrainFrontActivity intro = start();
		View content = intro.findViewById(android.R.id.content);

		// A 200 px rightward swipe opens the letters screen.
		swipe(content, 50, 200, 200, 0);
		assertEquals(MainActivity.class.getName(), next(intro));

		idle(2000);
		// The arrow is visible within two seconds.
		assertEquals(View.VISIBLE, intro.findViewById(R.id.arrow_ImageView).getVisibility());
		intro.findViewById(R.id.arrow_ImageView).performClick();
		assertEquals(MainActivity.class.getName(), next(intro));

		intro.findViewById(R.id.button1).performClick();
		assertEquals(MainActivity.class.getName(), next(intro));
	}

	@Test
	public void writeThenPlayReleasesEachSoundForTheNextAndTheLastAtDestroy() {
		ActivityController<TrainFrontActivity> controller = launch().setup();
		controller.get().findViewById(R.id.button2).performClick();
		MediaPlayer write = players.get(players.size() - 1);
		controller.get().findViewById(R.id.button3).performClick();
		// Starting the play sound releases the write sound's player.
		assertTrue(released(write));
		MediaPlayer play = players.get(players.size() - 1);
		assertFalse(released(play));
		controller.pause().stop().destroy();
		// Destroying the screen releases the player still in use.
		assertTrue(released(play));
	}

	@Test
	public void otherSwipesOpenNothing() {
		TrainFrontActivity intro = start();
		View content = intro.findViewById(android.R.id.content);

		// A leftward swipe, an upward one and a downward one, each 200 px, open nothing.
		swipe(content, 250, 200, -200, 0);
		swipe(content, 150, 350, 0, -200);
		swipe(content, 150, 50, 0, 200);
		assertNull(next(intro));
	}
}
