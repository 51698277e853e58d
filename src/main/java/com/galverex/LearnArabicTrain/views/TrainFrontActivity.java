/*
 * Front screen: it copies the bundled database into place, runs the entrance animations and plays
 * an intro clip after a delay. The animations are spinning wheels, a car sliding in, a name that
 * slides down and then bounces, and looping smoke frames. A right swipe anywhere, the arrow that
 * appears once the car arrives, or goNext opens MainActivity. writeClicked and playClicked start a
 * short cue clip and open the writing screen or the matching game. mediaPlayer holds at most one
 * cue player at a time and is released in onDestroy.
 */
package com.galverex.LearnArabicTrain.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.galverex.LearnArabicTrain.R;
import com.galverex.LearnArabicTrain.callback.OnSwipeTouchListener;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;

import java.io.IOException;

public class TrainFrontActivity extends Activity implements View.OnClickListener {

	private AnimationDrawable frameAnimation;
	private ImageView leftWheel;
	private ImageView rightWheel;
	private ImageView middleWheel;
	private Button button1;
	private Button button2;
	private Button button3;
	private View car_layout;
	private ImageView smokeImageView;
	private ImageView nameImageView;
	private ImageView arrowImageView;
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_front_new);
		// Every screen reads the database copied in from the asset here.
		try {
			// An IOException from the copy is only printed, and the screen carries on loading.
			new DatabaseHandler(this).copyDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		View mainLayout = getWindow().getDecorView().findViewById(android.R.id.content);
		// Registering a listener, even an empty one, marks the root content view clickable.
		mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Only a right swipe does anything; the other directions return true without acting.
		mainLayout.setOnTouchListener(new OnSwipeTouchListener() {

			public boolean onSwipeTop() {
				return true;
			}

			public boolean onSwipeRight() {
				goToNextActivity();
				return true;
			}

			public boolean onSwipeLeft() {
				return true;
			}

			public boolean onSwipeBottom() {
				return true;
			}

		});

		this.leftWheel = (ImageView) this.findViewById(R.id.leftWheel);
		// setAnimation attaches the rotation so that it runs when the view is next drawn, rather
		// than starting it immediately; the same applies to each view below.
		leftWheel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_around_center_point));
		this.rightWheel = (ImageView) this.findViewById(R.id.rightWheel);
		rightWheel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_around_center_point));
		this.middleWheel = (ImageView) this.findViewById(R.id.midelWheel);
		middleWheel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_around_center_point));

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);

		AnimationUtils.loadAnimation(this, R.anim.right_left);
		this.nameImageView = (ImageView) findViewById(R.id.name_imageView);
		this.arrowImageView = (ImageView) findViewById(R.id.arrow_ImageView);
		this.smokeImageView = (ImageView) findViewById(R.id.smoke_imageView);

		Animation nameAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		nameAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the slide-down ends, a bounce animation replaces it on the name image.
				nameImageView.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.bounce));
			}
		});
		nameImageView.setAnimation(nameAnimation);

		this.arrowImageView.setOnClickListener(this);
		car_layout = findViewById(R.id.car_layout);
		Animation carAnimation = AnimationUtils.loadAnimation(this, R.anim.left_right);
		carAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The arrow appears only once the car animation has finished, and it then starts
				// bouncing; tapping it reaches onClick.
				arrowImageView.setVisibility(View.VISIBLE);
				arrowImageView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_arrow));
			}
		});
		car_layout.setAnimation(carAnimation);
		// The smoke view's background must be an AnimationDrawable, or this cast throws.
		this.frameAnimation = (AnimationDrawable) this.smokeImageView.getBackground();
		this.frameAnimation.start();

		// The intro starts 1800 ms after onCreate. Its player is a local variable, kept apart from
		// mediaPlayer.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				MediaPlayer introPlayer = MediaPlayer.create(getApplicationContext(), R.raw.intro);
				introPlayer.start();

			}
		}, 1800);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrow_ImageView:
			goToNextActivity();
			break;

		default:
			break;
		}
	}

	private void goToNextActivity() {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		// The incoming screen uses left_right and the outgoing one right_left.
		overridePendingTransition(R.anim.left_right, R.anim.right_left);
	}

	/**
	 * Takes a View so it can serve as a layout onClick handler.
	 */
	public void goNext(View v) {
		goToNextActivity();
	}

	public void writeClicked(View v) {
		// The field holds only the most recently created player; the one before is released.
		if (this.mediaPlayer != null)
			this.mediaPlayer.release();
		this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.lets_write);
		this.mediaPlayer.start();
		// The cue clip is started before the writing screen launches, and its player stays owned
		// by this activity.
		startActivity(new Intent(getApplicationContext(), WritingActivity.class));
	}

	public void playClicked(View v) {
		if (this.mediaPlayer != null)
			this.mediaPlayer.release();
		this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.lets_play);
		this.mediaPlayer.start();
		startActivity(new Intent(this, MatchingGameActivity.class));
	}

	@Override
	protected void onDestroy() {
		if (this.mediaPlayer != null)
			this.mediaPlayer.release();
		super.onDestroy();
	}
}
