/*
 * Runs one matching round at a time: four consecutively numbered pictures fill four tappable
 * slots, one of their numbers becomes the target, and that number's letter string is shown in an
 * Arabic font. Tapping the boy plays the target's letter sound and animates him with frames read
 * from the database for that number. Tapping a slot compares its tag with the target. A match
 * plays a success tone and then a voice clip, and when the clip ends init runs again to deal a new
 * round; a miss plays the failure pair and keeps the round. Every sound path shares the one
 * mediaPlayerLetter field, releasing the previous player before creating the next.
 */
package com.galverex.LearnArabicTrain.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galverex.LearnArabicTrain.R;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;
import com.galverex.LearnArabicTrain.model.Frame;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MatchingGameActivity extends Activity implements View.OnClickListener {
	/**
	 * Sizes the slot arrays and is the modulus that maps a picture number onto a slot.
	 */
	private static final int IMAGES_NUM = 4;
	private DatabaseHandler databaseHandler;
	private ImageView boy;
	private MediaPlayer mediaPlayerLetter;
	protected AnimationDrawable frameAnimation;
	private TextView letter;
	private ImageView[] animals;
	private Random random = new Random();
	/**
	 * letters[i] holds the 1-based picture number shown in slot i; lettersIdx selects which of
	 * those numbers is the current target.
	 */
	private int[] letters;
	private LinearLayout[] layouts;
	private int lettersIdx;
	private ImageView home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matching_game);
		// The arrays are allocated once here because init writes into them and reuses them each
		// time it deals a new round.
		this.animals = new ImageView[IMAGES_NUM];
		this.layouts = new LinearLayout[IMAGES_NUM];
		this.letters = new int[IMAGES_NUM];
		databaseHandler = new DatabaseHandler(this);

		// init both looks up the views and deals the first round; it runs again after every
		// correct answer, so all of its steps repeat, including registering listeners.
		init();
	}

	private void init() {
		this.letter = (TextView) findViewById(R.id.letter_text);
		boy = (ImageView) findViewById(R.id.boy_image);
		boy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// lettersIdx is read at tap time, so after a new round the boy plays the current
				// target rather than the one from when the listener was set.
				playSounds(letters[lettersIdx]);
				// A new AnimationDrawable replaces the background on every tap; if there are no
				// frame rows it stays empty.
				frameAnimation = new AnimationDrawable();
				List<Frame> frames = databaseHandler.getFrames(letters[lettersIdx]);
				if (frames != null && !frames.isEmpty()) {
					for (int i = 0; i < frames.size(); i++) {
						Frame frame = frames.get(i);
						// Frame rows carry picture names that are resolved to drawable ids by name
						// at runtime.
						int frameId = getResources().getIdentifier("drawable/" + frame.getPicture_name(), null, getPackageName());
						frameAnimation.addFrame(getResources().getDrawable(frameId), frame.getDuration());
					}
				}
				boy.setBackgroundDrawable(frameAnimation);
				// Selecting frame 0 and calling setVisible(true, true) makes each tap start the
				// animation from its first frame.
				frameAnimation.selectDrawable(0);
				frameAnimation.setVisible(true, true);
				frameAnimation.start();
			}
		});

		// The generator is reseeded from the clock each round, before the first picture and the
		// target are drawn.
		this.random.setSeed(System.currentTimeMillis() % 28);

		this.animals[0] = (ImageView) findViewById(R.id.imageView_a1);
		this.animals[1] = (ImageView) findViewById(R.id.imageView_a2);
		this.animals[2] = (ImageView) findViewById(R.id.imageView_a3);
		this.animals[3] = (ImageView) findViewById(R.id.imageView_a4);
		this.layouts[0] = (LinearLayout) findViewById(R.id.image_layout_1);
		this.layouts[1] = (LinearLayout) findViewById(R.id.image_layout_2);
		this.layouts[2] = (LinearLayout) findViewById(R.id.image_layout_3);
		this.layouts[3] = (LinearLayout) findViewById(R.id.image_layout_4);
		// first is in 0..23, so the pictures used run from a01 up to a27 (first = 23 gives 24..27).
		int first = random.nextInt(24);
		for (int k = first; k < first + IMAGES_NUM; k++) {
			int drawableResourceId = this.getResources().getIdentifier(String.format(Locale.US, "a%02d", k + 1), "drawable", this.getPackageName());
			// Four consecutive k values cover every remainder mod 4, so each slot is filled once,
			// in rotated order. For first = 6, k = 6..9 fills slots 2, 3, 0, 1.
			this.animals[k % IMAGES_NUM].setImageResource(drawableResourceId);

			this.layouts[k % IMAGES_NUM].setOnClickListener(this);
			// The tag and letters[] get the same number k + 1, which onClick compares with
			// letters[lettersIdx]; with first = 6, slot 2 gets picture a07 and tag 7.
			this.layouts[k % IMAGES_NUM].setTag(k + 1);
			this.letters[k % IMAGES_NUM] = k + 1;
		}
		// The target slot is drawn from 0..3, and its number names both the string resource "l<n>"
		// used here and the raw sound of the same name in playSounds.
		this.lettersIdx = random.nextInt(IMAGES_NUM);
		int letterStringId = this.getResources().getIdentifier("l" + this.letters[lettersIdx], "string", this.getPackageName());
		this.letter.setText(letterStringId);
		this.letter.setTypeface(Typeface.createFromAsset(getAssets(), "MyriadArabic-Bold.otf"));
	}

	/**
	 * Looks up the raw resource "l" + index by name, releases any current player, then creates and
	 * starts a new one. If create cannot build a player, start throws, and the exception is
	 * printed and swallowed along with any other failure.
	 */
	protected void playSounds(int index) {
		try {
			int letterId = this.getResources().getIdentifier("l" + index, "raw", this.getPackageName());
			if (mediaPlayerLetter != null)
				mediaPlayerLetter.release();
			mediaPlayerLetter = MediaPlayer.create(getApplication(), letterId);
			mediaPlayerLetter.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_layout_1:
		case R.id.image_layout_2:
		case R.id.image_layout_3:
		case R.id.image_layout_4:
			// The tag was stored as an Integer in init, so this cast unboxes the slot's picture
			// number.
			int tag = (Integer) v.getTag();
			if (tag == this.letters[lettersIdx])
				onResultSound(R.raw.game_true_tone, R.raw.game_true_1, true);
			else
				onResultSound(R.raw.game_false_tone, R.raw.game_false_1, false);
			break;

		default:
			break;
		}

	}

	/**
	 * Chains two clips: res1 plays first, and its completion releases it and starts res2. Only
	 * when refresh is true does the completion of res2 call init, so a correct answer deals a new
	 * round after both clips finish, and a wrong answer leaves the board unchanged.
	 */
	protected void onResultSound(final int res1, final int res2, final boolean refresh) {
		try {
			if (mediaPlayerLetter != null)
				mediaPlayerLetter.release();
			mediaPlayerLetter = MediaPlayer.create(getApplication(), res1);
			mediaPlayerLetter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						// The finished first clip is released before the field is pointed at the
						// second one.
						mediaPlayerLetter.release();
						mediaPlayerLetter = MediaPlayer.create(getApplication(), res2);
						mediaPlayerLetter.start();
						mediaPlayerLetter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								if (refresh)
									init();
							}
						});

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

	@Override
	protected void onDestroy() {
		// Releases whichever player is current, so a clip still playing stops when the screen
		// closes.
		if (mediaPlayerLetter != null)
			mediaPlayerLetter.release();
		super.onDestroy();
	}

	/**
	 * Takes a View so it can serve as a layout onClick handler, and closes this screen to return
	 * to the one that opened it.
	 */
	public void trainSelected(View v) {
		finish();
	}

}
