/*
 * Shows scheduled reminders as list rows, each with a time, a note and a button that cancels that
 * row's alarm. The times, notes and codes lists are read together by position, so they must be the
 * same length; only times sets the row count. The button rebuilds a broadcast PendingIntent for
 * AlarmReceiver1 with the row's request code, passes it to AlarmManager.cancel, and then shows a
 * toast.
 */
package com.nornefen.ic.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nornefen.ic.helper.AlarmReceiver1;
import com.nornefen.ic.helper.Products;
import com.nornefen.international_clinic.R;

import java.util.ArrayList;
import java.util.Calendar;

public class SchedularAdapter extends BaseAdapter {

	private ArrayList<String> times;
	private ArrayList<String> notes;
	/**
	 * Holds one request code per row. Cancelling only works if this matches the code used when the
	 * alarm was scheduled.
	 */
	private ArrayList<Integer> codes;
	
	 private LayoutInflater inflater;
	Activity context;
	Products scheDB;
	AlarmManager alarmManager;
	 int reqest_code,code;
	 Intent intent;
	 PendingIntent pendingIntent;
	 Calendar cal;
	 /**
	  * The lists are kept as passed in, so the caller's later changes show on the next redraw.
	  */
	 public SchedularAdapter(Activity con, ArrayList<String> times, ArrayList<String> notes, ArrayList<Integer> reqest) {
	        this.times = times;
	        this.notes = notes;
	        codes = reqest;
	        context = con;
	        scheDB = new Products(context);
	        inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Recycled rows skip inflation, but the texts and listener are set again below, so a
		// reused view shows its new position.
		if(view==null){
			view = inflater.inflate(R.layout.schedular_item, parent, false);
		}
		
		TextView tView = (TextView) view.findViewById(R.id.txtScheTime);
		tView.setText(times.get(position));
		
		TextView tView1 = (TextView) view.findViewById(R.id.txtScheNote);
		tView1.setText(notes.get(position));
		
		Button btnDel=(Button) view.findViewById(R.id.btnScheDel);
		// A new listener is attached on every bind, and the final position ties each click to the
		// row index at that moment.
		btnDel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Cancel the alarm registered under this row's request code
				alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				intent = new Intent(context, AlarmReceiver1.class);
				// This matches the scheduled PendingIntent only when the request code and intent
				// fields agree. Extras play no part in matching.
				pendingIntent = PendingIntent.getBroadcast(context,codes.get(position), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
					System.out.println("alarm pending intent stopped");
					Toast.makeText(context, "Notification is off", Toast.LENGTH_LONG).show();		
			}
		});

		return view;
	}}
