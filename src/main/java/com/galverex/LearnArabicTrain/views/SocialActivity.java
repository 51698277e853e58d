package com.galverex.LearnArabicTrain.views;

import android.app.Activity;
import android.os.Bundle;

import com.galverex.LearnArabicTrain.R;

/**
 * Opened from the letters screen on back. Shows the social layout only.
 */
public class SocialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social);
	}

}
