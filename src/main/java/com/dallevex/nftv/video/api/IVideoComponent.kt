/*
 * Exposes an optional video UI provider; getUI may return null.
 */
package com.dallevex.nftv.video.api

interface IVideoComponent {
    fun getUI():IVideoUI?
}
