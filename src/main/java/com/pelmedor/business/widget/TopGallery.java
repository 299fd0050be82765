/*
 * Builds a picture gallery header from an inflated layout and returns it through getView so a
 * caller can place it in its own view tree. Selecting an item moves the page indicator and, for
 * items of type -1, reports an advertisement view. Clicking an item reports an advertisement click
 * or opens a full-screen viewer with all picture paths. notifyAdapter refreshes the gallery and
 * indicator after the list changes.
 */
package com.pelmedor.business.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.ShowPictureActivity;
import com.pelmedor.business.vo.MyPictures;

import java.util.ArrayList;
import java.util.List;

public class TopGallery implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	private RelativeLayout mHomeGallery;
	private SlowGallery mGallery;
	private IndicatorDrawable mIndicator;
	private Activity mContext;
	private SlowGallery.TopRecommendAdapter adapter;
	private List<MyPictures> Pictures;

	public TopGallery(Activity activity,
			final ViewGroup parent, final List<MyPictures> Pictures) {
		this.mContext = activity;
		setPictures(Pictures);
		mHomeGallery = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.home_gallery_layout, parent, false);
		mHomeGallery.setFocusableInTouchMode(true);
		mGallery = (SlowGallery) mHomeGallery.findViewById(R.id.home_gallery);
		// The anonymous listener takes the gallery's selection slot. TopGallery's own
		// onItemSelected only runs when called from it.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Reads the list passed to this constructor, not the Pictures field, so a later
				// setPictures does not change what this lookup sees.
				MyPictures myPictures=Pictures.get(position);
				
				if (myPictures != null && myPictures.getType()==-1) {
					AdvertiseResponseDTO advertiseBean = new AdvertiseResponseDTO();
					advertiseBean.setADId(myPictures.getId());
					advertiseBean.setContent(myPictures.getDesc());
					advertiseBean.setImageUrl(myPictures.getPicturesPath());
					advertiseBean.setURL(myPictures.getUrl());
					// Each selection of an ad item sends a browse report, so swiping back onto it
					// reports it again.
					AdvertiseOperateManager.getInstance().browseAdvertise(
							mContext, advertiseBean,
							5);
				}
				// Keeps the page indicator in step with the selected gallery position. The gallery
				// holds one selection listener, so this one also does the indicator's part.
				TopGallery.this.onItemSelected(parent, view, position, id);

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		mGallery.setOnItemClickListener(this);
		

		mIndicator = (IndicatorDrawable) mHomeGallery
				.findViewById(R.id.home_incidator);
		
		// The indicator is shown only for two or more pictures. One picture, an empty list or null
		// hides it.
		if (Pictures != null && Pictures.size() >1) {
			mIndicator.setPageNumber(Pictures.size());
		} else {
			mIndicator.setVisibility(android.view.View.GONE);
		}

		// Runs after the indicator is set up. It wraps the current list in a new adapter.
		initImage();

	}

	public View getView() {

		return mHomeGallery;
	}

	private void initImage() {
		adapter = new SlowGallery.TopRecommendAdapter(this.mContext, getPictures());
		mGallery.setAdapter(adapter);
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		mIndicator.setPage(position);

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Uses the Pictures field, so the list passed to setPictures must line up with the
		// adapter's positions.
		MyPictures myPictures = getPictures().get(position);
		if (myPictures != null && myPictures.getType()==-1) {
			AdvertiseResponseDTO advertiseBean = new AdvertiseResponseDTO();
			advertiseBean.setADId(myPictures.getId());
			advertiseBean.setContent(myPictures.getDesc());
			advertiseBean.setImageUrl(myPictures.getPicturesPath());
			advertiseBean.setURL(myPictures.getUrl());
			AdvertiseOperateManager.getInstance().clickAdvertise(mContext,
					advertiseBean,
					5);
		} else {
			// Collects the paths of every item with a non-empty path, ad items included. For
			// example, three items with one empty path give two URLs. The clicked position is not
			// passed to the viewer.
			ArrayList<String> pic = new ArrayList<String>();
			// If the list is null or empty, a click does nothing.
			if (getPictures() != null && getPictures().size() > 0) {
				for (MyPictures p : getPictures()) {
					String picurl = p.getPicturesPath();
					if (!TextUtils.isEmpty(picurl)) {
						pic.add(picurl);
					}
				}
				ShowPictureActivity.startActivityWithName(mContext, pic);
			}
		}

	}

	public List<MyPictures> getPictures() {
		return Pictures;
	}

	public void setPictures(List<MyPictures> pictures) {
		Pictures = pictures;
	}
	
	/**
	 * Call after changing the list or calling setPictures. It recounts the pictures, shows or
	 * hides the indicator by the same rule as the constructor, and moves the indicator back to
	 * page 0.
	 */
	public void notifyAdapter() {
		if (Pictures != null && Pictures.size() > 1) {
			mIndicator.setPageNumber(Pictures.size());
			mIndicator.setVisibility(android.view.View.VISIBLE);
		} else {
			mIndicator.setVisibility(android.view.View.GONE);
		}
		adapter.notifyDataSetChanged();
		mIndicator.setPage(0);
	}

}
