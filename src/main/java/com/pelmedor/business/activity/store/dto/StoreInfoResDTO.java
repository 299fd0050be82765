/*
 * Carries a list of stores and the province names that go with it. Both the network task and the
 * local database helper fill it, and it can travel through Java serialization.
 */
package com.pelmedor.business.activity.store.dto;

import java.io.Serializable;
import java.util.List;

/*
 * 附近门店返回实体
 * */
public class StoreInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 省信息
     */
    private List<String> Proviences;
    /**
     * 门店信息集合
     */
    private List<StoreListVo> Stroes;

    public List<StoreListVo> getStroes() {
        return Stroes;
    }

    public void setStroes(List<StoreListVo> stroes) {
        Stroes = stroes;
    }

    public List<String> getProviences() {
        return Proviences;
    }

    public void setProviences(List<String> proviences) {
        Proviences = proviences;
    }

}
