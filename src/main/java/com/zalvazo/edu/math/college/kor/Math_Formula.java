/*
 * Shows one formula image, chosen by the grade and img_idx extras. It builds the main expansion
 * file's name from the installed versionCode, opens it as a zip and decodes the entry
 * "grade/img_idx.png" into the ResizeImageView. Any failure, such as no package info, no file or
 * no such entry, is only printed, and the view is left without an image.
 */
package com.zalvazo.edu.math.college.kor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Shows one formula's image, entry "grade/img_idx.png" of the main expansion file, scaled to the
 * screen width.
 */
public class Math_Formula extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_formula);
		// A missing extra reads as 0, so with neither extra the entry looked up is "0/0.png".
		int grade = getIntent().getIntExtra("grade", 0);
		int img_idx = getIntent().getIntExtra("img_idx", 0);
		ResizeImageView iv_formula = (ResizeImageView) findViewById(R.id.iv_formula);
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			String mainFileName = Helpers.getExpansionAPKFileName(this, true, versionCode);
			// A missing entry makes getEntry return null, so getInputStream fails and the catch
			// below handles it; both resources are closed when the block ends.
			try (ZipFile zip = new ZipFile(Helpers.generateSaveFileName(this, mainFileName));
					InputStream in = zip.getInputStream(zip.getEntry(grade + "/" + img_idx + ".png"))) {
				iv_formula.setImageBitmap(BitmapFactory.decodeStream(in));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
