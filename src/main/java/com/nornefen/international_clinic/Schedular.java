/*
 * Lists saved reminders and lets the user add new ones or delete them, cancelling each deleted
 * reminder's alarm. onCreate applies the saved language and fonts, then reads every reminder row
 * into three parallel lists of time, note and code. It hands those same list objects to
 * SchedularAdapter1, so changes made through either name affect both. Edit and Done toggle the
 * delete buttons on laid-out rows. Each delete cancels the matching alarm broadcast, removes the
 * database row and refreshes the list.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.AlarmReceiver1;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.Products;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Schedular extends BaseActivity {

	Activity context;
	ImageView imgMenu;
	Intent intent;
	RelativeLayout relAdd, relEdit, relDone;
	Global globalClass;
	Typeface typeBold, typeMedium;
	ListView list;
	SchedularAdapter1 adapter;
	LinearLayout listview;
	TextView txtHead;
	/**
	 * Starts true and is set false by the adapter whenever it inflates a new row; after a delete,
	 * false hides both Edit and Done.
	 */
	boolean view = true;
	Cursor c;
	Products scheDB;
	String time, note;
	int code;
	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	int reqest_code;

	String activity;

	/**
	 * Index i in each list belongs to the same reminder.
	 */
	ArrayList<String> timeArr, noteArr;
	ArrayList<Integer> codeArr;

	SharedPreferences pref_locale;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sliding menu opens from the right and can be dragged from anywhere on screen;
		// imgMenu opens it as the secondary menu.
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		FontsOverride.setDefaultFont(this, "DEFAULT",globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.schedulars);
		typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));

		scheDB = new Products(getApplicationContext());

		txtHead = (TextView) findViewById(R.id.txtScheDetailHead);

		// This extra decides back navigation; the value "push" sends the user to IC_MainActivity.
		activity = getIntent().getStringExtra("activity");
		System.out.println("Intent from notification:" + activity);

		relAdd = (RelativeLayout) findViewById(R.id.relScheAdd);
		relEdit = (RelativeLayout) findViewById(R.id.relScheEdit);
		relDone = (RelativeLayout) findViewById(R.id.relScheDone);
		imgMenu = (ImageView) findViewById(R.id.imgSchedularMenu);
		list = (ListView) findViewById(R.id.list);

		timeArr = new ArrayList<String>();
		noteArr = new ArrayList<String>();
		codeArr = new ArrayList<Integer>();
		txtHead.setTypeface(typeMedium);

		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSecondaryMenu();
			}
		});

		// Adding a reminder opens SchedularDetailActivity and finishes this screen rather than
		// leaving it in the back stack.
		relAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent ii = new Intent(Schedular.this,
						SchedularDetailActivity.class);
				startActivity(ii);
				finish();
			}
		});

		relEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				relEdit.setVisibility(View.GONE);
				// Loops up to the last visible position and shows the delete button on each child
				// that exists, so only rows currently laid out get one.
				for (int i = 0; i <= list.getLastVisiblePosition(); i++) {
					// initialize seprate view for each item
					if (list.getChildAt(i) != null) {
						list.getChildAt(i).findViewById(R.id.btnScheDel)
								.setVisibility(View.VISIBLE);
					}
				}
				relDone.setVisibility(View.VISIBLE);
			}
		});

		relDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				relDone.setVisibility(View.GONE);
				for (int i = 0; i <= list.getLastVisiblePosition(); i++) {
					// initialize seprate view for each item
					if (list.getChildAt(i) != null) {
						list.getChildAt(i).findViewById(R.id.btnScheDel)
								.setVisibility(View.GONE);
					}
				}
				adapter.notifyDataSetChanged();
				relEdit.setVisibility(View.VISIBLE);
			}
		});

		// Columns 1, 2 and 3 are read as time, note and code. The cursor and database are closed
		// before the adapter is built, because the lists already hold every value.
		c = scheDB.getScheTable();
		c.moveToFirst();
		if (c.moveToFirst()) {
			do {
				time = c.getString(1);
				note = c.getString(2);
				code = c.getInt(3);
				System.out.println("productExists " + time);
				System.out.println("Code " + code);

				timeArr.add(time);

				noteArr.add(note);

				codeArr.add(code);

			} while (c.moveToNext());
		}
		c.close();
		scheDB.close();

		adapter = new SchedularAdapter1(this, timeArr, noteArr, codeArr);
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	public void onBackPressed() {

		try {
			if (activity.equals("push")) {
				intent = new Intent(Schedular.this, IC_MainActivity.class);
				startActivity(intent);
				finish();
			}

			else {
				finish();
				super.onBackPressed();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Binds each reminder to a schedular_item row and wires its delete button; times, notes and
	 * codes are the activity's own lists.
	 */
	public class SchedularAdapter1 extends BaseAdapter {
		Calendar cal;
		private LayoutInflater inflater;
		Activity context;
		private ArrayList<String> times, notes;
		private ArrayList<Integer> codes;
		AlarmManager alarmManager;
		int reqest_code;
		Intent intent;
		PendingIntent pendingIntent;
		Products scheDB;

		public SchedularAdapter1(Activity context, ArrayList<String> timeList,
				ArrayList<String> noteList, ArrayList<Integer> codeList) {

			times = timeList;
			notes = noteList;
			codes = codeList;

			this.context = context;
			scheDB = new Products(context);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return times.size();

		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final View currentView;
			currentView = convertView;

			// Each bind shows Edit when at least one reminder remains and makes it invisible when
			// none do.
			if (codes.size() >= 1) {
				relEdit.setVisibility(View.VISIBLE);

			} else {
				relEdit.setVisibility(View.INVISIBLE);
			}

			// A passed-in convertView is reused; only a fresh inflation clears the view flag.
			if (currentView == null) {

				convertView = inflater.inflate(R.layout.schedular_item, parent,
						false);
				view = false;
			}
			final TextView tView = (TextView) convertView
					.findViewById(R.id.txtScheTime);
			tView.setText(times.get(position));
			tView.setTypeface(typeBold);

			final TextView tView1 = (TextView) convertView
					.findViewById(R.id.txtScheNote);
			tView1.setText(notes.get(position));

			Button btnDel = (Button) convertView.findViewById(R.id.btnScheDel);
			btnDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Rebuilds the AlarmReceiver1 broadcast PendingIntent with a request code one
					// less than the stored code (stored 5 gives 4), then cancels both the alarm
					// and the PendingIntent.
					int val = codes.get(position) - 1;
					alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					intent = new Intent(getBaseContext(), AlarmReceiver1.class);
					pendingIntent = PendingIntent.getBroadcast(
							getBaseContext(), val, intent,
							PendingIntent.FLAG_ONE_SHOT);
					alarmManager.cancel(pendingIntent);
					pendingIntent.cancel();
					System.out.println("alarm pending intent stopped");
					System.out.println("req_code:" + val);

					// The row is deleted by its stored code, then the reminder is removed from the
					// three lists by value; codeArr.remove gets an Integer, so it removes by
					// value, not index. Because the adapter shares these lists,
					// notifyDataSetChanged shows the shorter list.
					scheDB.removeReminders(codes.get(position));

					timeArr.remove(times.get(position));
					noteArr.remove(notes.get(position));
					codeArr.remove(codes.get(position));
					notifyDataSetChanged();

					if (view == false) {
						relDone.setVisibility(View.INVISIBLE);
						relEdit.setVisibility(View.INVISIBLE);
					} else {
						relEdit.setVisibility(View.VISIBLE);
					}

				}
			});
			return convertView;
		}
	}
}
