package com.galvedex.keepplayer.host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the Robolectric tests and the start: runs them with the system stand-ins that must be
 * shadows (the media scanner, service starts). Call {@link Host#start} in each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScannerShadow.class, StartServiceShadow.class})
public abstract class Hosted {

    @Before
    public void clearHost() {
        Host.media = null;
        Host.service = null;
    }
}
