package com.nornefen.ic.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Font file names in the assets for the chosen language ("ar" or else English), and the
 * app's short messages to the user.
 */
public class Global {

	Context context;

	public Global(Context context) {
		this.context = context;
	}

	public String fontNormal(String lang) {
		if (lang.equals("ar")) {
			return "a-jannat-lt.otf";
		}
		return "OpenSans-Regular.ttf";
	}

	public String fontMedium(String lang) {
		if (lang.equals("ar")) {
			return "a-jannat-lt-bold.otf";
		}
		return "OpenSans-Semibold.ttf";
	}

	/** The bold weight, used for headings. */
	public String fontBold(String lang) {
		if (lang.equals("ar")) {
			return "a-jannat-lt-bold.otf";
		}
		return "OpenSans-Bold.ttf";
	}

	public void showCustomToast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
