/*
 * An empty activity whose onCreate only calls the base class and sets no layout.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.os.Bundle;

public class Promotions extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
