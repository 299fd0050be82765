/*
 * Hosts the promotion goods list. It builds a PromotionGoodsListFragment from the promotionId in
 * the launching Intent and pairs it with a PromotionClassListFragment.
 */
package com.pelmedor.business.activity.stroll;

import android.content.Intent;
import android.os.Bundle;

import com.jh.app.util.BaseToastV;
import com.pelmedor.business.base.AbsClassFragment;
import com.pelmedor.business.base.AbsGoodsFragment;
import com.pelmedor.business.base.AbsGoodsListBaseActivity;

/**
 * 优惠商品专区
 * 
 *
 */
public class PromotionMainActivity extends AbsGoodsListBaseActivity
{

	@Override
	public AbsGoodsFragment getCurrentGoodsListFragmet()
	{
		PromotionGoodsListFragment fragment = new PromotionGoodsListFragment();
		Intent intent = this.getIntent();
		String id = intent.getStringExtra("promotionId");
		// A missing isStart extra counts as not started; the toast is only a warning, and the
		// fragment is still built and returned.
		boolean isStart = intent.getBooleanExtra("isStart", false);
		if (!isStart)
		{
			BaseToastV.getInstance(this).showToastShort("亲，活动还未开始哦~");
		}

		Bundle args = new Bundle();
		// This is the same key the fragment reads through its PROMOTIONID constant; a missing
		// extra is stored as null.
		args.putString("promotionId", id);
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public AbsClassFragment getCurrentClassListFragmet()
	{
		return new PromotionClassListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void subClassOnback()
	{
		finish();
	}
}
