/*
 * Drives the letters screen through Robolectric. On create it starts a looping background sound,
 * and later the first letter's and word's sounds. The pager's 28 carts open on the last page,
 * which holds letter 1. Tests cover swipes, the pronounce, record, stop and play buttons, and the
 * train and back exits. Each exit check confirms that the recording file is deleted and the
 * background player cleared.
 */
package com.galverex.LearnArabicTrain.views;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverex.LearnArabicTrain.AppTestBase;
import com.galverex.LearnArabicTrain.R;
import com.galverex.LearnArabicTrain.audio.Recorder;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

	/**
	 * Kept only created until show(), so tests can see the sounds queued at create.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private File recording;

	@Before
	public void openLetters() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).create();
		main = controller.get();
		// The file the Recorder writes to. Tests create it beforehand to check that leaving the
		// screen deletes it.
		recording = new File(main.getFilesDir(), "bees.mp4");
	}

	private void show() {
		// Cart views and button clicks need the activity resumed and its window attached.
		controller.start().resume().visible();
	}

	private View cart(int position) {
		// Pager fragments are tagged "android:switcher:<pagerId>:<position>". Only pages the pager
		// has built can be found: the current page and, with the default offscreen limit of 1, its
		// neighbours.
		return main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private Spanned text(View cart) {
		return (Spanned) ((TextView) cart.findViewById(R.id.textView)).getText();
	}

	private MediaPlayer bgSound() {
		// Holds null once the activity has let the background player go.
		return ReflectionHelpers.getField(main, "bgSoundPlayer");
	}

	@Test
	public void opensOnLetterOneWithSoundsCartsAndAds() {
		assertEquals(Arrays.asList(raw(R.raw.bg_sound)), sounds);
		// After 1500 ms the letter's sound starts. The word's sound follows 100 ms later, the
		// length each sound is given.
		idle(1500);
		assertEquals(Arrays.asList(raw(R.raw.bg_sound), raw(R.raw.l1)), sounds);
		idle(100);
		assertEquals(Arrays.asList(raw(R.raw.bg_sound), raw(R.raw.l1), raw(R.raw.w1)), sounds);
		show();
		ViewPager pager = main.findViewById(R.id.pager);
		assertEquals(28, pager.getAdapter().getCount());
		// Position p shows letter 28 − p, so position 27 holds letter 1 and picture a01.
		assertEquals(27, pager.getCurrentItem());
		View cart = cart(27);
		assertEquals(R.drawable.a01,
				resId(((ImageView) cart.findViewById(R.id.animalImageView)).getDrawable()));
		Spanned text = text(cart);
		assertEquals(main.getString(R.string.l1) + "\n" + main.getString(R.string.w1), text.toString());
		// The size span covers only the letter, which is the first character of the text.
		assertEquals(1, text.getSpanEnd(text.getSpans(0, text.length(), RelativeSizeSpan.class)[0]));
		assertTrue(bgSound().isLooping());
		assertTrue(bgSound().isPlaying());
		assertBannerFollows(controller, main.findViewById(R.id.adView));
		// Destroying the screen clears the background player field.
		assertNull(bgSound());
	}

	@Test
	public void cartIndexRunsBackwardsWithLastFloorAndTwoBigCharactersForIdx26() {
		show();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
		idle(100);
		Spanned text = text(cart(2));
		assertTrue(text.toString().startsWith(main.getString(R.string.l26) + "\n" + main.getString(R.string.w26)));
		assertEquals(2, text.getSpanEnd(text.getSpans(0, text.length(), RelativeSizeSpan.class)[0]));
		assertEquals(R.drawable.a26,
				resId(((ImageView) cart(2).findViewById(R.id.animalImageView)).getDrawable()));

		View last = cart(0);
		// Page 0, letter 28, gets the last floor and hides two pieces that page 1 keeps.
		assertEquals(R.drawable.cart04_last,
				resId(last.findViewById(R.id.image_floor).getBackground()));
		assertEquals(View.INVISIBLE, last.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.cartButtomLeft).getVisibility());
		assertEquals(View.VISIBLE, cart(1).findViewById(R.id.imageView2).getVisibility());
	}

	@Test
	public void swipeToCartStopsAndDeletesRecordingAndPlaysItsSoundsAndAvatar() throws Exception {
		show();
		assertTrue(recording.createNewFile());
		main.findViewById(R.id.recordButton).performClick();
		main.findViewById(R.id.stopButton).performClick();
		main.findViewById(R.id.playButton).performClick();
		Recorder recorder = Recorder.getInstance(main);
		assertTrue(recorder.isPlaying());

		// A 150 px rightward swipe moves the pager back one item, from 27 to 26, which is letter
		// 2.
		swipe(main.findViewById(R.id.pager), 100, 100, 150, 0);

		assertEquals(26, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertFalse(recorder.isPlaying());
		assertFalse(recording.exists());
		assertRunsFrames(new DatabaseHandler(main).getFrames(2),
				(AnimationDrawable) main.findViewById(R.id.avatar).getBackground());
		// The last two sounds are letter 2's letter and word.
		assertEquals(Arrays.asList(raw(R.raw.l2), raw(R.raw.w2)), sounds.subList(sounds.size() - 2, sounds.size()));
	}

	@Test
	public void pronounceReplaysLetterAndWordAndRunsAvatar() {
		show();
		// Two seconds cover the opening delay and both 100 ms sounds before the list is cleared.
		idle(2000);
		sounds.clear();
		main.findViewById(R.id.pronounceButton).performClick();
		assertTrue(((AnimationDrawable) main.findViewById(R.id.avatar).getBackground()).isRunning());
		idle(100);
		// Within 100 ms of the tap, both of letter 1's sounds have played.
		assertEquals(Arrays.asList(raw(R.raw.l1), raw(R.raw.w1)), sounds);
	}

	@Test
	public void recordTurnsButtonOffAndStopsItselfAfterAMinute() {
		show();
		View record = main.findViewById(R.id.recordButton);
		record.performClick();
		assertEquals(R.drawable.record_off, resId(record.getBackground()));
		Recorder recorder = Recorder.getInstance(main);
		Object mediaRecorder = ReflectionHelpers.getField(recorder, "mRecorder");
		ShadowMediaRecorder shadow = shadowOf((android.media.MediaRecorder) mediaRecorder);
		assertEquals(recording.getPath(), shadow.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());

		record.performClick();
		// A second tap while recording keeps the same MediaRecorder.
		assertSame(mediaRecorder, ReflectionHelpers.getField(recorder, "mRecorder"));

		// The recording is still running at 59 s and has stopped by 60 s. At that point the
		// recorder is released and the button shows record_on again.
		idle(59000);
		assertTrue(recorder.isRecording());
		idle(1000);
		assertFalse(recorder.isRecording());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		assertEquals(R.drawable.record_on, resId(record.getBackground()));
	}

	@Test
	public void stopEndsRecordingPlayPlaysItOnceAndNextRecordingStillStopsItself() {
		show();
		View record = main.findViewById(R.id.recordButton);
		record.performClick();
		main.findViewById(R.id.stopButton).performClick();
		Recorder recorder = Recorder.getInstance(main);
		assertFalse(recorder.isRecording());
		assertEquals(R.drawable.record_on, resId(record.getBackground()));

		sounds.clear();
		main.findViewById(R.id.playButton).performClick();
		assertTrue(recorder.isPlaying());
		assertNotNull(recorder.getPlayer());
		MediaPlayer player = recorder.getPlayer();
		main.findViewById(R.id.playButton).performClick();
		// A second play tap reuses the player, so only the recording's data source is added.
		assertSame(player, recorder.getPlayer());
		assertEquals(Arrays.asList(DataSource.toDataSource(recording.getPath())), sounds);
		idle(100);
		// The playback ends after the 100 ms length given to the recording.
		assertFalse(recorder.isPlaying());

		record.performClick();
		idle(60000);
		// A new recording after a manual stop still stops itself at 60 s.
		assertFalse(recorder.isRecording());
	}

	@Test
	public void trainButtonDeletesRecordingAndGoesBack() throws Exception {
		show();
		assertTrue(recording.createNewFile());
		main.findViewById(R.id.trainButton).performClick();
		assertFalse(recording.exists());
		assertTrue(main.isFinishing());
		assertNull(bgSound());
	}

	@Test
	public void backShowsAndClosesInterstitialThenOpensSocial() throws Exception {
		show();
		assertTrue(recording.createNewFile());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Down followed by up delivers a real back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		assertEquals(SocialActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(recording.exists());
		assertNull(bgSound());
		assertTrue(((com.google.android.gms.ads.InterstitialAd) ReflectionHelpers.getField(main, "mInterstitialAd"))
				.isLoaded());
		// With the interstitial loaded, back opens the social screen but the letters screen stays
		// open.
		assertFalse(main.isFinishing());
	}

	@Test
	public void backWithNoInterstitialLoadedOpensSocialAndCloses() throws Exception {
		show();
		assertTrue(recording.createNewFile());
		// With the ad's loaded flag forced false, back also opens the social screen, and here the
		// screen finishes as well.
		ReflectionHelpers.setField(ReflectionHelpers.getField(main, "mInterstitialAd"), "loaded", false);
		main.onBackPressed();

		assertEquals(SocialActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(recording.exists());
		assertNull(bgSound());
		assertTrue(main.isFinishing());
	}
}
