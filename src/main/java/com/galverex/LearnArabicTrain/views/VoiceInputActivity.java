/*
 * Displays the voice-input layout and nothing more: no listeners, state or lifecycle handling
 * beyond inflating it.
 */
package com.galverex.LearnArabicTrain.views;

import android.app.Activity;
import android.os.Bundle;

import com.galverex.LearnArabicTrain.R;

public class VoiceInputActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_input);
	}

}
