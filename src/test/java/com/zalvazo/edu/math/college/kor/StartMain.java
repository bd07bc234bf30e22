/*
 * Opens Math_Main through setup() and draws its whole window into an ARGB_8888 bitmap the size of
 * the laid-out decor view. NATIVE graphics mode makes the drawing produce real pixels. The bitmap
 * is saved as a PNG to target/main.png, relative to the working directory, and the absolute path
 * is printed.
 */
package com.zalvazo.edu.math.college.kor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The start: opens Math_Main as Android would and writes a picture of its screen to target/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

	@Test
	public void start() throws IOException {
		View screen = Robolectric.buildActivity(Math_Main.class).setup().get().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/main.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 does not change the output.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Math_Main's screen: " + file);
	}
}
