package com.zalvazo.edu.math.college.kor.data;

import android.database.Cursor;

/** One row of the formula list: a title, a subtitle or a formula with its image. */
public class ListData {

	private int grade;
	private String type;
	private String title;
	private int img_idx;

	/**
	 * The cursor must sit on a row holding all four columns, or this throws.
	 */
	public ListData(Cursor cursor) {
		grade = cursor.getInt(cursor.getColumnIndexOrThrow("grade"));
		type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
		title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		img_idx = cursor.getInt(cursor.getColumnIndexOrThrow("img_idx"));
	}

	/** The rows of one subject (1-based grade) in display order. */
	public static String getQuery(int grade) {
		// Rows are shown in _id order, not by title or img_idx.
		return "SELECT grade, type, title, img_idx FROM formula WHERE grade=" + grade + " ORDER BY _id";
	}

	public int getGrade() {
		return grade;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public int getImg_idx() {
		return img_idx;
	}
}
