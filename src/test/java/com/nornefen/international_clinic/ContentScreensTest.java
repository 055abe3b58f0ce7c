/*
 * Starts each content screen and inspects the HTML it hands to its WebView through shownHtml,
 * along with its heading, toasts and loading dialog. Shared-preference settings (language and
 * service domain) and the shadow network state steer the screens into the Arabic, offline and
 * bad-reply paths.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content screens (about, contact, insurance, patients' rights) and their error paths. */
public class ContentScreensTest extends AppTest {

	/** The HTML the screen put into its WebView, or null if it put none. */
	private static String shownHtml(Activity screen) {
		ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) screen.findViewById(R.id.webAbout))
				.getLastLoadDataWithBaseURL();
		// Only content given through loadDataWithBaseURL counts, and null means that method was
		// never called.
		return data == null ? null : data.data;
	}

	@Test
	public void eachScreenShowsItsContentFromTheService() {
		// Each screen's HTML is checked for a phrase from its own reply, so a screen showing
		// another screen's content fails.
		assertTrue(shownHtml(start(AboutUsActivity.class)).contains("cared for patients in Kuwait since 1995"));

		ContactUsActivity contact = start(ContactUsActivity.class);
		assertEquals("Contact us", text(contact, R.id.txtAboutUsHead));
		assertTrue(shownHtml(contact).contains("<p>Email: info@healthcare-app.example</p>"));

		InsuranceActivity insurance = start(InsuranceActivity.class);
		assertEquals("Insurance", text(insurance, R.id.txtAboutUsHead));
		assertTrue(shownHtml(insurance).contains("Bring your card and your civil ID"));

		PatientsRightsActivity rights = start(PatientsRightsActivity.class);
		assertEquals("Patients' rights", text(rights, R.id.txtAboutUsHead));
		assertTrue(shownHtml(rights).contains("<li>To keep your records private.</li>"));
	}

	@Test
	public void arabicAsksForTheArabicContent() {
		// Switching the language to "ar" must make the screen request and show the Arabic reply.
		lang("ar");
		AboutUsActivity about = start(AboutUsActivity.class);
		assertTrue(shownHtml(about).contains("<h3>من نحن</h3>"));
		assertTrue(shownHtml(about).contains("a-jannat-lt"));
	}

	@Test
	public void noNetworkSaysSoAndAsksNothing() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen see itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		ContactUsActivity contact = start(ContactUsActivity.class);
		assertEquals("No internet connection", toast());
		// No dialog means no loading progress was opened, so no request was attempted.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shownHtml(contact));
	}

	@Test
	public void aServiceAnsweringNonsenseSaysSomethingWentWrong() {
		// the stand-in answers paths outside /ws/ with a plain-text 404
		context().getSharedPreferences("domain", Context.MODE_PRIVATE).edit().putString("domain", "healthcare-app.example/gone").commit();

		start(ContactUsActivity.class);
		assertEquals("Something went wrong", toast());

		// the patients' rights page has no error message, but it ends its loading without crashing
		start(PatientsRightsActivity.class);
		// The loading dialog must have been dismissed once the bad reply was handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
