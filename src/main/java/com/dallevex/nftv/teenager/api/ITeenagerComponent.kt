/*
 * Exposes the teenager-mode UI helper and the mode's control module.
 */
package com.dallevex.nftv.teenager.api

interface ITeenagerComponent {
    fun getUI(): ITeenagerUI
    val module: ITeenagerModule
}
