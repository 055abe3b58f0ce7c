/*
 * Taps English on the splash screen, then checks that "en" is stored under the lang preference,
 * that the fired intent opens IC_MainActivity, and that the started main screen shows its English
 * texts.
 */
package com.nornefen.international_clinic;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {

	@Test
	public void englishOpensTheMainScreenWithItsTiles() {
		SplashActivity splash = start(SplashActivity.class);
		splash.findViewById(R.id.btnSplashEng).performClick();

		assertEquals("en", context().getSharedPreferences("lang", Context.MODE_PRIVATE).getString("lang", null));
		Intent main = next(splash);
		assertEquals(IC_MainActivity.class.getName(), main.getComponent().getClassName());
		IC_MainActivity home = start(main);
		assertEquals("About us", text(home, R.id.txtAbout));
		assertTrue(texts(home.getWindow().getDecorView()).contains("Our doctors"));
	}
}
