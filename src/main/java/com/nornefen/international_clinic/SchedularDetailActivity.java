/*
 * Lets the user pick a date, a time and an event note, then schedules a one-shot reminder
 * broadcast for that moment. On create, the saved language is applied and the sliding menu and
 * fonts are set up. The alarm request code is read from the "schedule" preferences. Saving builds
 * a display string and a Calendar from the pickers. It rejects past times and empty notes with
 * dialogs, and otherwise arms AlarmManager, bumps the stored counter and records the reminder
 * through Products. The OK button, Cancel and Back all restart Schedular with an "activity" extra
 * and finish this screen.
 */
package com.nornefen.international_clinic;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.AlarmReceiver1;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.Products;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SchedularDetailActivity extends BaseActivity {
	
	/**
	 * Unpadded parse formats ("d", "M", "HH:m") paired with display formats ("dd", "MMM", "hh:mm
	 * a"), used to turn the raw picker numbers into display text.
	 */
	SimpleDateFormat dfDay,dfMon,dfDay1,dfMon1,dfHour,dfHour1;
	Button btnSave,btnCancel;
	Calendar cal;
	PendingIntent pendingIntent;
	AlarmManager alarmManager;
	EditText edtEvent;
	ImageView imgMenu;
	/**
	 * code is the request code used for this save's PendingIntent; reqest_code is code + 1,
	 * written back so the next save gets a different request code.
	 */
	int reqest_code,code;
	/**
	 * strWhole is the display form of the chosen moment, stored both in preferences and through
	 * addReminder.
	 */
	String strDay,strMon,strHour,strTime,strNote,strWhole;
	DatePicker dp;
	Typeface typeBold,typedefault;
	TextView txtHead;
	TimePicker tp;
	Products schedb;
	Date ddDay,ddMon,ddHour;
	SharedPreferences prefs,pref_locale;
	Global globalClass;
	/**
	 * Sets up the sliding menu, locale, fonts and views, and wires up the menu, Save and Cancel
	 * buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The saved "lang" code, defaulting to "en", becomes the default Locale and resource
		// configuration before setContentView, so the layout's strings load in that language.
		pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang","en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this,"DEFAULT",globalClass.fontNormal(pref_locale.getString("lang","en")));
		setContentView(R.layout.schedular_detail);
		
		schedb=new Products(getApplicationContext());
		
		txtHead=(TextView) findViewById(R.id.txtScheDetailHead);
		
		/*****Text Fonts*****/
		
		typedefault= Typeface.createFromAsset(getAssets(), globalClass.fontNormal(pref_locale.getString("lang","en")));
		typeBold=Typeface.createFromAsset(getAssets(), globalClass.fontBold(pref_locale.getString("lang","en")));
		
        txtHead.setTypeface(typeBold);
		
		imgMenu=(ImageView) findViewById(R.id.imgSchedularMenu);
		dp = (DatePicker) findViewById(R.id.datePicker1);
		tp= (TimePicker) findViewById(R.id.timePicker1);
		edtEvent=(EditText) findViewById(R.id.edtScheEvent);
		btnSave=(Button) findViewById(R.id.btnScheSave);
		btnCancel=(Button) findViewById(R.id.btnScheCancel);
		
		edtEvent.setTypeface(typedefault);
		btnSave.setTypeface(typeBold);
		btnCancel.setTypeface(typeBold);
		
		// Shows the time picker in 12-hour form; getCurrentHour still returns 0–23, which the save
		// handler relies on.
		tp.setIs24HourView(false);
		
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();

			}
		});

		prefs = getSharedPreferences("schedule", Context.MODE_PRIVATE);
		// Read once here; when no counter was ever saved, the first reminder uses request code 0.
		code= prefs.getInt("reqCode", 0);
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				int year = dp.getYear();
				// DatePicker months are 0-based, so 1 is added here and subtracted again when the
				// Calendar is set.
				int mon=dp.getMonth()+1;
				int day=dp.getDayOfMonth();
				int hour=tp.getCurrentHour();
				int min=tp.getCurrentMinute();
				
				// Locale.US keeps the digits and month abbreviations in English whatever app
				// language is active.
				dfDay=new SimpleDateFormat("d", Locale.US);
				dfMon=new SimpleDateFormat("M", Locale.US);
				dfHour=new SimpleDateFormat("HH:m", Locale.US);
				
				dfDay1=new SimpleDateFormat("dd", Locale.US);
				dfMon1=new SimpleDateFormat("MMM", Locale.US);
				dfHour1=new SimpleDateFormat("hh:mm a", Locale.US);
				
				// For example, 14 and 7 give "14:7", which the "HH:m" pattern parses and dfHour1
				// turns into "02:07 PM"; day 5 and month 3 become "05" and "Mar".
				strHour=String.valueOf(hour)+":"+String.valueOf(min);
				strNote=edtEvent.getText().toString();
				// If any parse fails, only the stack trace is printed and the str fields keep
				// whatever values they held before.
				try {
					ddDay=dfDay.parse(String.valueOf(day));
					ddMon=dfMon.parse(String.valueOf(mon));
					ddHour=dfHour.parse(strHour);
					strTime=dfHour1.format(ddHour);
					strDay=dfDay1.format(ddDay);
					strMon=dfMon1.format(ddMon);
					
					strWhole=strTime+" , "+strDay+" "+strMon+" "+String.valueOf(year);
					System.out.println(strWhole);
					
					System.out.println(strDay+"-"+strMon+"-"+year+", "+strTime);
					
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// cal starts at the current instant, and set() replaces everything except
				// milliseconds, with seconds forced to 0.
				Calendar current=Calendar.getInstance();
				cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
				cal.set(year, mon-1, day, hour, min, 0);
				System.out.println("cal:"+cal.getTimeInMillis());
				System.out.println("current:"+System.currentTimeMillis());
				
				// Any moment not after now is rejected. For example, at 14:07:30 choosing 14:07
				// gives 14:07:00 plus leftover milliseconds, which is still earlier, so the
				// current minute counts as past.
				if(cal.compareTo(current)<=0)
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SchedularDetailActivity.this);
					alertDialogBuilder.setMessage(getResources().getString(R.string.please_select_valid_date_and_time))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();

						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				}
				
				else if(edtEvent.getText().toString().equals(""))
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SchedularDetailActivity.this);
					alertDialogBuilder.setMessage(getResources().getString(R.string.please_enter_event_name))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();

						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				}
				
				else
				{	
					System.out.println("reqcodeSave:"+code);
					alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);						
					// The receiver gets the note text under "remind_text" when the alarm fires.
					intent = new Intent(getBaseContext(), AlarmReceiver1.class);
					intent.putExtra("remind_text",strNote);
					// FLAG_ONE_SHOT lets the PendingIntent be sent only once, and the request code
					// keeps it distinct from earlier reminders' intents.
					pendingIntent = PendingIntent.getBroadcast(getBaseContext(), code, intent, PendingIntent.FLAG_ONE_SHOT);
					// RTC_WAKEUP fires at the chosen wall-clock time and wakes the device if it is
					// asleep.
					alarmManager.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(),pendingIntent);
					reqest_code=code+1;

					// commit() writes synchronously, so the incremented counter is stored before
					// the reminder row is added and the dialog shown.
					SharedPreferences.Editor editor = getSharedPreferences("schedule", Context.MODE_PRIVATE).edit();
					editor.putString("time", strWhole);
					editor.putString("note", strNote);
					editor.putInt("reqCode", reqest_code);
					editor.commit();	

					schedb.addReminder(strWhole,strNote,reqest_code);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SchedularDetailActivity.this);
					alertDialogBuilder.setMessage(getResources().getString(R.string.your_reminder_has_been_set))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Because the dialog cannot be cancelled, OK is the only way out of
							// it, and it always returns to the schedule list and finishes this
							// screen.
							Intent ii=new Intent(SchedularDetailActivity.this,Schedular.class);
							ii.putExtra("activity", "activity");
							startActivity(ii);
							finish();
							dialog.dismiss();

						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				}



				
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent ii=new Intent(SchedularDetailActivity.this,Schedular.class);
				ii.putExtra("activity", "activity");
				startActivity(ii);
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back goes to Schedular with the same "activity" extra rather than simply popping the
		// stack.
		intent=new Intent(SchedularDetailActivity.this, Schedular.class);
		intent.putExtra("activity", "activity");
		startActivity(intent);
		finish();
	}

}
