// Stand-in for Tinker's com.tencent.tinker.lib.library.TinkerLoadLibrary. Native libraries of a patch are added to
// the library path only for a loaded patch; the replacement loads no patch, so there is none to add.
package com.tencent.tinker.lib.library;

import android.content.Context;

public class TinkerLoadLibrary {

    /** False: no loaded patch, no patch libraries of this ABI. */
    public static boolean installNavitveLibraryABI(Context context, String currentABI) {
        return false;
    }
}
