package com.galvedex.keepplayer.host;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.galvedex.keepplayer.service.PlayerService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Delivers startService as the system does: the intent is still recorded (getNextStartedService),
 * and a parceled copy reaches the host's PlayerService.onStartCommand (flags 0) on the main looper
 * once it runs (Robolectric's setup and {@link Host#idle} run it).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class StartServiceShadow extends ShadowContextImpl {
    private static int startId;

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ComponentName name = super.startService(intent);
        if (Host.service != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(PlayerService.class.getName())) {
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            new Handler(Looper.getMainLooper()).post(() -> Host.service.onStartCommand(copy, 0, ++startId));
        }
        return name;
    }
}
