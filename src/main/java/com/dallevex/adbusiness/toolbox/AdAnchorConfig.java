/*
 * A serializable holder that pairs a long material id with a string anchor id through plain
 * getters and setters. Until set, materialId reads 0 and anchorId reads null.
 */
package com.dallevex.adbusiness.toolbox;

import java.io.Serializable;

/** 主播广告信息 */
public class AdAnchorConfig implements Serializable {

    /** 物料Id */
    private long materialId;
    private String anchorId;

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }
}
