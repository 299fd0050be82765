/*
 * Receives pushed message packets, hands each packet to a gold handler, then parses every
 * message's content to decide what to do with it. Goods, order and comment codes are stored as
 * local records for the current user and raised as system notifications that open a matching
 * screen. Crowdfunding state changes are forwarded to CrowdfundManager on the main thread. Other
 * codes get no handling here, and the base handler always receives the packet afterwards.
 */
package com.pelmedor.business.message;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.pelmedor.business.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.activity.my.MyCommentActivity;
import com.pelmedor.business.activity.my.shoppingcart.ShoppingCartActivity;
import com.pelmedor.business.activity.order.manage.NotifyUIManager;
import com.pelmedor.business.application.BTPApplication;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.crowdfund.CrowdfundManager;
import com.pelmedor.business.util.DbUtils;
import com.pelmedor.business.vo.BTPMessageDTO;
import com.pelmedor.business.vo.CFMessageContentDTO;
import com.pelmedor.business.vo.Msg;
import com.pelmedor.gold.message.GoldMessageHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理框架基本的消息
 */
public class BTPMessageHandler extends DefaultMessageHandler {
	/**
	 * 电商消息处理
	 */
	private static BTPMessageHandler btpMessageHandler = null;//电商消息处理
	/**
	 * Notification counter; each notification advances it by two.
	 */
	private int queue = 0;
	/**
	 * Built when the singleton is first created, so the app context must already be available by
	 * then.
	 */
	private DbUtils db = new DbUtils(AppSystem.getInstance().getContext());

	private BTPMessageHandler() {
	}

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static BTPMessageHandler getInstance() {
		if (btpMessageHandler == null) {
			btpMessageHandler = new BTPMessageHandler();
		}
		return btpMessageHandler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jh.common.messagecenter.MessageHandler#handleMessage(com.jh.
	 * common.messagecenter.MessagePacket)
	 */
	@Override
	public void handleMessage(MessagePacket packet) {

		if (packet != null && packet.getMessages() != null) {
			// The gold handler sees the whole packet before any message is processed here.
			GoldMessageHandler goldMessageHandler = new GoldMessageHandler();
			goldMessageHandler.handleMessage(packet);
			for (JHMessage message : packet.getMessages()) {
				// A parse failure is caught per message, so one bad message does not stop the rest
				// of the loop.
				try {
					BTPMessageDTO btpMsgDTO = GsonUtil.parseMessage(
							message.getContent(), BTPMessageDTO.class);
					String Code = btpMsgDTO.getCode();
					if (MessageContacts.GOODSINFO_NOTIFY.equals(Code)
							|| MessageContacts.ORDERINFO_NOTIFY.equals(Code)
							|| MessageContacts.COMMENT_NOTIFY.equals(Code)) {
						Msg mes = new Msg();
						mes.setCode(btpMsgDTO.getCode());
						mes.setContent(btpMsgDTO.getContent());
						// Each record gets flag "0", the message id as its order id, the current
						// user, and the current time formatted to the second.
						mes.setFlag("0");
						mes.setOrderid(btpMsgDTO.getId());
						mes.setUserid(ContextDTO.getUserId());
						mes.setCreatetime(new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss").format(new Date()));
						db.saveMsg(mes, ContextDTO.getUserId());
						showNotification(btpMsgDTO);
					} else if (MessageContacts.CFSTATECHANGE_NOTIFY.equals(Code)) {
						String content = btpMsgDTO.getContent();
						final CFMessageContentDTO contentDto = GsonUtil
								.parseMessage(content,
										CFMessageContentDTO.class);
						// Parsing runs on the calling thread, but the manager is called on the
						// main looper.
						Handler handler=new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								CrowdfundManager.getInstance().cfMessageNotify(contentDto);
								
							}
						});
					}
				} catch (JHException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs for every packet, including null ones and those whose messages failed to parse.
		super.handleMessage(packet);
	}

	@Override
	public void handleMessage(long packId) {
		super.handleMessage(packId);
	}

	/**
	 * 显示系统通知 动作eventintent
	 */
	private void showNotification(BTPMessageDTO btpMsgDTO) {
		Intent tarIntent = null;
		// Only the three stored codes reach here, and each builds its own target intent.
		if (MessageContacts.GOODSINFO_NOTIFY.equals(btpMsgDTO.getCode())) {
			tarIntent = new Intent(AppSystem.getInstance().getContext(),
					GoodsDetailActivity.class);
			tarIntent.putExtra("commodityId", btpMsgDTO.getId());
		} else if (MessageContacts.ORDERINFO_NOTIFY.equals(btpMsgDTO.getCode())) {
			NotifyUIManager.getInstance().notifyUpdateUI(btpMsgDTO.getId());
			tarIntent = new Intent(AppSystem.getInstance().getContext(),
					ShoppingCartActivity.class);
			ShoppingCartActivity.setOrderDetails(tarIntent, btpMsgDTO.getId());
			// The first phrase found wins; e.g. content containing "已发货" but not "待发货" yields
			// state 2.
			if (btpMsgDTO.getContent().contains("待发货")) {// 改变买家：1-待发货、2-已发货、3-交易成功、-1-交易失败
				tarIntent.putExtra("state", 1);
			} else if (btpMsgDTO.getContent().contains("已发货")) {
				tarIntent.putExtra("state", 2);
			} else if (btpMsgDTO.getContent().contains("交易成功")) {
				tarIntent.putExtra("state", 3);
			} else if (btpMsgDTO.getContent().contains("交易失败")) {
				tarIntent.putExtra("state", -1);
			}
		} else if (MessageContacts.COMMENT_NOTIFY.equals(btpMsgDTO.getCode())) {
			tarIntent = new Intent(AppSystem.getInstance().getContext(),
					MyCommentActivity.class);
		}
		// The counter is read twice with post-increment, so the first notification passes 0 and 1
		// and leaves it at 2.
		NotifyManager.getManager().notifyMessageToActivity(
				btpMsgDTO.getContent(), R.drawable.icon, "电商",
				btpMsgDTO.getContent(), tarIntent, queue++, queue++, null);
		// Tells the application a new message arrived once the notification is posted.
		BTPApplication.getInstance().hasNewMessage();
	}

}
