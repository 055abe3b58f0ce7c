package com.nornefen.international_clinic;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts a font from the assets in place of one of Typeface's static typefaces (e.g. "DEFAULT"),
 * so that views created afterwards use it.
 */
public final class FontsOverride {

	public static void setDefaultFont(Context context,
			String staticTypefaceFieldName, String fontAssetName) {
		final Typeface regular = Typeface.createFromAsset(context.getAssets(),
				fontAssetName);
		replaceFont(staticTypefaceFieldName, regular);
	}

	protected static void replaceFont(String staticTypefaceFieldName,
			final Typeface newTypeface) {
		try {
			final Field staticField = Typeface.class
					.getDeclaredField(staticTypefaceFieldName);
			staticField.setAccessible(true);
			staticField.set(null, newTypeface);
		} catch (NoSuchFieldException e) {
			Log.e("FontsOverride", "No Typeface field " + staticTypefaceFieldName, e);
		} catch (IllegalAccessException e) {
			Log.e("FontsOverride", "Cannot set Typeface." + staticTypefaceFieldName, e);
		}
	}
}
