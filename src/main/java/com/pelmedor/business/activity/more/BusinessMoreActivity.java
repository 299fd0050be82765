package com.pelmedor.business.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.accountmanager.AccountManagerActivity;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.about.view.CheckUpdateView;
import com.jh.common.about.view.ShareToOthersView;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.org.GetOrgInfoActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.InitViews;

/**
 * Settings "more" page. Each row opens its own screen through onClick.
 */
public class BusinessMoreActivity extends BaseCollectActivity implements InitViews, View.OnClickListener {

	private RelativeLayout morelayoutaccount, morelayoutfeedback, morelayoutversion, morelayoutcompany,
			morelayoutdisclaimers, morelayoutusedes;

	private RelativeLayout topBar;// 头部的Layout
	private TextView title;// 头部的Text

	private ShareToOthersView sharetoOtherView;
	private CheckUpdateView checkupdateView;
	/**
	 * 登陆请求码
	 */
	public static final int REQUEST_CODE_LOGIN = 1005;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_more);

		// getViews must run first; setViews and setListeners dereference the fields it fills.
		getViews();
		setViews();
		setListeners();

	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) this.findViewById(R.id.top_bar);
		// The title is looked up inside the top bar, not the whole window.
		title = (TextView) topBar.findViewById(R.id.tv_title);

		morelayoutaccount = (RelativeLayout) this.findViewById(R.id.more_layout_account);
		sharetoOtherView = (ShareToOthersView) BusinessMoreActivity.this
				.findViewById(R.id.common_about_sharetoOther_view);
		morelayoutfeedback = (RelativeLayout) this.findViewById(R.id.more_layout_feedback);
		morelayoutversion = (RelativeLayout) this.findViewById(R.id.more_layout_version);
		morelayoutcompany = (RelativeLayout) this.findViewById(R.id.more_layout_company);
		morelayoutdisclaimers = (RelativeLayout) this.findViewById(R.id.more_layout_disclaimers);
		morelayoutusedes = (RelativeLayout) this.findViewById(R.id.more_layout_usedes);
	}

	@Override
	public void setViews() {

		title.setText(getString(R.string.more));

	}

	@Override
	public void setListeners() {
		morelayoutaccount.setOnClickListener(this);
		// The share row gets the share view's own listener, so the share branch in onClick is
		// never reached from it.
		findViewById(R.id.more_layout_share).setOnClickListener(sharetoOtherView.onClickListenerComeFromSetting);
		sharetoOtherView.setBackgroundResource(R.drawable.setting_frame_all);
		sharetoOtherView.setTitles("分享给好友");
		sharetoOtherView.setTextSize(16.0F);
		sharetoOtherView.setResourcesContent();
		morelayoutfeedback.setOnClickListener(this);
		// The version row starts out routed to onClick, which calls checkUpdate.
		morelayoutversion.setOnClickListener(this);
		morelayoutcompany.setOnClickListener(this);
		morelayoutdisclaimers.setOnClickListener(this);
		morelayoutusedes.setOnClickListener(this);
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		checkupdateView = (CheckUpdateView) this.findViewById(R.id.common_about_checkupdate_view);
		checkupdateView.setTag(this);
		// Replaces this activity as the version row's listener; this and later clicks go to the
		// update view.
		findViewById(R.id.more_layout_version).setOnClickListener(checkupdateView.onClickListener);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.more_layout_account) {
			if (!ILoginService.getIntance().isUserLogin()) {
				// Logged-out users go to login (code 1005), and logged-in users go to account
				// management (code 100).
				LoginActivity.startLoginForResult(this, REQUEST_CODE_LOGIN);
			} else {
				Intent accountintent = new Intent(this, AccountManagerActivity.class);
				startActivityForResult(accountintent, 100);
			}
		} else if (v.getId() == R.id.more_layout_share)

			;
		else if (v.getId() == R.id.more_layout_feedback) {
			Intent feedbackintent = new Intent(this, FeedBackActivityNew.class);
			startActivity(feedbackintent);
		} else if (v.getId() == R.id.more_layout_version) {
			checkUpdate();
			checkupdateView.onClickListener.onClick(v);
		} else if (v.getId() == R.id.more_layout_company) {
			Intent aboutcompanyintent = new Intent(this, GetOrgInfoActivity.class);
			startActivity(aboutcompanyintent);
		} else if (v.getId() == R.id.more_layout_disclaimers) {
			handlerShowdisclaimers();
		} else if (v.getId() == R.id.more_layout_usedes) {
			handlerShowUserdes();
		}
	}

	/**
	 * 显示免责声明界面
	 */
	private void handlerShowdisclaimers() {
		Intent intentdis = new Intent(this, MoreDisclaimersActivity.class);
		startActivity(intentdis);
	}

	/**
	 * 显示使用说明界面
	 */
	private void handlerShowUserdes() {
		Intent intentdes = new Intent(this, MoreUseDesActivity.class);
		startActivity(intentdes);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes are passed straight to the superclass; no result is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
