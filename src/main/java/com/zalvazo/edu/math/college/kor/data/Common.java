package com.zalvazo.edu.math.college.kor.data;

public class Common {
	/** While false, formulas open only with the expansion file installed. */
	public static final boolean DEBUG = false;
	/**
	 * Only the name in the first DataBaseHelper2.getInstance call takes effect.
	 */
	public static final String DBFILENAME = "formula.db";
}
