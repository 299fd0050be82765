/*
 * Drives the expandable category tree on the left of the category screen: groups are first-level
 * categories and children are second-level ones. Picking a leaf updates the hosting activity's
 * search name and category id, switches its list mode to 2 and refreshes it. Picking a child that
 * has third-level categories also asks the fragment to show that third list. Selection lives in
 * the isSelect flags of the category objects themselves, so clearListSelect runs before a new flag
 * is set, and notifyDataSetChanged follows to repaint the highlights.
 */
package com.pelmedor.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmedor.business.base.AbsClassFragment;
import com.pelmedor.business.base.AbsGoodsListBaseActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.vo.CateVo;
import com.pelmedor.business.vo.MySecondCategory;
import com.pelmedor.business.vo.MyThirdCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类界面左侧树形列表的适配器
 */
public class ClassAdapter extends BaseExpandableListAdapter {

	public static final String GROUP_TEXT = "group_text";

	public static final String CHILD_TEXT = "child_text";

	/**
	 * Each group map holds its CateVo under GROUP_TEXT. The constructor replaces this list with
	 * its argument.
	 */
	public List<Map<String, CateVo>> groupData = new ArrayList<Map<String, CateVo>>();

	/**
	 * Child maps are keyed by CHILD_TEXT plus the child's position; for example, the third child
	 * of a group is stored under "child_text2". Every lookup below builds the key this way, so
	 * reordering children requires rebuilding the keys.
	 */
	public List<List<Map<String, MySecondCategory>>> childData = new ArrayList<List<Map<String, MySecondCategory>>>();

	protected AbsGoodsListBaseActivity mybaseActivity;
	
	/**
	 * 用户分类列表界面实例
	 */
	protected AbsClassFragment fragment;
	
	public ClassAdapter(AbsGoodsListBaseActivity mybaseActivity,
			List<Map<String, CateVo>> groupData,
			List<List<Map<String, MySecondCategory>>> childData,
			AbsClassFragment fragment) {
		this.mybaseActivity = mybaseActivity;
		this.groupData = groupData;
		this.childData = childData;
		this.fragment = fragment;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition).get(GROUP_TEXT).getName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the toString of the child object, not its name; getChildView reads getName
		// directly instead.
		return childData.get(groupPosition).get(childPosition).get(CHILD_TEXT+childPosition).toString();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they stay stable only while the data lists keep their order.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Every visual property is set below in both branches, so
		// nothing from the row's previous group carries over.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mybaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.stroll_class_list, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.content_001);
		title.setText(getGroup(groupPosition).toString());
		
		// Selected rows get a white background and red text; other rows get the
		// stroll_item_oldprice color and black text.
		if (groupData.get(groupPosition).get(GROUP_TEXT).isSelect()) {
			convertView.setBackgroundColor(mybaseActivity.getResources().getColor(R.color.white));
			title.setTextColor(mybaseActivity.getResources().getColor(R.color.red));
		} else {
			convertView.setBackgroundColor(mybaseActivity.getResources().getColor(R.color.stroll_item_oldprice));
			title.setTextColor(mybaseActivity.getResources().getColor(R.color.black));
		}

		ImageView classarrow=(ImageView) convertView.findViewById(R.id.classarrow);
		// A group with second-level categories shows the arrow and drops any listener left over
		// from recycling, so the expandable list's own click handling expands it.
		if(groupData.get(groupPosition).get(GROUP_TEXT).getSecondCategory() != null 
				&& groupData.get(groupPosition).get(GROUP_TEXT).getSecondCategory().size()!=0){
			classarrow.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		} else {
			classarrow.setVisibility(View.GONE);
			// A first-level category with no second level is picked by its own row.
			convertView.setOnClickListener(new OnGroupButtonClickListener(groupData.get(groupPosition).get(GROUP_TEXT).getId(),
					getGroup(groupPosition).toString(), true));
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mybaseActivity);
			convertView = inflater.inflate(
					R.layout.stroll_class_list_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.child_text);
		
		// The value 60 is in pixels, because TextView.setHeight takes pixels.
		title.setHeight(60);

		title.setText(childData.get(groupPosition).get(childPosition).get(CHILD_TEXT+childPosition).getName());
		
		if (childData.get(groupPosition).get(childPosition).get(CHILD_TEXT+childPosition).isSelect()) {
			convertView.setBackgroundColor(mybaseActivity.getResources().getColor(R.color.white));
			title.setTextColor(mybaseActivity.getResources().getColor(R.color.red));
		} else {
			convertView.setBackgroundColor(mybaseActivity.getResources().getColor(R.color.stroll_item_oldprice));
			title.setTextColor(mybaseActivity.getResources().getColor(R.color.black));
		}
		
