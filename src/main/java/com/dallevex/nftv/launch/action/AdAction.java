/*
 * Launch step whose run method does nothing, so executing it has no effect.
 */
package com.dallevex.nftv.launch.action;

public class AdAction extends IAction {
    @Override
    public void run() {
    }
}
