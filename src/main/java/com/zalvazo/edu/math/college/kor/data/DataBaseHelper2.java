/*
 * Keeps one SQLiteOpenHelper per process for the formula database at version 1. The first time the
 * database file is opened and does not yet exist, onCreate fills it by running the asset script
 * formula.sql one statement at a time. onUpgrade is empty because the version is fixed at 1.
 */
package com.zalvazo.edu.math.college.kor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * One helper per application; the database is filled from the script in assets when it is
 * first created.
 */
public class DataBaseHelper2 extends SQLiteOpenHelper {

	/**
	 * The first getInstance call fixes the database name; later calls get this same helper
	 * whatever name they pass.
	 */
	private static DataBaseHelper2 instance;
	private final Context context;

	private DataBaseHelper2(Context context, String name) {
		super(context, name, null, 1);
		this.context = context;
	}

	public static synchronized DataBaseHelper2 getInstance(Context context, String name) {
		if (instance == null) {
			// Holding the application context keeps the static helper from keeping the calling
			// Activity alive.
			instance = new DataBaseHelper2(context.getApplicationContext(), name);
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		// The first call may create the file, which runs onCreate before returning.
		return getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try (InputStream in = context.getAssets().open("formula.sql")) {
			// Each ';' ends a statement, and the statements run in script order.
			for (String sql : new String(in.readAllBytes(), "UTF-8").split(";")) {
				// Blank pieces, such as whitespace after the last ';', are skipped rather than
				// passed to execSQL.
				if (sql.trim().length() > 0) {
					db.execSQL(sql);
				}
			}
		} catch (IOException e) {
			// onCreate cannot throw a checked exception, so a missing or unreadable script fails
			// creation unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
