package com.pelmedor.business.activity.order;

import android.content.Context;
import android.os.Bundle;

import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;

public class GoodsOrderCreateWebActivity extends NormalWebActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Packs the URL and title into a CusTomTable and opens this screen with it; neither
	 * value is checked here.
	 */
	public static void startOrderCreateWebActivity(Context context, String hrefUrl, String title){
		CusTomTable cusTomTable = new CusTomTable();
		cusTomTable.setHrefUrl(hrefUrl);
		cusTomTable.setName(title);
		
		startNormalActivityNew(context, cusTomTable, false, GoodsOrderCreateWebActivity.class);
	}

}
