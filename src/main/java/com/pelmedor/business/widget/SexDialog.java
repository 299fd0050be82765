/*
 * Lets the user pick a sex in a two-option activity and saves a change to the server. It reads the
 * current value and profile fields from the launching intent, marks the matching option, and lets
 * taps on either row switch the mark. On confirm it sends an update only if the choice differs
 * from the value it opened with, and closes when the request succeeds. Request code 45 ties the
 * request in updateUserInfo to the handling in onSuccess and onError.
 */
package com.pelmedor.business.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.util.UserInfoSharedPreference;
import com.pelmedor.business.vo.ResponseErrorMessage;
import com.pelmedor.business.vo.UserSDTO;

public class SexDialog extends BaseActivity implements InitViews,
		View.OnClickListener, IRequestListener {
	Context context;
	private ImageView remale, male;
	private RelativeLayout remale_la, male_la;
	/**
	 * The current choice: set from the intent, then overwritten by every initMale or initFemale
	 * call. Only Male (0) and Female (1) get a mark.
	 */
	private int sexType;
	private static final int Male = 0;
	private static final int Female = 1;
	private Button sure;
	private String name,Details,PicUrl;
	/**
	 * Keeps the value the dialog opened with, so confirm can tell whether anything changed.
	 */
	private int cachedSexType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_dialog);
		context = SexDialog.this;
		getintent();
		getViews();
		setViews();
		setListeners();
	}

	private void getintent() {
		Intent intent = getIntent();
		// With no "sexType" extra the dialog starts on Male.
		sexType = intent.getIntExtra("sexType", Male);
		cachedSexType = sexType;
		// name, Details and PicUrl are only passed back unchanged in the update, because the
		// request sends a whole user object.
		name=intent.getStringExtra("name");
		Details=intent.getStringExtra("Details");
		PicUrl=intent.getStringExtra("PicUrl");
	}

	
	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		case 45:
			Boolean flag = (Boolean) obj;
			if (flag) {
				BaseToastV.getInstance(context).showToastShort("保存成功");
			}
			// Closes whether or not the server returned true. A false flag only skips the toast.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, Object error, Context context) {
		switch (method) {
		case 45:
			// On error only a toast is shown and the dialog stays open, so the user can retry.
			if (error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessagge = (ResponseErrorMessage) error;
				if (errorMessagge != null) {
					BaseToastV.getInstance(context).showToastShort(
							errorMessagge.getMessage());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.remale_la){
			initFemale();
		}else if(id == R.id.male_la){
			initMale();
		}else if(id == R.id.sure){
			// If the choice is unchanged, for example opened with 1 and confirmed with 1, no
			// request is sent and the dialog just closes.
			if (sexType != cachedSexType) {
				UserSDTO user = new UserSDTO();
				user.setAppId(AppSystem.getInstance().getAppId());
				user.setUserId(ContextDTO.getCurrentUserId());
				user.setUserName(name);
				user.setDetails(Details);
				user.setSex(sexType);
				user.setPicUrl(PicUrl);
				updateUserInfo(user);
			}else{
				finish();
			}	
		}
	}

	/**
	 * 设置性别
	 */
	private void setSex() {
		// A sexType other than 0 or 1 leaves neither option marked.
		if (sexType == Male) {
			initMale();
		} else if (sexType == Female) {
			initFemale();
		}
	}

	
	@Override
	public void getViews() {
		remale = (ImageView) findViewById(R.id.remale);
		male = (ImageView) findViewById(R.id.male);
		remale_la = (RelativeLayout) findViewById(R.id.remale_la);
		male_la = (RelativeLayout) findViewById(R.id.male_la);
		sure = (Button) findViewById(R.id.sure);
	}

	@Override
	public void setViews() {
		setSex();
	}

	@Override
	public void setListeners() {
		remale_la.setOnClickListener(this);
		male_la.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	/**
	 * 点击男选项操作
	 */
	private void initMale() {
		male.setImageResource(R.drawable.gou);
		male.setBackgroundResource(R.drawable.bg_w);
		remale.setBackgroundResource(0);
		remale.setImageResource(R.drawable.bg_b);
		sexType = Male;
	}

	/**
	 * 点击女选项操作
	 */
	private void initFemale() {
		male.setBackgroundResource(0);
		remale.setImageResource(R.drawable.gou);
		remale.setBackgroundResource(R.drawable.bg_w);
		male.setImageResource(R.drawable.bg_b);
		sexType = Female;
	}

	private void updateUserInfo(UserSDTO user) {
		NetManager
				.UpdateUser(context, 45, this, user);
		// Runs as soon as the request is queued, before any result arrives.
		UserInfoSharedPreference.getInstance().setLatest(false);
	}
}
