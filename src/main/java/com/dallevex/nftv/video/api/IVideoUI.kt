/*
 * Builds the MediaController view used for playback controls from a Context.
 */
package com.dallevex.nftv.video.api

import android.content.Context
import com.dallevex.nftv.video.api.view.MediaController

interface IVideoUI {
    fun createMediaControlView(context:Context):MediaController
}
