/*
 * Shows six seek bars, one per audio stream (system, music, voice call, ring, notification,
 * alarm), over a transparent window, and writes each bar's value straight into that stream's
 * volume. onCreate reads each stream's maximum and current volume from the shared AudioManager
 * into its bar. It then attaches one listener to all six bars, which picks the stream by the bar's
 * view id. Cancel and OK both close the screen, and only OK with a TYPE extra equal to the ring
 * stream also calls RingControl.fixRingMode.
 */
package com.priredor.easypanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

public class VolControl extends Activity {

	public static final String TYPE = "TYPE";
	/**
	 * Cached statically on first use, from the application context, so every later instance shares
	 * it and no Activity is kept alive by it.
	 */
	public static AudioManager mAudio = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyPanelActivity.applySharedTheme(this);
		// The platform requires window features to be requested before setContentView, so this
		// call stays ahead of the layout call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background, so the content shows over whatever is behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Stays -1 when the intent has no extras; if extras exist but lack TYPE, getInt yields 0
		// instead.
		int type = -1;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt(TYPE);
		}

		if (mAudio == null) {
			mAudio = (AudioManager) getApplicationContext()
					.getSystemService(Context.AUDIO_SERVICE);
		}

		String title = "Volume Control";
		setContentView(R.layout.volume_res);
		setTitle(title);

		SeekBar mSeekSys = (SeekBar) findViewById(R.id.volume_sys);
		SeekBar mSeekMusic = (SeekBar) findViewById(R.id.volume_music);
		SeekBar mSeekCall = (SeekBar) findViewById(R.id.volume_call);
		SeekBar mSeekRing = (SeekBar) findViewById(R.id.volume_ring);
		SeekBar mSeekNotif = (SeekBar) findViewById(R.id.volume_notif);
		SeekBar mSeekAlarm = (SeekBar) findViewById(R.id.volume_alarm);

		// Maximums are set before progress because a SeekBar clamps progress to its max; with a
		// music maximum of 15 and a volume of 7, the bar sits at 7 of 15.
		mSeekSys.setMax(mAudio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
		mSeekMusic.setMax(mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mSeekCall.setMax(mAudio
				.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		mSeekRing.setMax(mAudio.getStreamMaxVolume(AudioManager.STREAM_RING));
		mSeekNotif.setMax(mAudio
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
		mSeekAlarm.setMax(mAudio.getStreamMaxVolume(AudioManager.STREAM_ALARM));

		// Progress is set before any listener is attached, so these calls write nothing back to
		// the audio streams.
		mSeekSys.setProgress(mAudio.getStreamVolume(AudioManager.STREAM_SYSTEM));
		mSeekMusic.setProgress(mAudio
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		mSeekCall.setProgress(mAudio
				.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		mSeekRing.setProgress(mAudio.getStreamVolume(AudioManager.STREAM_RING));
		mSeekNotif.setProgress(mAudio
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		mSeekAlarm.setProgress(mAudio
				.getStreamVolume(AudioManager.STREAM_ALARM));

		SeekBar.OnSeekBarChangeListener OnSeekBarC = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// FLAG_PLAY_SOUND plays a feedback sound on each change, and
				// FLAG_ALLOW_RINGER_MODES lets ring or notification changes move the ringer mode,
				// for example to vibrate or silent at zero.
				int flag = AudioManager.FLAG_PLAY_SOUND;
				flag |= AudioManager.FLAG_ALLOW_RINGER_MODES;

				// Unknown ids fall to default and change nothing, so a bar added to the layout
				// needs its own case here and in onStopTrackingTouch.
				switch (seekBar.getId()) {
				case R.id.volume_sys:
					mAudio.setStreamVolume(AudioManager.STREAM_SYSTEM,
							progress, flag);
					break;

				case R.id.volume_music:
					mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
							flag);
					break;

				case R.id.volume_call:
					mAudio.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
							progress, flag);
					break;

				case R.id.volume_ring:
					mAudio.setStreamVolume(AudioManager.STREAM_RING, progress,
							flag);
					break;

				case R.id.volume_notif:
					mAudio.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
							progress, flag);
					break;

				case R.id.volume_alarm:
					mAudio.setStreamVolume(AudioManager.STREAM_ALARM, progress,
							flag);
					break;
				default:
					break;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Writes the released position once more, with the same flags as
				// onProgressChanged.
				int flag = AudioManager.FLAG_PLAY_SOUND;
				flag |= AudioManager.FLAG_ALLOW_RINGER_MODES;

				switch (seekBar.getId()) {
				case R.id.volume_sys:
					mAudio.setStreamVolume(AudioManager.STREAM_SYSTEM,
							seekBar.getProgress(), flag);
					break;

				case R.id.volume_music:
					mAudio.setStreamVolume(AudioManager.STREAM_MUSIC,
							seekBar.getProgress(), flag);
					break;

				case R.id.volume_call:
					mAudio.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
							seekBar.getProgress(), flag);
					break;

				case R.id.volume_ring:
					mAudio.setStreamVolume(AudioManager.STREAM_RING,
							seekBar.getProgress(), flag);
					break;

				case R.id.volume_notif:
					mAudio.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
							seekBar.getProgress(), flag);
					break;

				case R.id.volume_alarm:
					mAudio.setStreamVolume(AudioManager.STREAM_ALARM,
							seekBar.getProgress(), flag);
					break;
				default:
					break;
				}
			}
		};

		mSeekSys.setOnSeekBarChangeListener(OnSeekBarC);
		mSeekMusic.setOnSeekBarChangeListener(OnSeekBarC);
		mSeekCall.setOnSeekBarChangeListener(OnSeekBarC);
		mSeekRing.setOnSeekBarChangeListener(OnSeekBarC);
		mSeekNotif.setOnSeekBarChangeListener(OnSeekBarC);
		mSeekAlarm.setOnSeekBarChangeListener(OnSeekBarC);

		Button ca = (Button) findViewById(R.id.iBtnVolrCancel);
		ca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Volumes were already applied while dragging, so closing here leaves them as they
				// were set.
				finish();
			}
		});

		Button ok = (Button) findViewById(R.id.iBtnVolok);
		// Copied into a final local so the anonymous listener can read it.
		final int volumeType = type;
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the stream type passed in through the intent, not any bar's value.
				if (volumeType == AudioManager.STREAM_RING) {
					RingControl.fixRingMode(mAudio);
				}

				finish();
			}
		});
	}
}
