package com.nornefen.international_clinic;

import android.os.Bundle;

/**
 * IndividualPromo_Activity's list, read from the "corporate" array of promotions_all.php.
 */
public class CorporatePromo_Activity extends IndividualPromo_Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		type = "corporate";
		super.onCreate(savedInstanceState);
	}
}
