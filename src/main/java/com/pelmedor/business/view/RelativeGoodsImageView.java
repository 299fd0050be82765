/*
 * Square product thumbnail for a related commodity that opens its detail page when tapped. The
 * public constructor sizes it for a LinearLayout, loads the picture through ImageLoader with a
 * fallback drawable, and registers itself as the click listener. A click starts
 * GoodsDetailActivity with the related commodity id and a fromRelativeGoods flag.
 */
package com.pelmedor.business.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jh.common.image.ImageLoader;
import com.pelmedor.business.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.activity.detail.RelationCommodity;
import com.pelmedor.business.client.activity.R;

public class RelativeGoodsImageView extends ImageView implements View.OnClickListener {

    private Activity activity;
    private RelationCommodity relationCommodity;
    private static final String FROM_RELATIVE_GOODS = "fromRelativeGoods";

    public RelativeGoodsImageView(Activity activity, int relativeImageWidth, int margin,
            RelationCommodity relationCommodity) {
        super(activity);
        this.activity = activity;
        this.relationCommodity = relationCommodity;
        init(relativeImageWidth, margin);
    }

    private void init(int width, int margin) {
        // The width is used for both dimensions, with the same margin on all four sides.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.setMargins(margin, margin, margin, margin);
        setLayoutParams(layoutParams);
        setScaleType(ScaleType.FIT_XY);
        ImageLoader.load(activity, this, relationCommodity.getCommodityPicturesPath(),
                R.drawable.load_img_fail);
        setOnClickListener(RelativeGoodsImageView.this);
    }

    /**
     * Sets only the activity; no commodity, layout, image or click listener is set up.
     */
    private RelativeGoodsImageView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("commodityId", relationCommodity.getRelationCommodityId());
        intent.putExtra(FROM_RELATIVE_GOODS, true);
        activity.startActivity(intent);
        // Closes the current page only if it was itself opened from a related-goods thumbnail. The
        // first detail page stays on the back stack, and later related pages replace one another
        // instead of piling up.
        if(isfromRelativeGoods()){
        	activity.finish();
        }
    }

    private boolean isfromRelativeGoods() {
    	// A missing intent counts as not coming from a related-goods thumbnail.
    	Intent  intent = activity.getIntent();
    	if(intent != null){
    		return intent.getBooleanExtra(FROM_RELATIVE_GOODS, false);
    	}
		return false;
	}

}
