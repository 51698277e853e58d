/*
 * Hosts the cart pager and drives the sounds, the avatar animation, the recording and the ads.
 * onCreate starts the banner and interstitial loads, the looping background sound and the pager.
 * Each page selection stops any recorder playback and deletes the recorded file. It then plays the
 * page's letter sound followed by its word sound, and rebuilds the avatar's frame animation from
 * database rows. The record, stop and play buttons all go through the shared Recorder instance,
 * and a one-minute timer stops recording unless Stop was tapped. Back shows the interstitial when
 * one is loaded; closing it, or going back with none loaded, opens SocialActivity.
 */
package com.galverex.LearnArabicTrain.views;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galverex.LearnArabicTrain.R;
import com.galverex.LearnArabicTrain.audio.Recorder;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;
import com.galverex.LearnArabicTrain.model.Frame;

import java.util.List;

public class MainActivity extends FragmentActivity {

	private CartAdapter adapter;
	private ViewPager pager;
	private MediaPlayer mediaPlayerLetter;
	protected MediaPlayer mediaPlayerWord;
	private boolean recordingStopped;
	private Recorder recorder;
	private MediaPlayer bgSoundPlayer;
	private Button recordButton;
	private ImageView avatar;
	private DatabaseHandler databaseHandler;
	private AnimationDrawable frameAnimation;
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	/**
	 * Listed from a28 down to a01, so page i shows a(28 - i), matching the 28 - i index used in
	 * CartFragment and playSounds: page 0 shows a28 and page 27 shows a01.
	 */
	private int[] animals = { R.drawable.a28, R.drawable.a27, R.drawable.a26, R.drawable.a25,
			R.drawable.a24, R.drawable.a23, R.drawable.a22, R.drawable.a21, R.drawable.a20,
			R.drawable.a19, R.drawable.a18, R.drawable.a17, R.drawable.a16, R.drawable.a15,
			R.drawable.a14, R.drawable.a13, R.drawable.a12, R.drawable.a11, R.drawable.a10,
			R.drawable.a09, R.drawable.a08, R.drawable.a07, R.drawable.a06, R.drawable.a05,
			R.drawable.a04, R.drawable.a03, R.drawable.a02, R.drawable.a01 };

