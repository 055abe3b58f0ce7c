/*
 * Covers the feedback tabs: the tab labels, the slider rating being stored and thanked, and the
 * voice tab's record, stop, play and send flow, including release of the recorder. The voice tests
 * read the private recorder by reflection and collect each MediaPlayer created, so they can check
 * shadow states. The tab helper turns a tab label into the intent that the tab would start, so
 * each child screen is started on its own.
 */
package com.nornefen.international_clinic;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TabHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = TabHostShadow.class)
public class FeedbackTest extends AppTest {

	@Test
	public void bothTabsShowAndTheSliderRatingIsStoredAndThanked() {
		Feedback_Tab feedback = start(Feedback_Tab.class);
		assertEquals(Arrays.asList("Rate us", "Voice recorder"), texts(feedback.getTabHost().getTabWidget()));

		FeedbackSliderActivity slider = start(tab(feedback, "Rate us"));
		((SeekBar) slider.findViewById(R.id.seekFeedRate)).setProgress(4);
		assertEquals("4 / 5", text(slider, R.id.txtFeedRate));
		slider.findViewById(R.id.btnFeedRate).performClick();
		assertEquals(4, context().getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("rate", -1));
		assertEquals("Thank you for your feedback!", toast());
	}

	@Test
	public void theVoiceTabRecordsStopsAndPlaysItsFile() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every player created is collected so the test can inspect the one that Play starts.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Each data source is given a 3000 ms duration, so the shadow player can prepare and
		// start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

		VoiceRecorder voice = start(tab(start(Feedback_Tab.class), "Voice recorder"));
		// Before any recording, Stop, Play and Send are all disabled.
		assertFalse(voice.stopBtn.isEnabled() || voice.playBtn.isEnabled() || voice.sendVoice.isEnabled());

		voice.speak.performClick();
		assertEquals("Recording…", toast());
		MediaRecorder recorder = ReflectionHelpers.getField(voice, "mRecorder");
		ShadowMediaRecorder recording = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recording.getState());
		assertTrue(voice.stopBtn.isEnabled());
		assertFalse(voice.playBtn.isEnabled());

		// Speak again starts over and lets the first recorder go
		voice.speak.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.getState());
		recording = shadowOf((MediaRecorder) ReflectionHelpers.getField(voice, "mRecorder"));

		voice.stopBtn.performClick();
		assertEquals("Recording stopped", toast());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.getState());
		assertTrue(voice.playBtn.isEnabled() && voice.sendVoice.isEnabled());
		assertFalse(voice.stopBtn.isEnabled());

		voice.sendVoice.performClick();
		// Send toasts the recorded file's path, which must match the recorder's output file in an
		// existing folder.
		String file = toast();
		assertEquals(file, recording.getOutputPath());
		assertTrue(new File(file).getParentFile().isDirectory());

		voice.playBtn.performClick();
		ShadowMediaPlayer player = shadowOf(players.get(0));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(file), player.getDataSource());
		// a new recording overwrites that file, so it cannot be played meanwhile
		voice.speak.performClick();
		assertFalse(voice.playBtn.isEnabled());

		// Leaving the screen while recording lets the recorder go
		ActivityController<VoiceRecorder> left = Robolectric.buildActivity(VoiceRecorder.class,
				tab(start(Feedback_Tab.class), "Voice recorder")).setup();
		left.get().speak.performClick();
		MediaRecorder unfinished = ReflectionHelpers.getField(left.get(), "mRecorder");
		left.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(unfinished).getState());

		// With storage removed, the screen must explain why and close itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		VoiceRecorder noStorage = start(tab(start(Feedback_Tab.class), "Voice recorder"));
		assertEquals("External storage is needed to record your voice", toast());
		assertTrue(noStorage.isFinishing());
	}

	/** The intent of the tab with the given label, as the tab would start it. */
	private static Intent tab(Feedback_Tab feedback, String label) {
		TabHost host = feedback.getTabHost();
		// Tab specs are looked up by their label, so each tab's tag must equal its visible text.
		return shadowOf(shadowOf(host).getSpecByTag(label)).getContentAsIntent();
	}
}
