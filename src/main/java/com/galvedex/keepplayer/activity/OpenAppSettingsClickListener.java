/*
 * Dialog button that opens the system's details page for this app, after the dialog has closed.
 */
package com.galvedex.keepplayer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button that dismisses itself and sends the app-details settings intent, with requestCode,
 * through the fragment.
 */
class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
    final PPMainActivity activity;
    final androidx.fragment.app.Fragment fragment;
    final int requestCode;

    OpenAppSettingsClickListener(PPMainActivity activity, androidx.fragment.app.Fragment fragment, int requestCode) {
        this.activity = activity;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent appDetailsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details action needs a package: URI, built here from the activity's package name, to
        // pick which app's page opens.
        appDetailsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Started from the fragment, so the result comes back to that fragment's onActivityResult
        // with this same requestCode.
        fragment.startActivityForResult(appDetailsIntent, requestCode);
    }
}
