/*
 * Records microphone audio into one file in the app's private files directory and plays it back,
 * through a single instance held in a static field. startRecording builds the file path,
 * configures a MediaRecorder and starts it. stopRecording stops and releases that recorder.
 * playRecordedFile replays the file only once the recorded flag is set. The recording, recorded
 * and playing flags are set by these methods and by callers through the setters, and the playback
 * completion listener clears playing.
 */
package com.galverex.LearnArabicTrain.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Recorder {

	private static String mFileName = "bees.mp4";

	private MediaRecorder mRecorder = null;

	private MediaPlayer mPlayer = null;

	private static final String LOG_TAG = "AudioRecordTest";
	/**
	 * Null until startRecording runs init; playback reads it only after recorded has been set.
	 */
	private static String mFilePath = null;

	private static Recorder instance = null;
	private Context mContext;
	private boolean recording, recorded, playing;

	private Recorder(Context context) {
		this.mContext = context;
	}

	private void init() {
		mFilePath = mContext.getFilesDir() + File.separator + mFileName;
	}

	/**
	 * Only the first caller's application context is kept. Later calls return the same instance
	 * whatever context they pass.
	 */
	public static Recorder getInstance(Context context) {
		if (instance == null) {
			instance = new Recorder(context.getApplicationContext());
		}
		return instance;
	}

	public void startRecording() {
		setRecording(true);
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		// Must run before setOutputFile, because it fills in mFilePath; MediaRecorder also needs
		// the output format set before the output file and encoder.
		init();
		mRecorder.setOutputFile(mFilePath);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
			mRecorder.release();
			mRecorder = null;
			setRecording(false);
			return;
		}
		mRecorder.start();
		// Set only after start succeeds, so a failed prepare never enables playback.
		setRecorded(true);
	}

	public void stopRecording() {
		setRecording(false);
		// Covers a stop request when no recorder is active, such as after a failed prepare.
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void playRecordedFile() {
		if (isRecorded()) {
			// Any earlier player is released first, so only one player holds the file.
			if (mPlayer != null)
				mPlayer.release();
			mPlayer = new MediaPlayer();
			try {
				mPlayer.setDataSource(mFilePath);

				mPlayer.prepare();
				mPlayer.start();
				setPlaying(true);
				// Runs when playback ends and clears playing, which lets the caller start playback
				// again.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						setPlaying(false);
					}
				});
			} catch (Exception e) {
				Log.e(LOG_TAG, "playRecordedFile() failed");
			}
		}
	}

	public void deleteRecordedFile() {
		// Takes a bare name relative to the files directory, which matches the path init builds.
		mContext.deleteFile(mFileName);
	}

	public boolean isRecorded() {
		return recorded;
	}

	public void setRecorded(boolean recorded) {
		this.recorded = recorded;
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public MediaPlayer getPlayer() {
		return mPlayer;
	}

	public void setPlayer(MediaPlayer player) {
		this.mPlayer = player;
	}

}
