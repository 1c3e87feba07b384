/*
 * Forwards the login module's uid binding callbacks to DynamicConfigModule, forcing a network
 * config query each time it fires.
 */
package com.dallevex.nftv.ops.impl;

import com.duowan.ark.bind.ViewBinder;

class DynamicConfigUidBinder extends ViewBinder<DynamicConfigModule, Long> {

    final DynamicConfigModule owner;

    DynamicConfigUidBinder(DynamicConfigModule owner) {
        this.owner = owner;
    }

    @Override
    public boolean bindView(DynamicConfigModule view, Long aLong) {
        owner.query(true);
        return false;
    }
}
