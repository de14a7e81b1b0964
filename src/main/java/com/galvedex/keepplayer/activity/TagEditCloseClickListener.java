/*
 * Click handler that closes the tag editing screen by finishing its activity, whichever view was
 * clicked.
 */
package com.galvedex.keepplayer.activity;

import android.view.View;

class TagEditCloseClickListener implements View.OnClickListener {
    final PPTagEditActivity activity;

    TagEditCloseClickListener(PPTagEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
