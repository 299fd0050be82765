/*
 * Builds the "mine" tab: a header with the cached user's name and sex, plus rows for orders,
 * addresses, sex and more. Each onResume redraws the new-message mark and the header from local
 * state. It then asks the server for the user when the cache is marked stale or belongs to another
 * id. onSuccess stores the reply and redraws the header. Taps other than More send a logged-out
 * user to login first.
 */
package com.pelmedor.business.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.pelmedor.business.activity.more.BusinessMoreActivity;
import com.pelmedor.business.activity.my.MyOrderTabIndexActivity;
import com.pelmedor.business.activity.my.OrderAddressActivity;
import com.pelmedor.business.application.BTPApplication;
import com.pelmedor.business.base.BaseMenuFragemnt;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.util.DbUtils;
import com.pelmedor.business.util.UserInfoSharedPreference;
import com.pelmedor.business.vo.UserSDTO;
import com.pelmedor.business.widget.SexDialog;

/**
 * 我的：用户信息、我的订单（有新消息时显示标记）、地址管理、性别、更多
 */
public class TabMyFragment extends BaseMenuFragemnt implements View.OnClickListener, IRequestListener {
	/**
	 * Request code passed to GetUser and checked in onSuccess, so only this fragment's user reply
	 * is applied.
	 */
	private static final int GET_USER = 46;
	private View newMark;
	private TextView userName;
	private TextView sexText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_my, container, false);
		newMark = view.findViewById(R.id.my_new_mark);
		userName = (TextView) view.findViewById(R.id.my_user_name);
		sexText = (TextView) view.findViewById(R.id.my_sex_text);
		userName.setOnClickListener(this);
		view.findViewById(R.id.my_orders).setOnClickListener(this);
		view.findViewById(R.id.my_address).setOnClickListener(this);
		view.findViewById(R.id.my_sex).setOnClickListener(this);
		view.findViewById(R.id.my_more).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean login = ILoginService.getIntance().isUserLogin();
		// The local part counts only for a logged-in user whose id DbUtils finds. The global
		// communication flag can show the mark even when nobody is logged in.
		showNew(login && new DbUtils(getActivity()).isHave(ContextDTO.getCurrentUserId()),
				BTPApplication.CommunicationFlagHasNewMessage);
		showUser();
		// 用户信息修改后（latest 为 false）或换了用户时重新获取
		if (login && (!UserInfoSharedPreference.getInstance().isLatest() || currentUser() == null)) {
			NetManager.GetUser(getActivity(), GET_USER, this);
		}
	}

	/** 有本地新消息或通讯录新消息时显示新消息标记 */
	public void showNew(boolean hasLocalMsg, boolean hasContactMsg) {
		if (newMark != null) {
			newMark.setVisibility(hasLocalMsg || hasContactMsg ? View.VISIBLE : View.GONE);
		}
	}

	/** 缓存中当前登录用户的信息 */
	private UserSDTO currentUser() {
		UserSDTO user = UserInfoSharedPreference.getInstance().getUser();
		// A cache hit needs the stored user's id to equal the current id, so a user left over from
		// an earlier login gives null.
		return user != null && ContextDTO.getCurrentUserId().equals(user.getUserId()) ? user : null;
	}

	private void showUser() {
		// Logged out: the name shows the login prompt and the sex is blank. Logged in without a
		// cached user: the name falls back to "用户" and the sex stays blank.
		UserSDTO user = ILoginService.getIntance().isUserLogin() ? currentUser() : null;
		if (!ILoginService.getIntance().isUserLogin()) {
			userName.setText("未登录，点击登录");
		} else {
			userName.setText(user == null || user.getUserName() == null ? "用户" : user.getUserName());
		}
		// A sex code of 1 shows 女; any other code shows 男.
		sexText.setText(user == null ? "" : user.getSex() == 1 ? "女" : "男");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// More opens for everyone. Every other row goes to the login screen when nobody is logged
		// in.
		if (id == R.id.my_more) {
			startActivity(new Intent(getActivity(), BusinessMoreActivity.class));
		} else if (!ILoginService.getIntance().isUserLogin()) {
			LoginActivity.startLogin(getActivity());
		} else if (id == R.id.my_orders) {
			MyOrderTabIndexActivity.showMyOrderTabIndexActivity(getActivity(), "-1");
		} else if (id == R.id.my_address) {
			Intent intent = new Intent(getActivity(), OrderAddressActivity.class);
			intent.putExtra("open_type", "manage_address");
			startActivity(intent);
		} else if (id == R.id.my_sex) {
			UserSDTO user = currentUser();
			Intent intent = new Intent(getActivity(), SexDialog.class);
			// Without a cached user the dialog opens with no extras.
			if (user != null) {
				intent.putExtra("sexType", user.getSex());
				intent.putExtra("name", user.getUserName());
				intent.putExtra("Details", user.getDetails());
				intent.putExtra("PicUrl", user.getPicUrl());
			}
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int methodType, Object obj, Context context) {
		// isAdded skips a reply that arrives after the fragment has left its activity, when its
		// views should not be touched.
		if (methodType == GET_USER && obj instanceof UserSDTO && isAdded()) {
			UserInfoSharedPreference.getInstance().saveUser((UserSDTO) obj);
			showUser();
		}
	}

	/**
	 * Failures are ignored and the header keeps what showUser last drew. Since nothing is saved,
	 * the next onResume tries again.
	 */
	@Override
	public void onError(int methodType, Object obj, Context context) {
	}
}
