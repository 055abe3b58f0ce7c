/*
 * Tests the reminders. SchedularDetailActivity saves a one-off reminder: it sets an RTC_WAKEUP
 * alarm, stores a row in the Schedule table and confirms in a dialog. Schedular lists and deletes
 * reminders, and the alarm's receiver posts a notification that reopens the list.
 * SchedularActivity stores repeat settings and sets a repeating alarm. The helpers are shared:
 * save fills the form, taps Save and returns the dialog's message, while rows reads the table
 * straight through DatabaseHelper, so storage is checked apart from the screens.
 */
package com.nornefen.international_clinic;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.nornefen.ic.helper.DatabaseHelper;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchedulerTest extends AppTest {

	/**
	 * Next year keeps 3 Feb in the future whenever the tests run, and YEAR - 2, last year, is
	 * always past.
	 */
	static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
	/**
	 * The text stored and shown for 21:05 on 3 Feb: a 12-hour time, a comma, then the date.
	 */
	static final String WHEN = "09:05 PM , 03 Feb " + YEAR;

	@Test
	public void aSavedReminderSetsItsAlarmStoresItsRowAndIsListed() {
		Schedular list = start(Schedular.class);
		list.findViewById(R.id.relScheAdd).performClick();
		SchedularDetailActivity form = start(next(list));
		assertEquals("Your reminder has been set", save(form, YEAR, "Take medicine"));

		// clear() zeroes the seconds and milliseconds, and both times are divided by 1000, so only
		// whole seconds must match.
		Calendar at = Calendar.getInstance();
		at.clear();
		at.set(YEAR, Calendar.FEBRUARY, 3, 21, 5);
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(at.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
		assertEquals("Take medicine", shadowOf(alarm.operation).getSavedIntent().getStringExtra("remind_text"));
		// One row: the time text, the note and request code 1.
		assertEquals(WHEN + "|Take medicine|1", rows());

		// The dialog's OK button leaves the form and starts Schedular, whose first row shows the
		// time and the note.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Schedular shown = start(next(form));
		assertEquals("[" + WHEN + ", Take medicine]", texts(((ListView) shown.findViewById(R.id.list)).getChildAt(0)).toString());
	}

	@Test
	public void aPastTimeOrAnEmptyNoteIsRefused() {
		SchedularDetailActivity form = start(SchedularDetailActivity.class);
		// The same form is used twice: the past date is refused first, then next year's date with
		// an empty note. Neither attempt sets an alarm or writes a row.
		assertEquals("Please select a valid date and time", save(form, YEAR - 2, "Take medicine"));
		assertEquals("Please enter a note for the reminder", save(form, YEAR, ""));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals("", rows());
	}

	@Test
	public void deletingAReminderCancelsItsAlarmAndRemovesItsRow() {
		save(start(SchedularDetailActivity.class), YEAR, "Take medicine");
		Schedular list = start(Schedular.class);
		// Edit mode puts the delete button on each row.
		list.findViewById(R.id.relScheEdit).performClick();
		ListView rows = (ListView) list.findViewById(R.id.list);
		rows.getChildAt(0).findViewById(R.id.btnScheDel).performClick();
		idle();

		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals("", rows());
		// Deleting must cancel the alarm, remove the table row and empty the list's adapter.
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void theReminderNotificationOpensTheList() throws InterruptedException {
		save(start(SchedularDetailActivity.class), YEAR, "Take medicine");
		// fireAlarm sends the alarm's saved intent to its receiver, which runs once the looper
		// idles.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		ShadowNotificationManager notifications = shadowOf((NotificationManager)
				context().getSystemService(Context.NOTIFICATION_SERVICE));
		// Waits up to 500 rounds of 10 ms, about five seconds, and stops as soon as one
		// notification exists.
		for (int i = 0; i < 500 && notifications.size() == 0; i++) {
			Thread.sleep(10); // AlarmReceiver1 posts it from its own thread
		}

		Notification notification = notifications.getNotification(1);
		assertEquals("Take medicine", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		// A list opened from the notification carries "activity" set to "push", and back from it
		// starts IC_MainActivity instead of only closing.
		assertEquals("push", open.getStringExtra("activity"));
		Schedular list = start(open);
		assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		list.onBackPressed();
		assertEquals(IC_MainActivity.class.getName(), next(list).getComponent().getClassName());
	}

	@Test
	public void repeatSettingsAreStoredAndSetARepeatingAlarm() {
		SchedularActivity settings = start(SchedularActivity.class);
		((EditText) settings.findViewById(R.id.edtScheAbout)).setText("Drink water");
		// Category 1, tone 1 and repeat 3; repeat position 3 is what gives the 30 minute interval
		// checked below.
		select(settings, R.id.spinScheCategory, 1);
		select(settings, R.id.spinScheTone, 1);
		select(settings, R.id.spinScheRepeat, 3);
		long before = System.currentTimeMillis();
		settings.findViewById(R.id.btnScheSave).performClick();
		long after = System.currentTimeMillis();

		assertEquals("Notification set for: 30 min", toast());
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(30 * 60 * 1000, alarm.getIntervalMs());
		// Trigger time minus the interval falls between the clock readings taken before and after
		// the tap, so the first trigger comes one interval, 30 min, after saving.
		assertTrue(alarm.getTriggerAtMs() - alarm.getIntervalMs() >= before);
		assertTrue(alarm.getTriggerAtMs() - alarm.getIntervalMs() <= after);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("Drink water", fired.getStringExtra("remind_text"));
		// Tone position 1 reaches the alarm's intent as "songid" and is kept in the "reminder"
		// preferences as "tone".
		assertEquals(1, fired.getIntExtra("songid", -1));

		SchedularActivity again = start(SchedularActivity.class);
		assertEquals("Drink water", text(again, R.id.edtScheAbout));
		assertEquals(1, ((Spinner) again.findViewById(R.id.spinScheCategory)).getSelectedItemPosition());
		assertEquals(3, ((Spinner) again.findViewById(R.id.spinScheRepeat)).getSelectedItemPosition());
		assertEquals(1, context().getSharedPreferences("reminder", Context.MODE_PRIVATE).getInt("tone", -1));
		assertEquals(1, ((Spinner) again.findViewById(R.id.spinScheTone)).getSelectedItemPosition());

		// None after the 30 minutes: the alarm no longer repeats
		select(settings, R.id.spinScheRepeat, 0);
		settings.findViewById(R.id.btnScheSave).performClick();
		// An interval of 0 is how a one-shot alarm appears on the shadow.
		assertEquals(0, alarms().peekNextScheduledAlarm().getIntervalMs());
	}

	/** Picks 3 Feb of the year at 21:05, types the note, taps Save and gives the dialog's message. */
	private static String save(SchedularDetailActivity form, int year, String note) {
		((DatePicker) form.findViewById(R.id.datePicker1)).updateDate(year, Calendar.FEBRUARY, 3);
		TimePicker time = (TimePicker) form.findViewById(R.id.timePicker1);
		// setHour takes 24-hour values, so 21 means 9 PM whatever the picker's display mode.
		time.setHour(21);
		time.setMinute(5);
		((EditText) form.findViewById(R.id.edtScheEvent)).setText(note);
		form.findViewById(R.id.btnScheSave).performClick();
		// idle() lets the save finish, and the newest dialog is read, so each call returns the
		// message of its own save.
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void select(SchedularActivity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// idle() after setSelection delivers the spinner's selection callback, which goes through
		// the main looper.
		idle();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
	}

	/** The Schedule table as "Time|EventName|RequestCode" lines. */
	private static String rows() {
		StringBuilder sb = new StringBuilder();
		DatabaseHelper db = new DatabaseHelper(context());
		// Rows are joined with newlines, so an empty table gives "", which the refusal and delete
		// tests rely on.
		Cursor c = db.getReadableDatabase().rawQuery("select Time, EventName, RequestCode from Schedule", null);
		while (c.moveToNext()) {
			sb.append(sb.length() > 0 ? "\n" : "").append(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2));
		}
		db.close();
		return sb.toString();
	}
}
