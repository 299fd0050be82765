/*
 * Request body for the store query, carrying only the app id, which TabStoreInfoFragmentNew fills
 * from AppSystem.
 */
package com.pelmedor.business.activity.store.dto;

import java.io.Serializable;

/*
 * 查询门店请求实体
 * */
public class StoreInfoReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 应用Id
     */
    private String AppId;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }
}
