/*
 * Tests the complaint form by filling its four fields, clicking Send and reading the message of
 * the dialog that appears, all through send. The tests then compare the service's recorded
 * complaints with the count taken at the start. This count shows which entry a successful send
 * added, and that refused or failed sends added none.
 */
package com.nornefen.international_clinic;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintTest extends AppTest {

	@Test
	public void aFilledFormIsPostedAndTheSuccessIsShown() {
		int before = service.complaints().size();
		ComplaintActivity form = start(ComplaintActivity.class);

		// System.out is swapped for an in-memory stream only around the send and restored in
		// finally, so a failing assertion doesn't leave later output going into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			assertEquals("Your complaint has been sent. Thank you",
					send(form, "Sara Ali", "555 0101", "sara@example.com", "Long wait at reception"));
		} finally {
			System.setOut(out);
		}
		// the sender's details go to the clinic only, not to the log
		assertFalse(log.toString(), log.toString().contains("Sara") || log.toString().contains("555"));
		// The new complaint sits at the index equal to the count taken before the send.
		Map<String, String> complaint = service.complaints().get(before);
		assertEquals("Sara Ali", complaint.get("name"));
		assertEquals("555 0101", complaint.get("mobile"));
		assertEquals("sara@example.com", complaint.get("email"));
		assertEquals("Long wait at reception", complaint.get("msg"));
		assertEquals(before + 1, service.complaints().size());

		// Confirming the success dialog must close the form, and idle lets that click's work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(form.isFinishing());
	}

	@Test
	public void anEmptyFieldOrABadEmailIsRefusedBeforePosting() {
		int before = service.complaints().size();
		ComplaintActivity form = start(ComplaintActivity.class);

		// An empty mobile field and an email without a domain are each refused by the screen
		// itself.
		assertEquals("All fields are required", send(form, "Sara Ali", "", "sara@example.com", "Late"));
		assertEquals("Please enter a valid email address", send(form, "Sara Ali", "555 0101", "sara@", "Late"));
		assertEquals(before, service.complaints().size());
	}

	@Test
	public void aRefusalFromTheServiceOrAFailedPostIsShownAsUnsuccessful() {
		int before = service.complaints().size();
		ComplaintActivity form = start(ComplaintActivity.class);

		// the stand-in answers paths outside /ws/ with a 404
		context().getSharedPreferences("domain", Context.MODE_PRIVATE).edit().putString("domain", "healthcare-app.example/gone").commit();
		assertEquals("Your complaint could not be sent. Please try again",
				send(form, "Sara Ali", "555 0101", "sara@example.com", "Late"));
		// The domain is put back before the next send, so the second failure comes from the
		// service's own check and not from the path.
		context().getSharedPreferences("domain", Context.MODE_PRIVATE).edit().putString("domain", "healthcare-app.example").commit();
		// Spaces pass the screen's check, the service refuses a blank field.
		assertEquals("Your complaint could not be sent. Please try again",
				send(form, "Sara Ali", "   ", "sara@example.com", "Late"));
		assertEquals(before, service.complaints().size());
	}

	/** Fills the form, taps Send and gives the message of the dialog that Send showed. */
	private static String send(ComplaintActivity form, String name, String mobile, String email, String msg) {
		// The dialog record is cleared first, so a send that shows no dialog fails here instead of
		// returning the previous call's message.
		ShadowAlertDialog.reset();
		((EditText) form.findViewById(R.id.edtCompName)).setText(name);
		((EditText) form.findViewById(R.id.edtCompMobile)).setText(mobile);
		((EditText) form.findViewById(R.id.edtCompEmail)).setText(email);
		((EditText) form.findViewById(R.id.edtCompMsg)).setText(msg);
		form.findViewById(R.id.btnComplaint).performClick();
		// idle lets the posted request and its result dialog complete before the dialog is read.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}
}
