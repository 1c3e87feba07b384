/*
 * Supplies the video UI implementation, whose only job is building a DefaultMediaControllerView as
 * the media controller for the given context.
 */
package com.dallevex.nftv.video.impl

import android.content.Context
import com.dallevex.nftv.video.api.IVideoUI
import com.dallevex.nftv.video.api.view.MediaController
import com.dallevex.nftv.video.impl.view.DefaultMediaControllerView

class VideoUI : IVideoUI {

    override fun createMediaControlView(context: Context): MediaController {
        return DefaultMediaControllerView(context)
    }
}
