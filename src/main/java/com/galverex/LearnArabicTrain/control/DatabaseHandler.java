/*
 * Reads animation frame rows from a prebuilt SQLite file. copyDataBase copies the bundled asset of
 * the same name into the app's database directory. It has to run before the query methods, because
 * otherwise the helper opens an empty database and onCreate creates no tables. getFrames and
 * getWritingFrames each run a SELECT filtered by one numeric id and map columns 0 to 3 of every
 * row into a Frame.
 */
package com.galverex.LearnArabicTrain.control;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galverex.LearnArabicTrain.model.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "sounds_db.sqlite";

	// Frames table names
	private static final String FRAMES_TABLE = "sound_pics";
	private static final String WRITING_FRAMES_TABLE = "writing_frames";

	private String path;

	private Context mContext;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.mContext = context;
		// Directory of the file the helper opens, so the copy lands exactly where
		// getWritableDatabase looks.
		path = mContext.getDatabasePath(DATABASE_NAME).getParent();
	}

	/**
	 * Overwrites any existing file on each call, copying in 1024-byte chunks until read returns a
	 * count of zero or less.
	 */
	public void copyDataBase() throws IOException {
		InputStream myinput = mContext.getAssets().open(DATABASE_NAME);

		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File outFile = new File(dir, DATABASE_NAME);

		if (!outFile.exists())
			outFile.createNewFile();
		// Open the empty db as the output stream
		OutputStream myoutput = new FileOutputStream(outFile);

		// transfer byte to inputfile to outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myinput.read(buffer)) > 0) {
			myoutput.write(buffer, 0, length);
		}

		// Close the streams
		myoutput.flush();
		myoutput.close();
		myinput.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Getting frames count
	public int getCount() {
		// Counts by fetching every row and reading the cursor's row count: three rows give 3, and
		// an empty table fails moveToFirst and gives 0.
		String countQuery = "SELECT  * FROM " + FRAMES_TABLE;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null && cursor.moveToFirst()) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		if (cursor != null)
			cursor.close();
		return 0;
	}

	public List<Frame> getFrames(int sound_id) {
		List<Frame> frameList = null;
		// The id is an int, so it enters the SQL as a plain number.
		String getQuery = "SELECT  * FROM " + FRAMES_TABLE + " WHERE sound_id = " + sound_id + ";";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(getQuery, null);
		if (cursor != null) {
			// A sound with no rows gives an empty list; null is returned only when the cursor
			// itself is null.
			frameList = new ArrayList<Frame>();
			if (cursor.moveToFirst()) {
				do {
					Frame frame = new Frame();
					// Column order is assumed to be id, owner id, picture name, duration; the id
					// is read as a string and parsed.
					frame.setId(Integer.valueOf(cursor.getString(0)));
					frame.setSound_id(cursor.getInt(1));
					frame.setPicture_name(cursor.getString(2));
					frame.setDuration(cursor.getInt(3));
					// add frame to list
					frameList.add(frame);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return frameList;

	}

	public List<Frame> getWritingFrames(int letter_id) {
		List<Frame> frameList = null;
		String getQuery = "SELECT * FROM " + WRITING_FRAMES_TABLE + " WHERE letter_id = "
				+ letter_id + ";";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(getQuery, null);
		if (cursor != null) {
			frameList = new ArrayList<Frame>();
			if (cursor.moveToFirst()) {
				do {
					Frame frame = new Frame();
					frame.setId(Integer.valueOf(cursor.getString(0)));
					// Column 1 here is the letter id, yet it is stored in the Frame's sound id
					// field.
					frame.setSound_id(cursor.getInt(1));
					frame.setPicture_name(cursor.getString(2));
					frame.setDuration(cursor.getInt(3));
					// add frame to list
					frameList.add(frame);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return frameList;

	}

}
