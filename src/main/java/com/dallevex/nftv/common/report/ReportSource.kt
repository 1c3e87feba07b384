/*
 * Holds the last from-page and category strings in shared mutable fields. setRef replaces both
 * together.
 */
package com.dallevex.nftv.common.report

import kotlin.jvm.JvmStatic

object ReportSource {

    @JvmField
    var sFromPage = ""
    @JvmField
    var sCategory = ""

    @JvmStatic
    fun setRef(fromPage: String, category: String) {
        sFromPage = fromPage
        sCategory = category
    }

}
