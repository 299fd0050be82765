/*
 * Fetches, in the background, the contact string for an app's owner. doTask first asks the server
 * for the owner type and owner id of the appId, then sends a second request keyed by user id or
 * organisation id depending on that type. The raw second response is kept in orgString and handed
 * to the caller's OrderOwnerGet.success, while any failure ends in its fail.
 */
package com.pelmedor.business.activity.my;

import android.text.TextUtils;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseActivityTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.org.AppIdOwnerIdTypeDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.pelmedor.business.utils.HttpUtil;

public class OrderOwnerTask extends BaseActivityTask {

    /**
     * Null when the first constructor is used; doTask then fills it with the running app's id.
     */
    private String appId;
    private OrderOwnerGet ownerInterface;
    /**
     * Raw text of the second response; it stays null until doTask reaches that request.
     */
    private String orgString = null;

    public OrderOwnerTask(BaseActivity activity, OrderOwnerGet ownerInterface) {
        super(activity, null);
        this.ownerInterface = ownerInterface;
    }

    public OrderOwnerTask(BaseActivity activity, String appId, OrderOwnerGet ownerInterface) {
        super(activity, null);
        this.ownerInterface = ownerInterface;
        this.appId = appId;
    }

    @Override
    public void doTask() throws JHException {
        // Every exception, including the one thrown for an empty response, is caught here and
        // thrown again as JHException, so any failure ends in fail.
        try {
            AppIdOwnerIdTypeDTO ownerInfo;
            if (appId == null) {
                appId = AppSystem.getInstance().getAppId();
            }
            JHHttpClient client = ContextDTO.getWebClient();
            // The JSON body is built by concatenation: appId "abc" gives {"appId":"abc"}.
            String resultString = client.request(HttpUtil.getAPPAddress()
                    + "/Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppOwnerType", "{\"appId\":\"" + appId + "\"}");
            if (!TextUtils.isEmpty(resultString)) {
                ownerInfo = GsonUtil.parseMessage(resultString, AppIdOwnerIdTypeDTO.class);
                // Owner type 0 sends the owner id as "UserId" to the CBC address; any other type
                // sends it as "OrgId" to the EBC address.
                if (ownerInfo.getOwnerType() == 0) {
                    orgString = client.request(HttpUtil.GetServiceCBC_PhoneById(), "{\"UserId\":\""
                            + ownerInfo.getOwnerId() + "\"}");
                    return;
                } else {
                    orgString = client.request(HttpUtil.getServiceEBC_PhoneById(), "{\"OrgId\":\""
                            + ownerInfo.getOwnerId() + "\"}");
                    return;
                }
            } else {
                throw new JHException("获取失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new JHException("获取失败");
        }

    }

    @Override
    public void success() {
        super.success();
        // Passes the second response unparsed.
        ownerInterface.success(orgString);
    }

    @Override
    public void fail(String errorMessage) {
        super.fail(errorMessage);
        ownerInterface.fail();
    }

    /**
     * Package-private callback, so only classes in this package can implement it.
     */
    interface OrderOwnerGet {
        void success(String orgString);

        void fail();
    }
}
