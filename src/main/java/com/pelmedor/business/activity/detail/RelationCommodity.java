/*
 * Serializable holder that pairs a related commodity's id with the path of its picture, read and
 * written only through plain getters and setters.
 */
package com.pelmedor.business.activity.detail;

import java.io.Serializable;

/**
 * 关联商品实体类
 */
public class RelationCommodity implements Serializable {
    /**
     * Explicit version id that Java serialization compares when restoring stored or sent instances
     * of this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 图片路径
     */
    private String CommodityPicturesPath;
    /**
     * 商品Id
     */
    private String RelationCommodityId;

    public String getCommodityPicturesPath() {
        return CommodityPicturesPath;
    }

    public void setCommodityPicturesPath(String commodityPicturesPath) {
        CommodityPicturesPath = commodityPicturesPath;
    }

    public String getRelationCommodityId() {
        return RelationCommodityId;
    }

    public void setRelationCommodityId(String relationCommodityId) {
        RelationCommodityId = relationCommodityId;
    }

}
