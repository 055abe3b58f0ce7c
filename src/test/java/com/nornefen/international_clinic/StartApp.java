package com.nornefen.international_clinic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: opens the app from its launcher entry, picks the language
 * (-Dlang=ar for Arabic), lets the main screen load, prints what it shows and saves a picture
 * of it to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void run() throws Exception {
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		SplashActivity splash = start(launcher);
		boolean arabic = "ar".equals(System.getProperty("lang"));
		splash.findViewById(arabic ? R.id.btnSplashArb : R.id.btnSplashEng).performClick();

		IC_MainActivity home = start(next(splash));
		Thread.sleep(2000); // the banner images load on the image loader's threads
		idle();
		System.out.println("Language: " + context().getSharedPreferences("lang", Context.MODE_PRIVATE).getString("lang", null));
		for (int i = 0; i < home.arryImg.size(); i++) {
			System.out.println("Banner page " + (i + 1) + " of " + home.mSwipeView.getPageCount() + ": " + home.arryImg.get(i));
		}
		System.out.println("Tiles: " + texts(home.swipeMain));

		Bitmap picture = picture(home);
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/main-screen.png");
	}
}
