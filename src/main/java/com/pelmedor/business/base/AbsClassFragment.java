/*
 * Category menu: requests the category tree when the view is created and shows first and second
 * levels through ClassAdapter. showThreeList then shows the third level for one second-level
 * category. A search or a third-level click writes the query into the host activity's fields,
 * closes the menu and reloads its list. The host is read from mybaseActivity, which this class
 * never assigns.
 */
package com.pelmedor.business.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jh.app.util.BaseToastV;
import com.pelmedor.business.adapter.ClassAdapter;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.vo.CateVo;
import com.pelmedor.business.vo.MySecondCategory;
import com.pelmedor.business.vo.MyThirdCategory;
import com.pelmedor.business.vo.ResponseErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类菜单的基类：搜索框、一二级分类的树形列表和三级分类列表
 */
public abstract class AbsClassFragment extends Fragment implements IRequestListener {
	/**
	 * The host whose query fields the clicks write and which the adapter receives; it must be set
	 * before a click or a response arrives.
	 */
	protected AbsGoodsListBaseActivity mybaseActivity;
	/**
	 * The last successful response, kept for showThreeList; null until the first one arrives.
	 */
	private List<CateVo> categories;
	private ExpandableListView classList;
	private ListView thirdList;
	private EditText searchWord;

	/** 获取当前父类activity */
	public abstract AbsGoodsListBaseActivity getFragments();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Called only for its side effect; the returned activity is discarded.
		getFragments();
		View view = inflater.inflate(R.layout.class_list_menu, container, false);
		classList = (ExpandableListView) view.findViewById(R.id.class_list);
		thirdList = (ListView) view.findViewById(R.id.third_list);
		searchWord = (EditText) view.findViewById(R.id.search_word);
		view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String word = searchWord.getText().toString().trim();
				// Blank or whitespace-only input is ignored. Otherwise the trimmed word and list
				// type 1 are set before refreshList, so the reload runs as a search.
				if (!TextUtils.isEmpty(word)) {
					mybaseActivity.searchWord = word;
					mybaseActivity.setSelectList(1);
					mybaseActivity.ShowMenu(false);
					mybaseActivity.refreshList();
				}
			}
		});
		// The reply comes back through onSuccess or onError, with this fragment as the listener.
		NetManager.getCategories(getActivity(), 1, this);
		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int methodType, Object obj, Context context) {
		// A reply that is not a list is ignored, so categories and the tree stay as they were.
		if (!(obj instanceof List)) {
			return;
		}
		categories = (List<CateVo>) obj;
		List<Map<String, CateVo>> groupData = new ArrayList<Map<String, CateVo>>();
		List<List<Map<String, MySecondCategory>>> childData = new ArrayList<List<Map<String, MySecondCategory>>>();
		for (CateVo cate : categories) {
			Map<String, CateVo> group = new HashMap<String, CateVo>();
			group.put(ClassAdapter.GROUP_TEXT, cate);
			groupData.add(group);
			List<Map<String, MySecondCategory>> children = new ArrayList<Map<String, MySecondCategory>>();
			// Each child's key is CHILD_TEXT plus its index, so the third second-level category is
			// under CHILD_TEXT + 2. A null second-level list gives the group no children.
			for (int i = 0; cate.getSecondCategory() != null && i < cate.getSecondCategory().size(); i++) {
				Map<String, MySecondCategory> child = new HashMap<String, MySecondCategory>();
				child.put(ClassAdapter.CHILD_TEXT + i, cate.getSecondCategory().get(i));
				children.add(child);
			}
			childData.add(children);
		}
		classList.setAdapter(new ClassAdapter(mybaseActivity, groupData, childData, this));
	}

	@Override
	public void onError(int methodType, Object obj, Context context) {
		if (obj instanceof ResponseErrorMessage && getActivity() != null) {
			BaseToastV.getInstance(getActivity()).showToastShort(((ResponseErrorMessage) obj).getMessage());
		}
	}

	/** 隐藏三级分类列表 */
	public void showFSList(String id) {
		// The id is not used; the call only hides the third-level list.
		thirdList.setVisibility(View.GONE);
	}

	/** 显示一个二级分类下的三级分类，点击后按该分类显示商品 */
	public void showThreeList(String firstId, String secondId) {
		// Scans every category without stopping at the first match, so a duplicated id shows its
		// last match. categories must already be loaded.
		for (CateVo cate : categories) {
			if (cate.getId().equals(firstId)) {
				for (MySecondCategory second : cate.getSecondCategory()) {
					if (second.getId().equals(secondId)) {
						showThirdCategories(second.getThirdCategory());
					}
				}
			}
		}
	}

	private void showThirdCategories(final List<MyThirdCategory> thirds) {
		List<String> names = new ArrayList<String>();
		for (MyThirdCategory third : thirds) {
			names.add(third.getName());
		}
		thirdList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.stroll_class_list_item, R.id.child_text, names));
		thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List type 2 and the chosen category's name and id are set before refreshList, so
				// the reload filters by this category.
				mybaseActivity.setSelectList(2);
				mybaseActivity.setSearchName(thirds.get(position).getName());
				mybaseActivity.setSearchCat(thirds.get(position).getId());
				mybaseActivity.ShowMenu(false);
				mybaseActivity.refreshList();
			}
		});
		thirdList.setVisibility(View.VISIBLE);
	}
}
