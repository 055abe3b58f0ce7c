/*
 * Fills every profile field after tapping edit and saves. A fresh UpdateProfileActivity must then
 * show the same values with all fields disabled, so the profile outlives the activity that saved
 * it.
 */
package com.nornefen.international_clinic;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {

	/**
	 * The nine editable fields, in the order that gives them "value 0" to "value 8".
	 */
	static final int[] FIELDS = { R.id.nameEd, R.id.dateEd, R.id.bloodGroupEd, R.id.phoneEd, R.id.addressEd,
			R.id.ilnessHistoryEd, R.id.urDoctorEd, R.id.firstDateApp, R.id.civilIdEd };

	@Test
	public void aSavedProfileComesBackLocked() {
		UpdateProfileActivity profile = start(UpdateProfileActivity.class);
		profile.findViewById(R.id.editProfile).performClick();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.saveProfile).getVisibility());
		for (int i = 0; i < FIELDS.length; i++) {
			EditText field = (EditText) profile.findViewById(FIELDS[i]);
			assertTrue(field.isEnabled());
			field.setText("value " + i);
		}
		profile.findViewById(R.id.saveProfile).performClick();
		// Saving locks the fields again and hides the save button.
		assertFalse(profile.findViewById(R.id.nameEd).isEnabled());
		assertEquals(View.GONE, profile.findViewById(R.id.saveProfile).getVisibility());

		UpdateProfileActivity reopened = start(UpdateProfileActivity.class);
		for (int i = 0; i < FIELDS.length; i++) {
			EditText field = (EditText) reopened.findViewById(FIELDS[i]);
			assertEquals("value " + i, field.getText().toString());
			assertFalse(field.isEnabled());
		}
	}
}
