package com.dallevex.nftv.ad.api

/**
 * Where a clicked ad leads: its landing page address and the title to show above it.
 */
data class AdClickCallbackEntity(val landingUrl: String?, val title: String?)
