package com.galvedex.keepplayer.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.binding.AboutBinding;

/**
 * About screen: the app's version, and rows that rate the app, recommend it and list the
 * publisher's apps in the store.
 */
public class PPSettingsActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String PUBLISHER = "Galvedex";
	AboutBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_pp_settings);
		binding.toolbar.setNavigationOnClickListener(new SettingsCloseClickListener(this));
		binding.rowEvaluate.setOnClickListener(this);
		binding.rowRecommend.setOnClickListener(this);
		binding.rowMore.setOnClickListener(this);
		try {
			binding.appVersionText.setText(getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_row_evaluate) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getPackageName())));
		} else if (id == R.id.ll_row_recommend) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(intent);
		} else if (id == R.id.ll_row_more) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:" + PUBLISHER)));
		}
	}
}
