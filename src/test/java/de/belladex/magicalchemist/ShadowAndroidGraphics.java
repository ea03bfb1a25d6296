package de.belladex.magicalchemist;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host has no EGL: the backend's OpenGL ES 2.0 check passes, the stand-in renderer draws. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    /**
     * Without this, the backend refuses to start on a host with no OpenGL ES 2.0.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
