/*
 * Letter-writing screen. Tapping a letter button in the horizontal index clears the drawing
 * surface, plays that letter's sound and runs a one-shot frame animation from the database showing
 * the letter; it also highlights the button and pulses its container. Colour buttons set the
 * DrawingView's brush colour and size, and the eraser sets erase mode with a wider brush. A banner
 * ad loads in onCreate and follows the activity through resume, pause and destroy. Button tags
 * hold the letter number after a six-character prefix, and both letterClicked and resetIndexColors
 * rely on that format.
 */
package com.galverex.LearnArabicTrain.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galverex.LearnArabicTrain.R;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;
import com.galverex.LearnArabicTrain.model.Frame;

import java.util.List;

public class WritingActivity extends Activity {

	private DatabaseHandler databaseHandler;
	private DrawingView drawView;
	private AnimationDrawable frameAnimation;
	private MediaPlayer mediaPlayerLetter;
	HorizontalScrollView scroll;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writing);
		mAdView = (AdView) findViewById(R.id.adView1);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    mAdView.loadAd(adRequest);
		this.scroll = (HorizontalScrollView) findViewById(R.id.writing_letters_index_ScrollView);
		this.drawView = (DrawingView) this.findViewById(R.id.drawView1);
		this.databaseHandler = new DatabaseHandler(getApplicationContext());
		 
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    mAdView.resume();
	    // Posting defers fullScroll until the view has been laid out, so each resume scrolls the
	    // index to its right end.
	    this.scroll.post(new Runnable() {
	        public void run() {
	            scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	        }
	    });
	}
	
	@Override
	protected void onPause() {
	  mAdView.pause();
	  super.onPause();
	}

	/**
	 * Looks up the raw resource "l" + id by name, releases the previous clip and starts the new
	 * one; exceptions are not caught here.
	 */
	private void playLetterSound(int id) {
		int letterId = this.getResources().getIdentifier("l" + id, "raw", this.getPackageName());
		if (mediaPlayerLetter != null)
			mediaPlayerLetter.release();
		mediaPlayerLetter = MediaPlayer.create(this.getApplication(), letterId);
		mediaPlayerLetter.start();
	}

	private void displayLetterFrames(int letterId) {
		// Loading frames
		List<Frame> frames = this.databaseHandler.getWritingFrames(letterId);
		// With no frames, the animation stays empty.
		this.frameAnimation = new AnimationDrawable();
		if (frames != null && !frames.isEmpty()) {
			for (int i = 0; i < frames.size(); i++) {
				Frame frame = frames.get(i);
				int frameId = getResources().getIdentifier("drawable/" + frame.getPicture_name(), null, getPackageName());
				this.frameAnimation.addFrame(getResources().getDrawable(frameId), frame.getDuration());
			}
		}
		ImageView displayLetterImageView = (ImageView) findViewById(R.id.imageView8);
		displayLetterImageView.setBackgroundDrawable(this.frameAnimation);
		// Selecting frame 0 and making the drawable visible restarts it from the beginning on
		// every tap.
		this.frameAnimation.selectDrawable(0);
		this.frameAnimation.setVisible(true, true);
		// As a one-shot, the animation plays once and stops on its last frame.
		this.frameAnimation.setOneShot(true);
		this.frameAnimation.start();
	}

	public void letterClicked(View view) {
		this.drawView.resetBackground();
		Animation animScale = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
		// This parent is the LinearLayout wrapping the button; resetIndexColors clears the
		// animations on these wrappers, so only the tapped one pulses.
		final View parentView = (View) view.getParent();

		// Resets all buttons background color
		resetIndexColors();
		// Drops the first six characters of the tag and parses the rest, so a six-character prefix
		// followed by "12" gives 12; a non-numeric remainder throws NumberFormatException.
		String letter=view.getTag().toString().substring(6);
		int letterId=Integer.parseInt(letter);
		playLetterSound(letterId);
		displayLetterFrames(letterId);
		// The white highlight is set after resetIndexColors, so that the reset does not overwrite
		// it.
		view.setBackgroundColor(Color.WHITE);
		parentView.startAnimation(animScale);

	}

	private void resetIndexColors() {
		RelativeLayout indexLayout = (RelativeLayout) this.findViewById(R.id.writing_letters_index_Layout);

		// Every child must be a LinearLayout whose first child is a tagged Button, or these casts
		// throw.
		for (int i = 0, count = indexLayout.getChildCount(); i < count; i++) {
			LinearLayout layout = (LinearLayout) indexLayout.getChildAt(i);
			layout.clearAnimation();
			Button button = (Button) layout.getChildAt(0);
			String tagNumber=button.getTag().toString().substring(6);
			// Restores each button's own colour from the resource "w_l_bg_<n>", using the same
			// number taken from its tag.
			int colorId = this.getResources().getIdentifier("w_l_bg_" +tagNumber, "color", this.getPackageName());
			button.setBackgroundColor(this.getResources().getColor(colorId));
		}
	}

	/**
	 * Sets the brush color from the clicked view's tag; the eraser gets a wider brush.
	 */
	public void paintClicked(View view) {
		// The tag string is passed as-is, and DrawingView.setColor interprets it.
		String color = view.getTag().toString();
		this.drawView.setColor(color);
		if (view.getId() == R.id.btn_eraser) {
			this.drawView.setErase(true);
			this.drawView.setBrushSize(100);
		} else {
			this.drawView.setErase(false);
			this.drawView.setBrushSize(25);
		}

	}

	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

	}

	  @Override
	  protected void onDestroy() {
	    // Destroys the ad view before the activity finishes its own teardown.
	    mAdView.destroy();
	    super.onDestroy();
	  }


}
