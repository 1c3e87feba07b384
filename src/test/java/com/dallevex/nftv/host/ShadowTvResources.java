package com.dallevex.nftv.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: a television's framework resources. A TV has no touch screen and its framework says so
 * (config_defaultInTouchMode false), so the views of a window not yet laid out can take the focus (a dialog asks for
 * its button right after show()); Robolectric's framework resources are a phone's, in touch mode until the window's
 * first layout, which then gives the focus to the window's first focusable view.
 */
@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {

    private static int sDefaultInTouchMode;

    @RealObject
    private Resources mReal;

    @Implementation
    protected boolean getBoolean(int id) {
        if (sDefaultInTouchMode == 0) {
            sDefaultInTouchMode = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
        }
        return id != sDefaultInTouchMode && reflector(ResourcesReflector.class, mReal).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
