/*
 * Checks that pressing sign up shows an "Alert" dialog asking to verify the emailed link without
 * moving to another screen, and that its positive button dismisses the dialog while the form stays
 * open.
 */
package com.nornefen.international_clinic;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTest {

	@Test
	public void bookingAnAppointmentAsksToVerifyTheEmailLink() {
		SignUpActivity form = start(SignUpActivity.class);
		form.findViewById(R.id.btnSignUp).performClick();
		idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Alert", shadowOf(dialog).getTitle().toString());
		assertEquals("Please verify the link sent to your email id for successfull registration",
				shadowOf(dialog).getMessage().toString());
		// No next screen is started while the alert is up.
		assertNull(next(form));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(form.isFinishing());
	}
}
