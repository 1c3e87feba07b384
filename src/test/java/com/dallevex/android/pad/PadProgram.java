package com.dallevex.android.pad;

import com.dallevex.nftv.StartLauncher;

import org.robolectric.annotation.Config;

/**
 * The tablet program for the start command (-Dprogram=pad) on a 1280x800 tablet; this package's
 * robolectric.properties names its Application.
 */
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PadProgram extends StartLauncher.Program {
}
