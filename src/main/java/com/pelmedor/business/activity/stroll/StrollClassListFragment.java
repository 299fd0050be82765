/*
 * Gives the shared class-list fragment its host activity, cast to StrollMainActivity and kept in
 * mybaseActivity; any other host throws ClassCastException.
 */
package com.pelmedor.business.activity.stroll;

import com.pelmedor.business.base.AbsClassFragment;
import com.pelmedor.business.base.AbsGoodsListBaseActivity;

/**
 * 附近逛ViewGroup分类列表
 * 
 *
 */
public class StrollClassListFragment extends AbsClassFragment
{
	/**
	 * 获取当前父类activity
	 * @return
	 */
	@Override
	public AbsGoodsListBaseActivity getFragments()
	{
		mybaseActivity = (StrollMainActivity) getActivity();
		return mybaseActivity;
	}
}
