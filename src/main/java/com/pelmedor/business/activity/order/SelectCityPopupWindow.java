/*
 * Shows a bottom popup listing either provinces or the cities or counties from a given
 * string-array resource, and passes list taps to the caller's OnItemClickListener. The constructor
 * stores level and array before inflating the layout and calling init, which reads them to choose
 * the data. It attaches the item listener only after init has found the ListView.
 */
package com.pelmedor.business.activity.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelmedor.business.client.activity.R;

public class SelectCityPopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	private ListView city_list;
	// 市的，县的布局数组
	private int array_2;
	private int level;
	private ArrayAdapter<CharSequence> adapter;

	public SelectCityPopupWindow(Context context,
			OnItemClickListener itemsOnClick, int array, int level) {
		super(context);
		mContext = context;
		this.level = level;
		 this.array_2 = array;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_dialog, null);
		init();
		this.city_list.setOnItemClickListener(itemsOnClick);
	}

	public void init() {
		this.city_list = (ListView) mMenuView.findViewById(R.id.city_list);
		// 设置弹窗的View
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a touch released above the top of pop_layout dismisses the popup; returning
				// true consumes every touch.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		// 省市县级列表绑定数据
		if (level == 1) {
			// Level 1 always lists province_item, while levels 2 and 3 need a nonzero array; any
			// other level, or a zero array, leaves the list without an adapter, so it shows
			// nothing.
			adapter = ArrayAdapter.createFromResource(mContext,
					R.array.province_item, R.layout.adr_text);
			this.city_list.setAdapter(adapter);
		} else if (level == 2 && array_2 != 0) {
			adapter = ArrayAdapter.createFromResource(mContext, array_2,
					R.layout.adr_text);
			this.city_list.setAdapter(adapter);

		} else if (level == 3 && array_2 != 0) {
			adapter = ArrayAdapter.createFromResource(mContext, array_2,
					R.layout.adr_text);
			this.city_list.setAdapter(adapter);
		}
	}

}
