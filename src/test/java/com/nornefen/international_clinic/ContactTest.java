/*
 * Checks the contact-side screens: the snapshot screen's camera round trip and share intent,
 * navigation from contact tiles, social icons and the developer logo, and the in-app web page's
 * title, URL and navigation buttons. After each click, next gives the intent that the click
 * started. Parallel arrays pair each clicked view with the screen or link it must open.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends AppTest {

	@Test
	public void snapshotShowsTheCameraPhotoAndSendsIt() {
		SnapshotActivity snapshot = start(SnapshotActivity.class);
		snapshot.findViewById(R.id.btnSnapshotTake).performClick();
		// The Take button must ask the camera for a capture result rather than start a plain
		// activity.
		ShadowActivity.IntentForResult camera = shadowOf(snapshot).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// A 40x30 bitmap under the "data" extra acts as the camera's returned thumbnail.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(snapshot).receiveResult(camera.intent, Activity.RESULT_OK, photo);
		assertNotNull(((ImageView) snapshot.findViewById(R.id.imgSnapshot)).getDrawable());

		snapshot.findViewById(R.id.btnSnapshotSend).performClick();
		Intent send = next(snapshot);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// A non-empty file behind the shared stream shows that the photo was written out before
		// sending.
		assertTrue(new File(stream.getPath()).length() > 0);
	}

	@Test
	public void contactTilesSocialLinksAndDeveloperLogoOpenTheirScreens() {
		ContactPageActivity contact = start(ContactPageActivity.class);
		int[] tiles = { R.id.imgHomeDoc, R.id.imgHomeSocial, R.id.imgHomeSnapshot, R.id.imgHomeInsurance };
		Class<?>[] screens = { Feedback_Tab.class, ComplaintActivity.class, SnapshotActivity.class, ContactUsActivity.class };
		// Index i pairs each tile with the screen it must open. Each loop reads its own intent, so
		// a tile that opens nothing fails at once.
		for (int i = 0; i < tiles.length; i++) {
			contact.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), next(contact).getComponent().getClassName());
		}

		ShareOptionActivity share = start(ShareOptionActivity.class);
		int[] icons = { R.id.imgFb, R.id.imgTwitter, R.id.imgInsta, R.id.imgyoutube };
		String[] links = { "https://www.facebook.com/exampleclinic", "https://twitter.com/exampleclinic",
				"http://instagram.com/exampleclinic#", "https://www.youtube.com/user/exampleclinic?feature=mhee" };
		String[] heads = { "Facebook", "Twitter", "Instagram", "YouTube" };
		// Each icon must open the in-app web page with its link and a heading, matched by index.
		for (int i = 0; i < icons.length; i++) {
			share.findViewById(icons[i]).performClick();
			Intent web = next(share);
			assertEquals(WebPg1.class.getName(), web.getComponent().getClassName());
			assertEquals(links[i], web.getStringExtra("link"));
			assertEquals(heads[i], web.getStringExtra("head"));
		}

		InfoActivity info = start(InfoActivity.class);
		info.findViewById(R.id.imgInfoLeza).performClick();
		Intent web = next(info);
		assertEquals(WebPg1.class.getName(), web.getComponent().getClassName());
		assertEquals("http://studio.example/?page_id=17", web.getStringExtra("link"));
		// The developer logo also closes the info screen after opening the page.
		assertTrue(info.isFinishing());
	}

	@Test
	public void websitePageLoadsTheLinkUnderItsTitleWithItsControls() {
		Intent intent = new Intent(context(), WebPg1.class)
				.putExtra("link", "https://twitter.com/exampleclinic").putExtra("head", "Twitter");
		WebPg1 page = start(intent);
		WebView web = (WebView) page.findViewById(R.id.webViewAbt);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("Twitter", text(page, R.id.linkTxt));
		assertEquals("https://twitter.com/exampleclinic", shadow.getLastLoadedUrl());

		// Two history entries are pushed so that backward and forward have somewhere to go:
		// backward lands on the first and forward returns to the second.
		shadow.pushEntryToHistory("https://twitter.com/exampleclinic");
		shadow.pushEntryToHistory("https://twitter.com/exampleclinic/media");
		page.findViewById(R.id.backward).performClick();
		assertEquals("https://twitter.com/exampleclinic", web.getUrl());
		page.findViewById(R.id.forward).performClick();
		assertEquals("https://twitter.com/exampleclinic/media", web.getUrl());
		page.findViewById(R.id.reload).performClick();
		// Reload must be invoked exactly once, and Stop must clear the view.
		assertEquals(1, shadow.getReloadInvocations());
		page.findViewById(R.id.stopBtn).performClick();
		assertTrue(shadow.wasClearViewCalled());
	}
}
