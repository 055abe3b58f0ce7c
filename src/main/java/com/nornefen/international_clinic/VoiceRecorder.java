/*
 * Records microphone audio into one fixed file on external storage, plays it back, and on Send
 * shows the file's absolute path in a toast. The format is chosen once, when the class loads. API
 * 10 (GINGERBREAD_MR1) and later record AAC into a .mp4 file, and earlier versions record AMR
 * narrowband into a .3gp file. mRecorder holds the one live recorder: Speak creates and starts it,
 * Stop stops, releases and clears it, and onDestroy releases any recorder still held. Each button
 * enables the next allowed step.
 */
package com.nornefen.international_clinic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder extends Activity {

	/**
	 * A single flag drives both the file extension below and the encoder settings in getRecorder,
	 * so the two always match.
	 */
	private static boolean AAC_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;

	private static final File FILES_PATH = new File(Environment
			.getExternalStorageDirectory(), "Android/data/"
			+ "com.nornefen.ic" + "/files");
	/**
	 * Every recording goes to this one path, so each new take overwrites the last one.
	 */
	private static final File RECORDING = new File(FILES_PATH,"demo-recording" + (AAC_SUPPORTED ? ".mp4" : ".3gp"));

	private MediaRecorder mRecorder;
	Button speak, playBtn, stopBtn, sendVoice;
	private boolean mStarted;
	ProgressDialog pd;
	SharedPreferences prefs;

	// ////////////////// ACTIVITY ///////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String storageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			FILES_PATH.mkdirs();
		} else {
			Toast.makeText(this, R.string.need_external_storage,Toast.LENGTH_LONG).show();
			// finish does not return from onCreate, so the layout and listeners below are still
			// set up before the activity closes.
			finish();
		}

		setContentView(R.layout.activity_voice_recorder);
		speak = (Button) findViewById(R.id.btnSpeak);
		playBtn = (Button) findViewById(R.id.btnPlay);
		stopBtn = (Button) findViewById(R.id.btnStop);
		sendVoice = (Button) findViewById(R.id.sendVoice);
		prefs = getSharedPreferences("rate", Context.MODE_PRIVATE);

		speak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(VoiceRecorder.this, R.string.recording,Toast.LENGTH_SHORT).show();
				// A recorder left over from an earlier Speak is released first, so the microphone
				// is free for the new one.
				if (mRecorder != null) {
					mRecorder.release();
				}
				mRecorder = getRecorder(RECORDING, AAC_SUPPORTED);

				// getRecorder has already called prepare, so start can follow at once.
				mRecorder.start();
				stopBtn.setEnabled(true);
				playBtn.setEnabled(false);
			}
		});

		stopBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(VoiceRecorder.this, R.string.recording_stopped,Toast.LENGTH_SHORT).show();
				// This uses the recorder that Speak created, and Speak is what enables this
				// button.
				mRecorder.stop();
				mRecorder.release();
				// Setting the field to null lets Speak and onDestroy skip a recorder that is
				// already released.
				mRecorder = null;
				stopBtn.setEnabled(false);
				playBtn.setEnabled(true);
				sendVoice.setEnabled(true);
			}
		});

		playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				play(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Every tap on Play creates a fresh MediaPlayer, and this callback frees
						// it once playback ends.
						mp.release();
					}
				});
			}
		});

		sendVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strpath = RECORDING.getAbsolutePath();
				Toast.makeText(VoiceRecorder.this, strpath, Toast.LENGTH_LONG).show();

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRecorder != null) {
			mRecorder.release();
		}
	}

	// ///////////////////////HELPERS /////////////////////////////////////

	private MediaRecorder getRecorder(File output, boolean aac) {
		// MediaRecorder needs setOutputFormat after setAudioSource and before setAudioEncoder, and
		// prepare must come last. AAC records at 44100 Hz and 96000 bps. AMR-NB records at 8000 Hz
		// and 12200 bps, the codec's highest mode.
		MediaRecorder recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		if (aac) {
			recorder.setAudioSamplingRate(44100);
			recorder.setAudioEncodingBitRate(96000);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		} else {
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(12200);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}
		recorder.setOutputFile(output.getAbsolutePath());

		try {
			recorder.prepare();
		} catch (IOException e) {
			// A failed prepare becomes an unchecked exception that is thrown out of the click
			// handler.
			throw new RuntimeException(e);
		}
		return recorder;
	}

	private void play(MediaPlayer.OnCompletionListener onCompletion) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(RECORDING.getAbsolutePath());
			// prepare is synchronous, so start can follow it directly. The completion listener is
			// set before start so it is sure to fire.
			player.prepare();
			player.setOnCompletionListener(onCompletion);
			player.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
