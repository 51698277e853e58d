/*
 * Opens the matching game through the intro's third button and checks its rounds. A round shows
 * four slots tagged with consecutive letter numbers, each slot showing picture aNN, and a letter
 * text that names one of them. Tapping the matching slot plays the true tone, then a true sound,
 * then deals a new round. A wrong slot plays false sounds and leaves the round as it was. The boy
 * picture plays the target's letter sound and its avatar frames.
 */
package com.galverex.LearnArabicTrain.views;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverex.LearnArabicTrain.AppTestBase;
import com.galverex.LearnArabicTrain.R;
import com.galverex.LearnArabicTrain.control.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MatchingGameActivityTest extends AppTestBase {

	/**
	 * Parallel arrays: slot i uses LAYOUTS[i] for its tag and IMAGES[i] for its picture.
	 */
	private static final int[] LAYOUTS = { R.id.image_layout_1, R.id.image_layout_2, R.id.image_layout_3,
			R.id.image_layout_4 };
	private static final int[] IMAGES = { R.id.imageView_a1, R.id.imageView_a2, R.id.imageView_a3, R.id.imageView_a4 };

	private MatchingGameActivity game;

	@Before
	public void openGameFromIntro() {
		game = openFromIntro(R.id.button3, R.raw.lets_play, MatchingGameActivity.class).get();
		// Clears lets_play and earlier sounds, so tests see only the sounds they cause.
		sounds.clear();
	}

	/** The round as shown: each slot's tag and picture, then the target letter's number. */
	private List<Integer> round() {
		// Nine entries: tag and drawable id for each of the four slots, then the target's number.
		List<Integer> round = new ArrayList<>();
		// Stays 0 if no slot's l<tag> string equals the letter text.
		int target = 0;
		for (int slot = 0; slot < 4; slot++) {
			int tag = (Integer) game.findViewById(LAYOUTS[slot]).getTag();
			round.add(tag);
			round.add(resId(((ImageView) game.findViewById(IMAGES[slot])).getDrawable()));
			// Locale.US keeps ASCII digits; tag 7 must show drawable a07.
			assertEquals(game.getResources().getIdentifier(String.format(Locale.US, "a%02d", tag), "drawable",
					game.getPackageName()), (int) round.get(round.size() - 1));
			if (game.getString(game.getResources().getIdentifier("l" + tag, "string", game.getPackageName()))
					.contentEquals(((TextView) game.findViewById(R.id.letter_text)).getText())) {
				target = tag;
			}
		}
		round.add(target);
		return round;
	}

	private View slotTagged(int tag, boolean equal) {
		for (int id : LAYOUTS) {
			// With equal true this returns the slot holding the tag. With equal false it returns
			// the first slot without it. If there is no such slot, it throws.
			if (((Integer) game.findViewById(id).getTag() == tag) == equal) {
				return game.findViewById(id);
			}
		}
		throw new AssertionError();
	}

	@Test
	public void roundShowsFourConsecutivePicturesAndTheirLetter() {
		List<Integer> round = round();
		int target = round.get(8);
		assertTrue(target >= 1);
		int min = Math.min(Math.min(round.get(0), round.get(2)), Math.min(round.get(4), round.get(6)));
		// The four numbers lie within 1 to 27.
		assertTrue(min >= 1 && min + 3 <= 27);
		for (int slot = 0; slot < 4; slot++) {
			int tag = round.get(2 * slot);
			// The slot is (tag − 1) % 4. For example, tag 5 goes in slot 0 and tag 6 in slot 1, so
			// four consecutive tags fill each slot once.
			assertEquals((tag - 1) % 4, slot);
			assertTrue(tag >= min && tag <= min + 3);
		}
	}

	@Test
	@Config(qualifiers = "ar")
	public void deviceWithArabicDigitsShowsThePictures() {
		// round() checks every picture against its a%02d name under an Arabic configuration.
		round();
	}

	private Drawable picture() {
		return ((ImageView) game.findViewById(IMAGES[0])).getDrawable();
	}

	@Test
	public void rightPicturePlaysTrueSoundsThenNewRound() {
		Drawable before = picture();
		slotTagged(round().get(8), true).performClick();
		// The true tone plays at once. The true sound follows 100 ms later, and the new round
		// comes after another 100 ms.
		assertEquals(Arrays.asList(raw(R.raw.game_true_tone)), sounds);
		idle(100);
		assertEquals(Arrays.asList(raw(R.raw.game_true_tone), raw(R.raw.game_true_1)), sounds);
		assertSame(before, picture());
		idle(100);
		// A new round sets every picture anew; it may draw the same numbers again.
		assertNotSame(before, picture());
		round();
	}

	@Test
	public void wrongPicturePlaysFalseSoundsAndRoundStays() {
		List<Integer> before = round();
		Drawable picture = picture();
		slotTagged(before.get(8), false).performClick();
		// 300 ms lets both false sounds play, and the round stays unchanged.
		idle(300);
		assertEquals(Arrays.asList(raw(R.raw.game_false_tone), raw(R.raw.game_false_1)), sounds);
		assertEquals(before, round());
		assertSame(picture, picture());
	}

	@Test
	public void boyPlaysTargetLetterAndItsFramesAndHomeLeaves() {
		int target = round().get(8);
		game.findViewById(R.id.boy_image).performClick();
		// Only the target's letter sound is played.
		assertEquals(Arrays.asList(raw(game.getResources().getIdentifier("l" + target, "raw", game.getPackageName()))),
				sounds);
		assertRunsFrames(new DatabaseHandler(game).getFrames(target),
				(AnimationDrawable) game.findViewById(R.id.boy_image).getBackground());

		game.findViewById(R.id.home).performClick();
		assertTrue(game.isFinishing());
	}
}
