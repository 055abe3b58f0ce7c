package com.nornefen.international_clinic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.heart.HeartRate;
import com.nornefen.ic.helper.Global;
import com.nornefen.ic.helper.ImageProcessing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Heart rate from the camera's preview with the flash lit and a fingertip on the lens: the mean
 * red of each frame rises and falls with the pulse. A beat is counted each time the red mean
 * falls below the average of the recent frames after having been above it.
 */
@SuppressWarnings("deprecation")
public class HeartRateMonitor extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/** How many recent frames the average is taken over. */
	static final int RECENT = 30;
	/** The rate is shown once this many ms have passed since the preview started. */
	static final long SHOW_AFTER = 5000;

	SharedPreferences pref_locale;
	Global globalClass;
	Typeface typeMedium;
	TextView txtHead, txtRate;
	ImageView imgMenu;
	SurfaceView preview;
	SurfaceHolder holder;
	HeartRate heartView;
	Camera camera;
	Camera.Size size;

	/** Recent red means, newest first. */
	ArrayList<Integer> points = new ArrayList<Integer>();
	/** The pulse as HeartRate draws it, newest first: -2 (its top) while above the average, else -1. */
	ArrayList<Integer> trace = new ArrayList<Integer>();
	boolean above;
	int beats;
	long startTime, firstBeat, lastBeat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		pref_locale = getSharedPreferences("lang", Context.MODE_PRIVATE);
		globalClass = new Global(this);
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal(pref_locale.getString("lang", "en")));
		setContentView(R.layout.heart_rate_monitor);

		txtHead = (TextView) findViewById(R.id.txtHeartHead);
		imgMenu = (ImageView) findViewById(R.id.imgHeartMenu);
		txtRate = (TextView) findViewById(R.id.txtHeartRate);
		heartView = (HeartRate) findViewById(R.id.heartRateView);
		preview = (SurfaceView) findViewById(R.id.surfaceHeart);
		typeMedium = Typeface.createFromAsset(getAssets(), globalClass.fontMedium(pref_locale.getString("lang", "en")));
		txtHead.setTypeface(typeMedium);

		holder = preview.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		heartView.setPoints(trace);

		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		points.clear();
		trace.clear();
		// HeartRate cannot draw an empty list, so it stays hidden until the first frame
		heartView.setVisibility(View.INVISIBLE);
		txtRate.setText(R.string.heart_monitor_hint);
		above = false;
		beats = 0;

		camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
		size = parameters.getPreviewSize();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
		startTime = SystemClock.uptimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		long now = SystemClock.uptimeMillis();
		int red = ImageProcessing.decodeYUV420SPtoRedAvg(data, size.width, size.height);

		if (points.size() == RECENT) {
			int sum = 0;
			for (int value : points) {
				sum += value;
			}
			float average = (float) sum / points.size();
			if (red > average) {
				above = true;
			} else if (red < average && above) {
				above = false;
				if (beats == 0) {
					firstBeat = now;
				}
				lastBeat = now;
				beats++;
			}
			points.remove(points.size() - 1);
		}
		points.add(0, red);
		// HeartRate draws them from its right edge leftwards, 2 px apart
		if (trace.size() > heartView.getWidth()) {
			trace.remove(trace.size() - 1);
		}
		trace.add(0, above ? -2 : -1);

		// Beats per minute over the time from the first counted beat to the last
		if (now - startTime >= SHOW_AFTER && beats > 1) {
			int bpm = Math.round((beats - 1) * 60000f / (lastBeat - firstBeat));
			txtRate.setText(getString(R.string.heart_monitor_bpm, bpm));
			heartView.setRate(bpm);
		}
		heartView.setVisibility(View.VISIBLE);
		heartView.invalidate();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// The preview starts in onResume, before the surface exists; it is shown once it does
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}
}
