/*
 * Opens pages either in the app's NormalWebActivity, which gets the URL and title inside a
 * CusTomTable, or in an external browser through an ACTION_VIEW intent.
 */
package com.pelmedor.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jh.common.app.application.AppSystem;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;

public class GoToWebviewUtil {
    public static void goToWebview(Context context, String hrefUrl, String title) {
        CusTomTable cusTomTable = new CusTomTable();
        cusTomTable.setHrefUrl(hrefUrl);
        cusTomTable.setName(title);
        NormalWebActivity.startNormalActivity(context, cusTomTable);
    }
    
    public static void goToCrowdfundingDetalsWebview(Context context) {
        // The app id from AppSystem is added unencoded as the AppId query parameter.
        String hrefUrl = HttpUtil.getUrl_Base() + "/Mobile/CrowdfundingDesc?AppId=" + AppSystem.getInstance().getAppId();
        goToWebview(context, hrefUrl, "众筹详情");
    }
    

    public static void gotoBrowser(Context context, String url) {
        if (url != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Starting an activity from a context that is not an Activity needs this flag, so the
            // call works from any Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