	/**
	 * Starts on the last page, 27, where ViewPager clamps the setCurrentItem(28) call below.
	 */
	private int currentItem = 27;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		/**
		 * Banner
		 */
		// Create an ad.
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		/**
		 * InterstitialAd
		 */
		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad listener.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial, then leave for the social screen.
				requestNewInterstitial();
				// Delete any recorded file;
				Recorder.getInstance(MainActivity.this).deleteRecordedFile();
				// The background loop is released here and is recreated only in onCreate.
				stopSoundinBackGround();
				startActivity(new Intent(getApplicationContext(), SocialActivity.class));
			}
		});

		requestNewInterstitial();

		playSoundinBackGround();

		recordButton = (Button) findViewById(R.id.recordButton);

		databaseHandler = new DatabaseHandler(getApplication());

		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new CartAdapter(getSupportFragmentManager(), animals);
		pager.setAdapter(adapter);
		pager.setCurrentItem(28);
		// Registered after the initial page is set, so that page is never announced here; the
		// delayed runnable below plays its sounds instead.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int item) {
				// Stop all recorded sound and preset record button
				recorder = Recorder.getInstance(MainActivity.this);
				// Playback is released only while the playing flag is set, and both recorder
				// fields are reset so a new playback can start.
				if (recorder.isPlaying()) {
					if (recorder.getPlayer() != null) {
						recorder.getPlayer().release();
					}
					recorder.setPlayer(null);
					recorder.setPlaying(false);
				}
				recorder.deleteRecordedFile();
				playSounds(item);
				currentItem = item;
				frameAnimation = new AnimationDrawable();
				// Page to database id uses the same reversal: page 27 reads sound_id 1. Each row's
				// picture name is resolved as a drawable, and its duration becomes that frame's
				// display time.
				List<Frame> frameList = databaseHandler.getFrames(28 - item);
				if (frameList != null && !frameList.isEmpty()) {
					for (int i = 0; i < frameList.size(); i++) {
						Frame thisFrame = frameList.get(i);
						int id = getResources().getIdentifier(
								"drawable/" + thisFrame.getPicture_name(), null, getPackageName());
						frameAnimation.addFrame(getResources().getDrawable(id),
								thisFrame.getDuration());
						System.out.println(thisFrame.getPicture_name());
					}
				}

				// Replaces the avatar background with the new animation; when a page has no rows,
				// the animation has no frames.
				avatar.setBackgroundDrawable(frameAnimation);
				frameAnimation.selectDrawable(0);
				frameAnimation.setVisible(true, true);
				frameAnimation.start();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		// After 1.5 seconds, plays the sounds of the page current at that moment; initially this
		// is page 27, giving l1 then w1.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				playSounds(currentItem);
			}
		}, 1500);

		// The listener above uses avatar, so it depends on no page being selected before this
		// assignment. The layout's avatar background must be an AnimationDrawable for the cast to
		// succeed.
		avatar = (ImageView) findViewById(R.id.avatar);
		frameAnimation = (AnimationDrawable) avatar.getBackground();

	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void playSoundinBackGround() {
		bgSoundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bg_sound);
		bgSoundPlayer.setLooping(true);
		bgSoundPlayer.start();
	}

	private void stopSoundinBackGround() {
		if (bgSoundPlayer != null) {
			bgSoundPlayer.stop();
			bgSoundPlayer.release();
			bgSoundPlayer = null;
		}
	}

	/**
	 * Plays raw sound l(28 - item) and then, from its completion listener, w(28 - item); for
	 * example, page 27 plays l1 then w1. Earlier players are released first. MediaPlayer.create
	 * returns null for a missing or unplayable resource, and the resulting exception is caught and
	 * printed.
	 */
	protected void playSounds(final int item) {
		final int index = 28 - item;
		try {
			// play letter sound
			int soundLetterId = getResources().getIdentifier("l" + index, "raw", getPackageName());
			if (mediaPlayerLetter != null) {
				mediaPlayerLetter.release();
			}
			if (mediaPlayerWord != null) {
				mediaPlayerWord.release();
			}

			mediaPlayerLetter = MediaPlayer.create(getApplication(), soundLetterId);
			mediaPlayerLetter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						// The letter player is released as soon as it finishes, before the word
						// player is created.
						mediaPlayerLetter.release();
						// play word sound
						int soundWordId = getResources().getIdentifier("w" + index, "raw",
								getPackageName());
						mediaPlayerWord = MediaPlayer.create(getApplication(), soundWordId);
						mediaPlayerWord.start();
						Log.i("Word", "w" + index);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mediaPlayerLetter.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void startPronounce(View v) {
		frameAnimation.setVisible(true, true);
		frameAnimation.start();
		playSounds(currentItem);
	}

	public void onBtnRecordClicked(View v) {
		// Start recording
		recordButton.setBackgroundResource(R.drawable.record_off);
		recorder = Recorder.getInstance(this);
		if (!recorder.isRecording()) {
			recordingStopped = false;
			recorder.startRecording();
		}
		// Stop after 1 min
		autoStopRecording();
	}

	public void onBtnStopClicked(View v) {
		// Flag as stopped
		recordingStopped = true;

		Recorder.getInstance(this).stopRecording();
		recordButton.setBackgroundResource(R.drawable.record_on);
	}

	/**
	 * Each call posts its own runnable, and recordingStopped is reset on every new start. A timer
	 * from an earlier start therefore stops a later recording when it fires: start at 0 s, stop at
	 * 10 s and start again at 20 s, and the first timer ends the second recording at 60 s.
	 */
	public void autoStopRecording() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Skipped when Stop was tapped after the latest recording started.
				if (!recordingStopped) {
					Recorder.getInstance(MainActivity.this).stopRecording();
					recordButton.setBackgroundResource(R.drawable.record_on);
				}

			}
		}, 60000);
	}

	public void onBtnPlayClicked(View v) {
		recorder = Recorder.getInstance(this);
		// The playing flag is cleared by the recorder's completion listener, so replay is possible
		// once the clip ends.
		if (!recorder.isPlaying()) {
			recorder.playRecordedFile();
		}
	}

	public void onBtnTrainClicked(View v) {
		// Delete recorded file;
		Recorder.getInstance(this).deleteRecordedFile();
		stopSoundinBackGround();
		// Leaves without opening SocialActivity, unlike the back path.
		finish();
	}

	@Override
	protected void onPause() {
		// Background sound is started only in onCreate, so it does not resume with onResume.
		stopSoundinBackGround();

		mAdView.pause();

		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// When the ad is shown, back is not passed on; onAdClosed then opens SocialActivity
		// without finishing this activity.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			// Delete any recorded file;
			Recorder.getInstance(MainActivity.this).deleteRecordedFile();
			stopSoundinBackGround();
			startActivity(new Intent(getApplicationContext(), SocialActivity.class));
			super.onBackPressed();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		mAdView.destroy();
		super.onDestroy();
	}

}
