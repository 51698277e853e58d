package com.galverex.LearnArabicTrain.model;

/**
 * One row of sound_pics or writing_frames: a picture shown for a duration in a frame animation.
 */
public class Frame {

	private int id;
	private int sound_id;
	private String picture_name;
	private int duration;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSound_id() {
		return sound_id;
	}

	public void setSound_id(int sound_id) {
		this.sound_id = sound_id;
	}

	public String getPicture_name() {
		return picture_name;
	}

	public void setPicture_name(String picture_name) {
		this.picture_name = picture_name;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
