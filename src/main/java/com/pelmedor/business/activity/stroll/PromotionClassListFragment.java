/*
 * Gives the shared class-list fragment its host activity, cast to PromotionMainActivity and kept
 * in mybaseActivity; any other host throws ClassCastException.
 */
package com.pelmedor.business.activity.stroll;

import com.pelmedor.business.base.AbsClassFragment;
import com.pelmedor.business.base.AbsGoodsListBaseActivity;

/**
 * 促销分类商品列表
 * 
 *
 */
public class PromotionClassListFragment extends AbsClassFragment
{
	/**
	 * 获取当前父类activity
	 * @return
	 */
	@Override
	public AbsGoodsListBaseActivity getFragments()
	{
		mybaseActivity = (PromotionMainActivity) getActivity();
		return mybaseActivity;
	}
}
