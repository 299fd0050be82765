package com.pelmedor.business.activity.store.dto;

/**门店所有信息
 * 
 *
 */
public class StoreAllInfoVo{

}
