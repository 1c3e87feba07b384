/*
 * Declares a LineData subtype that adds no fields or methods.
 */
package com.dallevex.nftv.player.live.impl.multiline.data;

import com.dallevex.nftv.player.live.api.line.LineData;

public class HYLineData extends LineData {
}
