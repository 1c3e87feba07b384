/*
 * Gives a label layer's placement as a gravity value, plus its id.
 */
package com.dallevex.nftv.ui.tv.label;

/**
 * 角标层
 */
public interface LabelLayer {

    /**
     * 获取角标层的位置
     */
    int getGravity();

    int getId();
}