		ImageView classarrow=(ImageView) convertView.findViewById(R.id.classarrow);
		// The arrow only signals further levels. The click listener below is attached in both
		// cases, and selectChildContent decides what happens.
		if(childData.get(groupPosition).get(childPosition).get(CHILD_TEXT+childPosition).getThirdCategory() != null 
				&& childData.get(groupPosition).get(childPosition).get(CHILD_TEXT+childPosition).getThirdCategory().size()!=0){
			classarrow.setVisibility(View.VISIBLE);
		}else{
			classarrow.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new OnButtonClickListener(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class OnButtonClickListener implements View.OnClickListener {
		int groupPosition = 0;
		int childPosition = 0;

		public OnButtonClickListener(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			selectChildContent(groupPosition, childPosition);
		}

	}

	class OnGroupButtonClickListener implements View.OnClickListener {
		/**
		 * These values are captured at bind time, so the listener keeps the id and name of the
		 * group it was created for.
		 */
		String firstId = null;
		String firstName = null;
		boolean isShowContent = false;

		public OnGroupButtonClickListener(String firstId, String firstName,
				boolean isShowContent) {
			this.firstId = firstId;
			this.firstName = firstName;
			this.isShowContent = isShowContent;
		}

		@Override
		public void onClick(View v) {
			// Same order as in selectChildContent: list mode 2, then the name, then the category
			// id, with refreshList called last after all three are set.
			mybaseActivity.setSelectList(2);
			mybaseActivity.setSearchName(firstName);
			mybaseActivity.setSearchCat(firstId);
			mybaseActivity.refreshList();
			if (isShowContent) {
				mybaseActivity.ShowMenu(false);
			}
		}

	}

	// 去掉所有选择并刷新右侧列表
	public void clearListSelect() {
		if (groupData != null) {
			for (int i = 0; i < groupData.size(); i++) {
				groupData.get(i).get(GROUP_TEXT).setSelect(false);
				if (groupData.get(i).get(GROUP_TEXT).getSecondCategory() == null) {
					continue;
				}
				for (int j=0; j < groupData.get(i).get(GROUP_TEXT).getSecondCategory().size(); j++) {
					groupData.get(i).get(GROUP_TEXT).getSecondCategory().get(j).setSelect(false);
				}
			}
			fragment.showFSList("");
		}
	}

	// 判断是否有三级分类然后重新设置被选择的实体
	// 1.设置该实体为选择模式
	// 2.展示出其内容
	public void selectChildContent(int groupPosition, int childPosition) {
		// A child is a leaf when its third-level list is null or empty; for example, an empty list
		// sets isShowContent to true just as null does.
		boolean isShowContent = false;
		List<MyThirdCategory> thirdCategory = childData.get(groupPosition)
				.get(childPosition).get(CHILD_TEXT+childPosition).getThirdCategory();
		if (thirdCategory != null) {
			if (thirdCategory.size() == 0) {
				isShowContent = true;
			}
		} else {
			isShowContent = true;
		}
		if (isShowContent) {
			// Clearing comes first so that the flag set on the next line is not undone by the
			// reset.
			clearListSelect();
			childData.get(groupPosition).get(childPosition).get(CHILD_TEXT+childPosition).setSelect(true);
			// Only leaves hide the menu here; the other branch leaves the menu as it is.
			mybaseActivity.ShowMenu(false);
			// 设置数据
			
			mybaseActivity.setSelectList(2);
			mybaseActivity.setSearchName(childData.get(groupPosition)
					.get(childPosition).get(CHILD_TEXT+childPosition).getName());
			mybaseActivity.setSearchCat(childData.get(groupPosition)
					.get(childPosition).get(CHILD_TEXT+childPosition).getId());
			mybaseActivity.refreshList();
			notifyDataSetChanged();
		} else {
			// Here the child itself is not marked selected. The fragment gets the first- and
			// second-level ids to show the third list, and the activity still searches by the
			// second-level category.
			clearListSelect();
			fragment.showThreeList(
					groupData.get(groupPosition).get(GROUP_TEXT).getId(),
					childData.get(groupPosition).get(childPosition).get(CHILD_TEXT+childPosition).getId());
			// 设置数据
			mybaseActivity.setSelectList(2);
			mybaseActivity.setSearchName(childData.get(groupPosition)
					.get(childPosition).get(CHILD_TEXT+childPosition).getName());
			mybaseActivity.setSearchCat(childData.get(groupPosition)
					.get(childPosition).get(CHILD_TEXT+childPosition).getId());
			mybaseActivity.refreshList();
			notifyDataSetChanged();
		}
	}
}
