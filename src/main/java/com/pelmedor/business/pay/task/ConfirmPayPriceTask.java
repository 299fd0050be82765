/*
 * Asks the server to confirm the price to pay for an order, then reports the returned freight data
 * and result to a callback. doTask runs first: it checks connectivity, may stamp the current user
 * id onto the request, posts the request as JSON to the confirm-pay-price address and parses the
 * reply into returnInfo. A missing request, a null reply, an unparsable reply or an uninitialised
 * context each become a JHException carrying a localized message. success reads returnInfo, which
 * is only set when doTask returns normally, and fail supplies a default message when the given one
 * is empty.
 */
package com.pelmedor.business.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.IConfirmFreightCallback;
import com.pelmedor.business.pay.dto.ConfirmPayPriceReqDTO;
import com.pelmedor.business.pay.dto.ConfirmPayPriceResDTO;
import com.pelmedor.business.utils.HttpUtil;

/**
 * 确认支付价格信息
 *
 */
public class ConfirmPayPriceTask extends BaseTask{
    private Context mContext;
    
    private IConfirmFreightCallback<String, Integer> callback;
    
    private boolean hasUserId;
    
    private ConfirmPayPriceReqDTO reqDto;
    private ConfirmPayPriceResDTO returnInfo;   //返回的数据
    
    /**
     * The hasUserId flag decides whether doTask overwrites the user id in reqDto, and that write
     * changes the caller's own request object.
     */
    public ConfirmPayPriceTask(Context context, IConfirmFreightCallback<String, Integer> callback, ConfirmPayPriceReqDTO reqDto, boolean hasUserId){
        this.mContext = context;
        this.callback = callback;
        this.hasUserId = hasUserId;
        this.reqDto = reqDto;
    }
    
    @Override
    public void doTask() throws JHException {
        // Connectivity is checked before the client is fetched, so being offline reports
        // no_network rather than the generic order-check failure.
        if (!NetStatus.hasNet(mContext)) {
            throw new JHException(mContext.getString(R.string.no_network));
        }
        
        try {
            JHHttpClient client = ContextDTO.getWebClient();
            
            if (reqDto == null) {
                throw new JHException(mContext.getString(R.string.check_order_failed));
            }
            
            if (hasUserId) {
                reqDto.setUserId(ContextDTO.getUserId());
            }
            
            String url = HttpUtil.getConfirmPayPrice();
            String resJson = client.request(url, GsonUtil.format(reqDto));
            if (resJson == null) {
                throw new JHException(mContext.getString(R.string.check_order_failed));
            }
            
            // A reply that cannot be mapped to ConfirmPayPriceResDTO yields null, and that is
            // reported as the same failure as an empty reply.
            returnInfo = GsonUtil.parseMessage(resJson, ConfirmPayPriceResDTO.class);
            if(returnInfo == null){
                throw new JHException(mContext.getString(R.string.check_order_failed));
            }
        } catch (ContextDTO.UnInitiateException e) {
            throw new JHException(mContext.getString(R.string.check_order_failed));
        }
    }
    
    @Override
    public void success() {
        super.success();
        if(callback != null){
            // The freight data is reported before the generic success call, and both calls read
            // returnInfo without checking it for null.
            callback.successFreight(returnInfo.getIsModifiedPrice(), returnInfo.getFreight());
            callback.success(returnInfo.getMessage(), returnInfo.getResultCode());
        }
    }
    
    @Override
    public void fail(String ex) {
        super.fail(ex);
        // A null or empty message is replaced, so the callback always gets readable text.
        if(TextUtils.isEmpty(ex)){
            ex = mContext.getString(R.string.check_order_failed);
        }
        if(callback != null){
            callback.failed(ex);
        }
    }
    
}
