/*
 * Shows stores as plain text rows in a list. The local store table is shown first, then a server
 * request is sent for the app's stores. On success the table is replaced by the reply and the list
 * is rebuilt from it. A failure only shows the message as a toast.
 */
package com.pelmedor.business.activity.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.pelmedor.business.activity.store.db.StroeinfoDBHelper;
import com.pelmedor.business.activity.store.dto.StoreInfoReqDTO;
import com.pelmedor.business.activity.store.dto.StoreInfoResDTO;
import com.pelmedor.business.activity.store.dto.StoreListVo;
import com.pelmedor.business.activity.store.dto.StorePhoneVo;
import com.pelmedor.business.activity.store.task.GetStoreInfoTask;
import com.pelmedor.business.base.BaseMenuFragemnt;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.ICommonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店Tab：先显示本地保存的门店，再从服务器取最新的门店并保存
 */
public class TabStoreInfoFragmentNew extends BaseMenuFragemnt {
	private ListView storeList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_store_info, container, false);
		storeList = (ListView) view.findViewById(R.id.store_list);
		storeList.setEmptyView(view.findViewById(R.id.store_empty));
		// The stored stores appear at once while the request is running; the empty view covers the
		// case where no stores are stored.
		showStores(StroeinfoDBHelper.getInstance(getActivity()).getStoreAllInfos());
		loadStores();
		return view;
	}

	private void loadStores() {
		StoreInfoReqDTO reqDto = new StoreInfoReqDTO();
		reqDto.setAppId(AppSystem.getInstance().getAppId());
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new GetStoreInfoTask(getActivity(),
				new ICommonCallback<StoreInfoResDTO, String>() {
					@Override
					public void success(StoreInfoResDTO info, String rowInfo) {
						StroeinfoDBHelper helper = StroeinfoDBHelper.getInstance(getActivity());
						// The table is cleared before the insert, so stores missing from the reply
						// are removed locally. The list is then reread from the table rather than
						// built from info directly.
						helper.deleteAllStoreInfo();
						helper.insertUserBaseInfo(info);
						showStores(helper.getStoreAllInfos());
					}

					@Override
					public void failed(String msg) {
						if (getActivity() != null) {
							BaseToastV.getInstance(getActivity()).showToastShort(msg);
						}
					}
				}, reqDto));
	}

	private void showStores(StoreInfoResDTO info) {
		// The callback can arrive after the fragment has left its activity, when getActivity() is
		// null and no adapter can be built.
		if (getActivity() == null) {
			return;
		}
		List<String> rows = new ArrayList<String>();
		// A null store list gives an empty adapter, which shows the empty view. info itself must
		// not be null.
		if (info.getStroes() != null) {
			for (StoreListVo store : info.getStroes()) {
				StringBuilder phones = new StringBuilder();
				// Each number gets a leading space, and getPhone() must not be null. Numbers 123
				// and 456 give the row "Name\nProvinceCityDistrictAddress\n电话: 123 456".
				for (StorePhoneVo phone : store.getPhone()) {
					phones.append(' ').append(phone.getPhoneNumber());
				}
				rows.add(store.getStoreName() + "\n" + store.getProvince() + store.getCity() + store.getDistrict()
						+ store.getAddress() + "\n电话:" + phones);
			}
		}
		storeList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.store_info_item, rows));
	}
}
