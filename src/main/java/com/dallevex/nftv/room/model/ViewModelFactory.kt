/*
 * Builds SubscribeViewModel with the subscribe module taken from ServiceCenter, because it has no
 * no-arg constructor; any other class goes to the default no-arg construction.
 */
package com.dallevex.nftv.room.model

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.dallevex.nftv.subscribe.api.ISubscribeModule
import com.dallevex.oak.componentkit.service.ServiceCenter

class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass == SubscribeViewModel::class.java) {
            val module = ServiceCenter.getService(ISubscribeModule::class.java) as ISubscribeModule
            return SubscribeViewModel(module) as T
        }

        return super.create(modelClass)
    }

}
