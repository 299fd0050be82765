package com.pelmedor.business.activity.stroll;

import com.pelmedor.business.base.AbsClassFragment;
import com.pelmedor.business.base.AbsGoodsFragment;
import com.pelmedor.business.base.AbsGoodsListBaseActivity;

/**
 * 逛Tab：全部商品，可排序、按分类筛选和搜索
 */
public class StrollMainActivity extends AbsGoodsListBaseActivity {

	@Override
	public AbsGoodsFragment getCurrentGoodsListFragmet() {
		return new StrollGoodsListFragment();
	}

	@Override
	public AbsClassFragment getCurrentClassListFragmet() {
		return new StrollClassListFragment();
	}

	@Override
	public void subClassOnback() {
		// 嵌在主界面的Tab里时由主界面处理返回键
		if (getParent() != null) {
			getParent().onBackPressed();
		} else {
			finish();
		}
	}
}
