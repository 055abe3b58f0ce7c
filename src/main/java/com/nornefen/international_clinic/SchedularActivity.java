/*
 * Runs a reminder screen that applies the saved language and fonts, then restores the last
 * reminder text, category, tone and repeat choice from the "reminder" preferences. Picking a
 * category fills the tone spinner with the file names found in the "sound1" asset folder. Save
 * stores the choices and schedules a repeating wake-up broadcast to AlarmReceiver1 with the tone
 * index and text. Cancel resets the screen and stored values and cancels that broadcast, which it
 * finds by the same receiver and request code 100. Setup also lists track files by extension and
 * loads the current one as a Music object.
 */
package com.nornefen.international_clinic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.AlarmReceiver1;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.Music;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SchedularActivity extends BaseActivity {

	EditText edtAbout;
	Button btnSave, btnCancel;
	/**
	 * The tone spinner gets no adapter until a category above position 0 is selected.
	 */
	Spinner spinCategory, spinTone, spinRepeat;;
	ImageView imgMenu;
	ListView list;
	SharedPreferences prefs;
	Typeface typedefault, typeBold;
	String remind_about, timeVal;
	/**
	 * Repeat intervals in minutes, indexed by the repeat spinner position: position 0 means 0,
	 * position 4 means 60, and the last entry is 24 hours.
	 */
	int[] intervalMin = { 0, 10, 20, 30, 60, 2 * 60, 3 * 60, 4 * 60, 5 * 60,
			6 * 60, 7 * 60, 8 * 60, 9 * 60, 10 * 60, 11 * 60, 12 * 60,
			13 * 60, 14 * 60, 15 * 60, 16 * 60, 17 * 60, 18 * 60, 19 * 60,
			20 * 60, 21 * 60, 22 * 60, 23 * 60, 24 * 60 };

	PendingIntent pendingIntent;
	Intent intent;
	AlarmManager alarmManager;
	/**
	 * pos and timeSel are written by the repeat listener and read by the save handler, so timeSel
	 * is always the minutes for the latest repeat selection.
	 */
	int pos, timeSel, time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The locale is applied before setContentView so the layout inflated below resolves its
		// strings with the saved language, which defaults to "en".
		pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		this.getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						getBaseContext().getResources()
								.getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typedefault = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeBold = Typeface.createFromAsset(getAssets(),
				globalClass.fontBold(pref_locale.getString("lang", "en")));
		setContentView(R.layout.schedular_activity);

		// Same preference file and keys that the save and cancel handlers write.
		prefs = getSharedPreferences("reminder", MODE_PRIVATE);
		imgMenu = (ImageView) findViewById(R.id.imgSchedularMenu);
		spinCategory = (Spinner) findViewById(R.id.spinScheCategory);
		spinRepeat = (Spinner) findViewById(R.id.spinScheRepeat);
		spinTone = (Spinner) findViewById(R.id.spinScheTone);
		edtAbout = (EditText) findViewById(R.id.edtScheAbout);
		btnSave = (Button) findViewById(R.id.btnScheSave);
		btnCancel = (Button) findViewById(R.id.btnScheCancel);

		edtAbout.setTypeface(typedefault);
		btnSave.setTypeface(typeBold);
		btnCancel.setTypeface(typeBold);

		// Must run before the listeners are set, because the category listener builds its tone
		// adapter from the soundArr1 list filled here.
		initialize(0);

		// Defaults apply until Save has been pressed once: no text and position 0 for each
		// spinner.
		String about = prefs.getString("about", null);
		int cate_pos = prefs.getInt("category", 0);
		int tone_pos = prefs.getInt("tone", 0);
		int inter_pos = prefs.getInt("interval", 0);

		System.out.println("about1: " + about + " category1: " + cate_pos
				+ " tone1: " + tone_pos + " interval1: " + inter_pos);

		edtAbout.setText(about);
		spinCategory.setSelection(cate_pos);
		// The saved tone is not restored here; the category listener applies tone_pos when it
		// installs the tone adapter.
		spinRepeat.setSelection(inter_pos);

		imgMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();

			}
		});

		// Spinner category item select event
		spinCategory.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 leaves the tone spinner without a new adapter, so choosing a tone
				// needs a real category.
				if (position > 0) {
					ArrayAdapter<String> spinnerSongsArrayAdapter1 = new ArrayAdapter<String>(
							SchedularActivity.this, R.layout.spinner_item,
							soundArr1);

					spinnerSongsArrayAdapter1
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinTone.setAdapter(spinnerSongsArrayAdapter1);
					// tone_pos is the value read at creation, so each later category change resets
					// the tone to the originally saved one.
					spinTone.setSelection(tone_pos);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Spinner interval item select event
		spinRepeat.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Every position sets timeSel, so None (position 0) sets 0 again after a repeat was
				// chosen.
				if (position >= 0) {
					pos = spinRepeat.getSelectedItemPosition();
					timeSel = intervalMin[pos];

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Save reminder
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Text and positions are persisted first so the screen shows them again on the
				// next launch.
				remind_about = edtAbout.getText().toString();

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("about", remind_about);
				editor.putInt("category", spinCategory.getSelectedItemPosition());
				editor.putInt("tone", spinTone.getSelectedItemPosition());
				editor.putInt("interval", spinRepeat.getSelectedItemPosition());
				// commit writes synchronously, so the values are stored before the alarm is
				// scheduled.
				editor.commit();
				System.out.println("about: " + remind_about + " category: "
						+ spinCategory.getSelectedItemPosition() + " tone: "
						+ spinTone.getSelectedItemPosition() + " interval: "
						+ spinRepeat.getSelectedItemPosition());

				// Setting alarm

				Calendar calendar = Calendar.getInstance();
				int curMin = calendar.get(Calendar.MINUTE);
				calendar.set(Calendar.MINUTE, timeSel + curMin);
				System.out.println("spinMin:" + timeSel + " + " + curMin);
				int song = spinTone.getSelectedItemPosition();

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getApplicationContext(),
						AlarmReceiver1.class);
				// The receiver gets the tone as a spinner position, not a file name.
				intent.putExtra("songid", song);
				intent.putExtra("remind_text", remind_about);
				// Request code 100 and FLAG_UPDATE_CURRENT make each save reuse one PendingIntent
				// with fresh extras, so scheduling it again replaces the previous alarm instead of
				// adding one.
				pendingIntent = PendingIntent.getBroadcast(
						getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Minutes to milliseconds in int arithmetic; the largest entry, 1440 minutes,
				// gives 86,400,000, which fits. Example: repeat position 5 gives 120 minutes, or
				// 7,200,000 ms.
				long timeer = 1000 * 60 * timeSel;
				System.out.println("timer:" + timeSel + " = " + timeer);
				// The first alarm fires one interval from now and then repeats at that interval,
				// waking the device.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + timeer , timeer, pendingIntent);

				Toast.makeText(getApplicationContext(),
						"Notification set for: " + String.valueOf(timeSel)
								+ " min", Toast.LENGTH_SHORT).show();

			}
		});

		// Cancel alarm
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Resetting the spinners to 0 also makes the repeat listener set timeSel back to
				// 0.
				edtAbout.setText("");
				spinCategory.setSelection(0);
				spinRepeat.setSelection(0);
				spinTone.setSelection(0);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("about", "");
				editor.putInt("category", 0);
				editor.putInt("tone", 0);
				editor.putInt("interval", 0);
				editor.commit();

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getApplicationContext(),
						AlarmReceiver1.class);
				// The intent has no extras but the same receiver and request code as the one
				// saved, which is enough for the PendingIntent to match and be cancelled.
				pendingIntent = PendingIntent.getBroadcast(
						getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
				System.out.println("alarm pending intent stopped");

				Toast.makeText(getApplicationContext(),
						"Notification is off", Toast.LENGTH_LONG).show();
			}
		});

	}

	AssetManager assets;
	Music track;
	boolean shuffle;
	int currentTrack, type;
	List<String> trackNames;
	List<String> trackArtworks;
	/**
	 * Every extension is four characters, which addTracks relies on when it cuts a name down to
	 * its artwork name.
	 */
	private static final String[] EXTENSIONS = new String[] { ".mp3", ".mid",
			".wav", ".ogg", ".mp4" };
	boolean isTuning;
	Random random;

	File path, path2;
	PowerManager.WakeLock wakeLock;
	List<String> soundArr1;

	/**
	 * Fills soundArr1 from the "sound1" asset folder, then collects track names and loads the
	 * current track; an unreadable folder leaves soundArr1 empty.
	 */
	private void initialize(int duration) {
		trackNames = new ArrayList<String>();
		trackArtworks = new ArrayList<String>();
		soundArr1 = new ArrayList<String>();

		assets = getAssets();
		try {
			String soundArr[] = assets.list("sound1");
			soundArr1.addAll(Arrays.asList(soundArr));
		} catch (IOException e) {
			e.printStackTrace();
		}

		currentTrack = 0;
		shuffle = false;
		isTuning = false;
		random = new Random();
		this.type = type;

		addTracks(getTracks());
		loadTrack();
	}

	/**
	 * Any earlier Music is disposed before being replaced, and nothing is loaded when no track
	 * name passed the extension filter.
	 */
	private void loadTrack() {
		if (track != null) {
			track.dispose();
		}

		if (trackNames.size() > 0) {
			track = loadMusic(this.type);
			setImage("drawable/" + trackArtworks.get(currentTrack));
		}
	}

	/**
	 * Type 0 opens the name from the asset manager, type 1 opens it inside the path directory set
	 * by getTracks; any other type, or an IOException, returns null.
	 */
	private Music loadMusic(int type) {

		Music music = null;
		switch (type) {
		case 0:
			try {
				AssetFileDescriptor assetDescriptor;

				assetDescriptor = assets.openFd(soundArr1.get(currentTrack));
				music = new Music(assetDescriptor);

			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		case 1:
			try {
				FileInputStream fis = new FileInputStream(new File(path,
						soundArr1.get(currentTrack)));
				FileDescriptor fileDescriptor = fis.getFD();
				music = new Music(fileDescriptor);

			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
		return music;
	}

	/**
	 * A drawable is looked up by "drawable/<name>" in this package; getIdentifier returns 0 when
	 * none exists, and the code then tries "drawable/defaultbg".
	 */
	private void setImage(String name) {

		if (this.type == 0) {

			int id = getResources().getIdentifier(name, null, getPackageName());

			if (id != 0) {
				getResources().getDrawable(id);
			} else {
				id = getResources().getIdentifier("drawable/defaultbg", null,
						getPackageName());
				if (id != 0) {
					getResources().getDrawable(id);
				}
			}

		} else if (this.type == 1) {

			// For external tracks, the artwork is a .jpg with the track's base name in the
			// pictures directory.
			File test = new File(path2.getAbsolutePath(),
					trackArtworks.get(currentTrack) + ".jpg");

			if (!test.exists()) {
				int id = getResources().getIdentifier("drawable/defaultbg",
						null, getPackageName());
				if (id != 0) {
					getResources().getDrawable(id);
				}
			}
		}
	}

	// -----------------------------------------Tracks List--------------------------------------------------

	private String[] getTracks() {

		// Stays null if listing fails or storage is unusable; addTracks accepts null.
		String[] trackArray = null;

		if (type == 0) {
			try {
				trackArray = getAssets().list("");
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getBaseContext(), e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		} else if (type == 1) {
			// Read-only storage is accepted because tracks are only read.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					|| Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED_READ_ONLY)) {
				path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
				path2 = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				// File.list returns null if the music directory is not a readable directory.
				trackArray = path.list();
			} else {
				Toast.makeText(getBaseContext(),
						"SD Card is either mounted elsewhere or is unusable",
						Toast.LENGTH_LONG).show();
			}
		}
		return trackArray;
	}

	private void addTracks(String[] temp) {
		if (temp != null) {
			for (int i = 0; i < temp.length; i++) {
				if (trackChecker(temp[i])) {
					trackNames.add(temp[i]);
					// Drops the four-character extension: "tone.mp3" becomes "tone".
					trackArtworks.add(temp[i].substring(0,
							temp[i].length() - 4));
				}
			}
		}
	}

	/**
	 * A match is a substring anywhere in the name, so "a.mp3.bak" also passes.
	 */
	private boolean trackChecker(String trackToTest) {
		for (int extensionIndex = 0; extensionIndex < EXTENSIONS.length; extensionIndex++) {
			if (trackToTest.contains(EXTENSIONS[extensionIndex])) {
				return true;
			}
		}
		return false;
	}

}
