/*
 * Runnable that, when run, has the main activity's app manager show the soft keyboard for the
 * stored text field.
 */
package com.galvedex.keepplayer.activity;

import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
    final PPMainActivity activity;
    final EditText editText;

    ShowKeyboardRunnable(PPMainActivity mainActivity, EditText editText) {
        this.activity = mainActivity;
        this.editText = editText;
    }

    @Override
    public void run() {
        activity.appMgr.showSoftKeyboard(editText);
    }
}
