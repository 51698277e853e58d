/*
 * Starts the two screens that show only a layout. Checks that each shows, as the content frame's
 * first child, a TextView holding its string.
 */
package com.galverex.LearnArabicTrain.views;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galverex.LearnArabicTrain.AppTestBase;
import com.galverex.LearnArabicTrain.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ScreensTest extends AppTestBase {

	private static String shown(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The first child must be a TextView, or the cast fails.
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void socialScreenShowsItsLayout() {
		Activity social = Robolectric.setupActivity(SocialActivity.class);
		assertEquals(social.getString(R.string.social), shown(social));
	}

	@Test
	public void voiceInputScreenShowsItsLayout() {
		Activity voice = Robolectric.setupActivity(VoiceInputActivity.class);
		assertEquals(voice.getString(R.string.voice_input), shown(voice));
	}
}
