package com.pelmedor.business.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelmedor.business.client.activity.R;

/**
 * 商品列表界面的基类：右侧商品列表，左侧可打开的分类菜单
 */
public abstract class AbsGoodsListBaseActivity extends FragmentActivity {
	/** 列表类型：0 全部，1 搜索，2 分类，4 促销 */
	public int selectList;
	/** 搜索词 */
	public String searchWord;
	/** 分类名称 */
	public String searchCatName;
	/** 分类Id */
	public String searchCatId;
	private AbsGoodsFragment goodsFragment;
	private View menuView;

	public abstract AbsGoodsFragment getCurrentGoodsListFragmet();

	public abstract AbsClassFragment getCurrentClassListFragmet();

	/** 返回键 */
	public abstract void subClassOnback();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_base);
		menuView = findViewById(R.id.class_list_content);
		goodsFragment = getCurrentGoodsListFragmet();
		getSupportFragmentManager().beginTransaction().add(R.id.goods_list_content, goodsFragment)
				.add(R.id.class_list_content, getCurrentClassListFragmet()).commit();
	}

	/** 打开(true)或关闭(false)分类菜单 */
	public void ShowMenu(boolean show) {
		menuView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 隐藏(true)或显示(false)主界面的底部Tab */
	public void ShowBottomTab(boolean hide) {
	}

	public void setSelectList(int selectList) {
		this.selectList = selectList;
	}

	public void setSearchName(String searchCatName) {
		this.searchCatName = searchCatName;
	}

	public void setSearchCat(String searchCatId) {
		this.searchCatId = searchCatId;
	}

	/** 按当前的列表类型重新加载第一页 */
	public void refreshList() {
		goodsFragment.refreshList();
	}

	@Override
	public void onBackPressed() {
		if (menuView.getVisibility() == View.VISIBLE) {
			ShowMenu(false);
		} else {
			subClassOnback();
		}
	}
}
