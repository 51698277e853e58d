/*
 * Checks that copyDataBase overwrites an edited database file with the packaged one. Also checks
 * that the two frame queries fill each Frame field from the matching column.
 */
package com.galverex.LearnArabicTrain.control;

import android.database.sqlite.SQLiteDatabase;

import com.galverex.LearnArabicTrain.AppTestBase;
import com.galverex.LearnArabicTrain.model.Frame;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DatabaseHandlerTest extends AppTestBase {

	@Test
	public void copyRestoresAssetAndQueriesReadRowsInColumnOrder() throws Exception {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("sounds_db.sqlite");
		SQLiteDatabase changed = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Keeps only sound 1's rows, so a count of 4 shows the handler read the edited file.
		changed.execSQL("DELETE FROM sound_pics WHERE sound_id > 1");
		changed.close();
		DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
		assertEquals(4, handler.getCount());
		handler.close();

		handler.copyDataBase();
		// 112 is 28 sounds with four frames each.
		assertEquals(112, handler.getCount());

		List<Frame> frames = handler.getFrames(3);
		assertEquals(4, frames.size());
		// Four rows per sound put sound 3's first row at id 2 × 4 + 1 = 9.
		assertEquals(9, frames.get(0).getId());
		assertEquals(3, frames.get(0).getSound_id());
		assertEquals("avatar_1", frames.get(0).getPicture_name());
		assertEquals(150, frames.get(0).getDuration());
		assertEquals("avatar_2", frames.get(3).getPicture_name());

		List<Frame> strokes = handler.getWritingFrames(28);
		assertEquals(3, strokes.size());
		assertEquals(82, strokes.get(0).getId());
		assertEquals(28, strokes.get(0).getSound_id());
		assertEquals("writing_3", strokes.get(2).getPicture_name());
		assertEquals(350, strokes.get(2).getDuration());

		// An id outside the data gives an empty list.
		assertTrue(handler.getFrames(29).isEmpty());
		assertTrue(handler.getWritingFrames(0).isEmpty());
	}
}
