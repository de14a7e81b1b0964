/*
 * Sets a sleep timer on the PlayerService from preset durations. A preset button stores its length
 * in timerMillis and shows it. Start passes that length to the service and swaps the start button
 * for cancel, and cancel stops the service's timer and resets the display. The activity binds the
 * service between onStart and onStop and, from onCreate to onDestroy, listens through
 * TimerBroadcastReceiver for the timer's update and finish broadcasts.
 */
package com.galvedex.keepplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.binding.TimerBinding;
import com.galvedex.keepplayer.service.PlayerService;

public class PPTimerActivity extends AppCompatActivity implements View.OnClickListener {
	TimerBinding binding;
	boolean bound = false;
	PlayerService playerService;
	/**
	 * Length picked by the last preset, in milliseconds; zero means none is picked, and start
	 * refuses it. The largest preset, four hours, is 4 × 60 × 60 × 1000 = 14,400,000, well within
	 * an int.
	 */
	private int timerMillis = 0;
	private ServiceConnection connection =
			new TimerServiceConnection(this);

	CommonAppMgr appMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_pp_timer);
		appMgr = (CommonAppMgr) getApplicationContext();
		bindListeners();
		setupToolbar();
		registerTimerReceiver();
	}

	private void bindListeners() {
		binding.tenMinButton.setOnClickListener(this);
		binding.thirtyMinButton.setOnClickListener(this);
		binding.oneHourButton.setOnClickListener(this);
		binding.twoHourButton.setOnClickListener(this);
		binding.fourHourButton.setOnClickListener(this);
		binding.timerStartButton.setOnClickListener(this);
		binding.timerCancelButton.setOnClickListener(this);
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.menu_title_timer));
		toolbar.setNavigationOnClickListener(new TimerCloseClickListener(this));
	}

	/**
	 * Created with the activity, so onCreate registers and onDestroy unregisters the same
	 * instance.
	 */
	private BroadcastReceiver timerReceiver = new TimerBroadcastReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(timerReceiver);
	}

	public void registerTimerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galvedex.keepplayer.action.UPDATE_TIMER");
		filter.addAction("com.galvedex.keepplayer.action.FINISH_TIMER");
		registerReceiver(timerReceiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		bindService(new Intent(this, PlayerService.class),
				connection, Context.BIND_AUTO_CREATE);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Unbinds only when bound is true, then clears it so a second stop does not unbind again.
		if (bound) {
			unbindService(connection);
			bound = false;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_10m) {
			timerMillis = 10 * 60 * 1000;
			updateTimerText();
		} else if (id == R.id.btn_30m) {
			timerMillis = 30 * 60 * 1000;
			updateTimerText();
		} else if (id == R.id.btn_1h) {
			timerMillis = 60 * 60 * 1000;
			updateTimerText();
		} else if (id == R.id.btn_2h) {
			timerMillis = 2 * 60 * 60 * 1000;
			updateTimerText();
		} else if (id == R.id.btn_4h) {
			timerMillis = 4 * 60 * 60 * 1000;
			updateTimerText();
		} else if (id == R.id.btn_timer_start) {
			// Start needs a set service with a non-null playlist; otherwise the timer-off message
			// is shown and nothing starts.
			if (playerService != null && playerService.getPlaylist() != null) {
				if (timerMillis > 0) {
					playerService.startSleepTimer(timerMillis);
					setTimerRunning(true);
				} else {
					Toast.makeText(this, getString(R.string.timer_select), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.timer_off), Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.btn_timer_cancel) {
			// Cancel does nothing while no service is set; otherwise it also clears the picked
			// length, so the next start needs a new preset.
			if (playerService != null) {
				playerService.cancelSleepTimer();
				setTimerRunning(false);
				timerMillis = 0;
				binding.timeLeftText.setText("00:00:00");
				Toast.makeText(this, getString(R.string.timer_cancel), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void updateTimerText() {
		binding.timeLeftText.setText(appMgr.formatMillis(timerMillis));
	}

	/**
	 * Shows exactly one of the start and cancel buttons: cancel while a timer runs, start
	 * otherwise.
	 */
	void setTimerRunning(boolean running) {
		if (running) {
			binding.timerStartButton.setVisibility(View.GONE);
			binding.timerCancelButton.setVisibility(View.VISIBLE);
		} else {
			binding.timerStartButton.setVisibility(View.VISIBLE);
			binding.timerCancelButton.setVisibility(View.GONE);
		}
	}
}
