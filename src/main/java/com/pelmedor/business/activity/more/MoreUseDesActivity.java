/*
 * Shows the usage notes page from its layout, with the title set from a string resource and a
 * top-left back button that finishes the activity. setListeners gives a listener to that button
 * alone, so it is the only source of clicks.
 */
package com.pelmedor.business.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.InitViews;

public class MoreUseDesActivity extends BaseCollectActivity implements InitViews, View.OnClickListener {

    private RelativeLayout topBar;// 头部的Layout
    private TextView title;// 头部的Text
    private ImageButton btnTopLeft = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_usedes);
        getViews();
        setViews();
        setListeners();

    }

    @Override
    public void getViews() {
        topBar = (RelativeLayout) this.findViewById(R.id.top_bar);
        title = (TextView) topBar.findViewById(R.id.tv_title);
        // Both the title and the back button are looked up inside the top bar.
        btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
    }

    @Override
    public void setViews() {
        title.setText(getString(R.string.more_usedes));
        btnTopLeft.setImageResource(R.drawable.back_left);
        // The back arrow image is set and then shown.
        btnTopLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListeners() {
        btnTopLeft.setOnClickListener(this);
    }

    /**
     * 控件单击监听器
     */
    @Override
    public void onClick(View v) {
        // Only the top-left button is routed here; any other id is ignored.
        switch (v.getId()) {
        case R.id.imgbtn_top_left:
            handleBack();
            break;
        default:
            break;
        }
    }

    /**
     * 返回上一个界面
     */
    private void handleBack() {
        // Closes this page and returns to the previous screen.
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to super; results are not used here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
