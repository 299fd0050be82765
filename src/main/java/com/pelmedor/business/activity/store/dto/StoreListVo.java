/*
 * Holds one store's address, city, district, province, name, picture path and phone list, with
 * plain getters and setters that do no checks.
 */
package com.pelmedor.business.activity.store.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 门店信息类
 * 
 * 
 */
public class StoreListVo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 门点地址
     */
    private String Address;
    /**
     * 门店所在城市
     */
    private String City;
    /**
     * 门店所在区域
     */
    private String District;
    /**
     * 门店电话
     */
    private List<StorePhoneVo> Phone;
    /**
     * 门店图片存储地址
     */
    private String PicPath;
    /**
     * 门店所在省
     */
    private String Province;
    /**
     * 门店名称
     */
    private String StoreName;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    /**
     * Phones are kept as StorePhoneVo objects; the database helper stores them as one comma-joined
     * column and rebuilds this list when reading.
     */
    public List<StorePhoneVo> getPhone() {
        return Phone;
    }

    public void setPhone(List<StorePhoneVo> phone) {
        Phone = phone;
    }

}
