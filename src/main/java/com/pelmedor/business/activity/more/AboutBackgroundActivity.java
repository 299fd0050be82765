/*
 * Shows the about-backend page from its layout, sets the title bar text, and closes when the
 * return button is tapped.
 */
package com.pelmedor.business.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;

/**
 * 关于后台的类
 */
public class AboutBackgroundActivity extends BaseCollectActivity {
    private Button btnBack; // 返回按钮
    private TextView tvTittle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_tab_aboutbackground_activity);
        // The return button and title come from the custom title bar in the layout; finishing the
        // activity goes back to the screen that opened it.
        btnBack = (Button) this.findViewById(R.id.custom_return);
        tvTittle = (TextView) this.findViewById(R.id.custom_title);
        tvTittle.setText("关于后台");
        // 设置返回事件监听器
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 结束本Activity界面
                AboutBackgroundActivity.this.finish();
            }
        });
    }

}
