/*
 * Loads an image file as a bitmap scaled down for the screen. A bounds-only decode reads the
 * dimensions, calculateInSampleSize picks a sample factor from them, and a second decode produces
 * the ARGB_4444 bitmap. A missing file or any Throwable during decoding yields null.
 */
package com.dallevex.nftv.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.duowan.ark.ArkValue
import com.dallevex.mtp.logwrapper.KLog
import com.hyex.zero.ZeroEx

import java.io.File

fun getBitmap(localPath: String) : Bitmap? {
    if (!File(localPath).exists()) {
        return null
    }
    val tag = "BitmapUtil"
    val option: BitmapFactory.Options = BitmapFactory.Options()
    option.inPreferredConfig = Bitmap.Config.ARGB_4444
    // 设置为ture不会占用内存
    option.inJustDecodeBounds = true
    BitmapFactory.decodeFile(localPath, option)
    val caluSize = calculateInSampleSize(option)
    KLog.debug(tag, "originalWidth:${option.outWidth}, originalHeight:${option.outHeight}, sample:$caluSize")

    //调整压缩比例
    option.inSampleSize = caluSize
    option.inJustDecodeBounds = false
    var result: Bitmap? = null
    try {
        //生成图片
        result = BitmapFactory.decodeFile(localPath, option)
        KLog.debug(tag, "finalWidth:${option.outWidth}, finalHeight:${option.outHeight}")
    } catch (error: Throwable) {
        result = null
    }
    return result
}

/**
 * 根据屏幕尺寸计算图片的采样率
 * @param option
 * @return
 */
private fun calculateInSampleSize(option: BitmapFactory.Options): Int {
    // 源图片的高度和宽度
    val width = option.outWidth
    val height = option.outHeight
    // 计算出实际宽高和目标宽高的比率
    var inSampleSize = 1
    // Only the longer side is checked: landscape images against gLongSide and portrait images
    // against gShortSide, while square images keep 1. Example: width 2880, height 1080 and
    // gLongSide 1920 give 2880/1920 + 0.5 = 2.0, so the factor is 2.
    if (width > height && width > ArkValue.gLongSide) {
        inSampleSize = (width.toFloat() / ZeroEx.notZero(ArkValue.gLongSide, width) + 0.5f).toInt()
    } else if (width < height && height > ArkValue.gShortSide) {
        inSampleSize = (height.toFloat() / ZeroEx.notZero(ArkValue.gShortSide, height) + 0.5f).toInt()
    }
    //使用上面的计算结果
    return if (inSampleSize > 0) inSampleSize else 1
}
