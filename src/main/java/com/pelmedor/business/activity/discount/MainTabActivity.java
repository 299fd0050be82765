/*
 * Hosts the root screen of the app: a bottom menu whose tabs are switched by a menu manager, with
 * red-dot badges for the "mine", "square" and "cart" tabs. onCreate registers the screen as root,
 * installs the contact-remind callback, builds the views and starts a network location lookup that
 * gives up after one minute. Each onResume refreshes the contact flag, requests the cart count
 * (request type 35, answered in onSuccess or onError) and installs the application message
 * listener that recomputes the "mine" dot. Badge state is shared through the static
 * BTPApplication.CommunicationFlagHasNewMessage flag, and the found location through
 * BTPApplication.currentAddress. Leaving the app takes two back presses within 2000 ms.
 */
package com.pelmedor.business.activity.discount;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jh.app.util.BaseToastV;
import com.jh.common.appmanager.AppManager;
import com.jh.common.bean.ContextDTO;
import com.jh.common.location.JHLocationListener;
import com.jh.common.location.LocationInfo;
import com.jh.common.location.LocationService;
import com.jh.common.location.ProviderEnum;
import com.jh.common.login.ILoginService;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.fragment.JHFragmentActivity;
import com.jh.market.callback.ContactRemindHandler;
import com.jh.menu.rebuild.HomeButtonView;
import com.jh.net.NetworkUtils;
import com.jh.publicContactinterface.callback.IContactRemindCallback;
import com.jh.squareinterface.entry.AppEnvironment;
import com.jh.squareinterface.entry.IMessageArrive;
import com.jh.util.LogUtil;
import com.jinhe.goldappInterface.interfaces.IstartRedPaperView;
import com.pelmedor.business.activity.my.address.TempAddress;
import com.pelmedor.business.activity.startactivity.CrowdfundingDialog;
import com.pelmedor.business.application.BTPApplication;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.common.menu.BottomMenuView;
import com.pelmedor.business.common.menu.MenuManagerBTP;
import com.pelmedor.business.crowdfund.CrowdfundManager;
import com.pelmedor.business.dependencymanager.SquareReflction;
import com.pelmedor.business.fragment.TabMyFragment;
import com.pelmedor.business.message.IMessageListener;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.util.DbUtils;
import com.pelmedor.business.utils.ShowApprovalAlert;
import com.pelmedor.business.vo.NumResultSDTO;

/**
 * 首页
 */
public class MainTabActivity extends JHFragmentActivity implements InitViews, JHLocationListener, IRequestListener {

    /**
     * Whole bottom area; ShowBottomTab toggles its visibility.
     */
    private LinearLayout mainBottomLayout;
    // 底部菜单控件
    private BottomMenuView bottomMenuView;
    //菜单管理器
    private MenuManagerBTP menuManager;
    // 一次点击退出标识
    private static final int EXITWAITINGTIME = 2000;

    /**
     * Starts at zero, so the first back press always counts as outside the 2000 ms window, because
     * the current time minus 0 is far larger.
     */
    private long exitTime = 0;// 点击退出标志时间
    /**
     * 60000 ms; when it runs out without an address, the runnable posted in getDataWithFreightInfo
     * unregisters the location listener.
     */
    private long timeoutTime = 1000 * 60;// 一分钟定位超时
    /**
     * Created in a field initializer, so it posts to the looper of the thread that builds the
     * activity; onDestroy removes everything still pending on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only in onLocationChanged once a non-empty province or city arrives; the timeout
     * runnable checks it to decide whether to unregister.
     */
    private boolean getLocationInfo;  //是否获取了GPS转换来的地址(仅获取一次)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_index_new);

        // Registers this activity as the root with AppManager before any other setup.
        AppManager.setRootActivity(this);
        setContactRemind();
        // getViews must run before onResume, because the resume logic reads bottomMenuView and
        // menuManager.
        getViews();
        setViews();
        setListeners();

        getGoldInfo();
        CrowdfundManager.getInstance().getCrowdfundingState(this);
        ShowApprovalAlert.showApprovalAlert(this);
    }

    /**
     * Passes the id and arguments to showDialog1; id 5006 is the one onCreateDialog maps to a
     * CrowdfundingDialog.
     */
    public void showCrowdfundingDialog(int dialogId, Bundle args) {
        showDialog1(dialogId, args);
    }

    /**
     * 获取金币信息接口
     */
    private void getGoldInfo() {
        // Looks up the "gold" module's IstartRedPaperView through ImplerControl; when no
        // implementation comes back, only a console line is printed and nothing else happens.
        IstartRedPaperView instanceIstartRedPaperView = (IstartRedPaperView) ImplerControl.getInstance().getImpl("gold", "IstartRedPaperView", null);
        if (instanceIstartRedPaperView != null) {
            ContextDTO.getInstance();
            instanceIstartRedPaperView.startRedPaperView(this, ContextDTO.getCurrentUserId());
        } else {
            System.out.println("--GoldReflection.java istartRedPaperView error");
        }
    }

    /**
     * 获得控件
     */
    @Override
    public void getViews() {
        mainBottomLayout = (LinearLayout) findViewById(R.id.main_bottom_layout);

        bottomMenuView = (BottomMenuView) findViewById(R.id.bottom_menu_new);

        // The manager receives the activity, the tab_content container id and the bottom menu, and
        // is later asked for the current tab id and for tab fragments.
        menuManager = new MenuManagerBTP(this, R.id.tab_content, bottomMenuView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the contact dot matches the locally stored record even when no
        // callback has fired.
        setContactRemind2();
        // Type 35 links this request to the case 35 branches of onSuccess and onError.
        NetManager.getShopCartNum(this, 35, this);
        //是否有未读Square消息
        showSquareRedPoint();

        // Replaced on every resume and cleared in onDestroy. Its work touches views, so it is
        // posted to the UI thread.
        BTPApplication.getInstance().setMessageListener(new IMessageListener() {
            @Override
            public void hasNewMessage() {
                MainTabActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Stays false when no user is logged in, so then only the shared
                        // communication flag can light the "mine" dot.
                        boolean hasLocalMsg = false;
                        if (ILoginService.getIntance().isUserLogin()) {
                            DbUtils utils = new DbUtils(MainTabActivity.this);
                            hasLocalMsg = utils.isHave(ContextDTO.getCurrentUserId());

                        }
                        HomeButtonView view = bottomMenuView.getHomeButtonViewById("mine");
                        if (view != null) {
                            // The dot shows if either source reports something: unread rows for
                            // the current user in the local database, or the contact flag.
                            if (hasLocalMsg || BTPApplication.CommunicationFlagHasNewMessage) {
                                view.setRedPointVisible(View.VISIBLE);
                            } else {
                                view.setRedPointVisible(View.GONE);
                            }

                        }
                        //如果显示“我的”tab，则更新红点状态
                        if ("mine".equals(menuManager.getCurrentFragmentId())) {
                            // Passes the same two values to the visible "mine" fragment, so its
                            // own markers agree with the tab dot.
                            TabMyFragment myFragment = (TabMyFragment) menuManager.getBTPFragment("mine");
                            myFragment.showNew(hasLocalMsg, BTPApplication.CommunicationFlagHasNewMessage);
                        }
                    }
                });
            }
        });
    }

    private void showSquareRedPoint() {
        // Declared final so the anonymous callback below can capture it. The initial dot comes
        // from SquareReflction.hasSquareMessage.
        final HomeButtonView view = bottomMenuView.getHomeButtonViewById("square");
        if (view != null) {
            if (SquareReflction.hasSquareMessage(MainTabActivity.this))
                view.setRedPointVisible(View.VISIBLE);
            else
                view.setRedPointVisible(View.GONE);
        }
        // Static callback, overwritten on each resume so it always refers to the newest square tab
        // view; when a message arrives it only turns the point on.
        AppEnvironment.messageCallback = new IMessageArrive() {
            @Override
            public void hasMessage() {
                if (view != null) {
                    view.setVisiblePoint(View.VISIBLE);
                }
            }
        };
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Only id 5006 builds a CrowdfundingDialog; every other id goes to the inherited default.
        if (id == 5006) {
            return new CrowdfundingDialog(MainTabActivity.this);
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    public void setViews() {

        // Only starts the location lookup.
        getDataWithFreightInfo();
    }

    /**
     * 获取GPS地址
     */
    private void getDataWithFreightInfo() {
        // Listens on the network provider only when a network is available; otherwise a toast is
        // shown, but the timeout below is posted either way.
        if (NetworkUtils.isNetworkAvailable(this)) {
            LocationService.getInstance().registerListener(this, ProviderEnum.NETWROK, 0, 0, this);
        } else {
            BaseToastV.getInstance(this).showToastShort("请检查网络");
        }
        // After timeoutTime (60000 ms) stops listening unless an address has already been found;
        // onDestroy removes this runnable if the screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!getLocationInfo) {
                    LocationService.getInstance().unregisterListener(MainTabActivity.this);
                }
            }
        }, timeoutTime);
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void onBackPressed() {
        exitMainActivity();// 再按一次退出
    }

    /**
     * 点击退出按钮触发事件
     */
    public void exitMainActivity() {
        // Example: exitTime 0, press at 10000 gives 10000 > 2000, so the toast shows and exitTime
        // becomes 10000; a press at 11500 gives 1500, so exit runs; a press at 12500 instead would
        // give 2500 and show the toast again.
        if ((System.currentTimeMillis() - exitTime) > EXITWAITINGTIME) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            exit();
        }
    }

    /**
     * 软件退出方法，清除临时地址并结束页面
     */
    private void exit() {
        // Clears the shared temporary address before the root screen finishes.
        TempAddress.clearInstance();
        finish();
    }

    @Override
    public void onDestroy() {
        ShowApprovalAlert.hide();
        // Nothing may call back into the finished screen: the location listener, the pending
        // location timeout and the application's message listener go with it.
        LocationService.getInstance().unregisterListener(this);
        mHandler.removeCallbacksAndMessages(null);
        BTPApplication.getInstance().setMessageListener(null);
        super.onDestroy();
    }

    /**
     * true hides the bottom layout with GONE, so it takes no space; false shows it again.
     */
    public void ShowBottomTab(boolean hide) {
        if (hide) {
            mainBottomLayout.setVisibility(View.GONE);
        } else {
            mainBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取当前view id
     */
    public String getCurrentFragmentId() {
        // Delegates to the menu manager, which tracks the selected tab.
        return menuManager.getCurrentFragmentId();
    }

    /**
     * 选择底部菜单
     */
    public void selectBottomTab(String fragmentId) {
        // Switches tabs by the same string ids used for the badges, such as "mine", "square" and
        // "cart".
        menuManager.setSelectTabById(fragmentId);
    }

    @Override
    public void onLocationChanged(LocationInfo info, boolean isLocation) {
        // After a success, any later update only unregisters again.
        if (getLocationInfo) {
            LocationService.getInstance().unregisterListener(this);
        } else {
            // Prefers the province and uses the city only when the province is null; an empty
            // province string is kept as "", fails the test below, and listening continues.
            BTPApplication.currentAddress = (info.getProvince() != null ? info.getProvince() : info.getCity());
            if (!TextUtils.isEmpty(BTPApplication.currentAddress)) {
                // 定位成功
                getLocationInfo = true;
                LocationService.getInstance().unregisterListener(this);
            }
        }
    }

    /**
     * 设置各个页面通讯录红点提醒
     */
    private void setContactRemind() {
        // The callback receives an int where 0 means there is a new contact message and any other
        // value means there is none.
        IContactRemindCallback remindCallback = new IContactRemindCallback() {
            @Override
            public void hasNewMessage(final int visibleOrGone) {
                MainTabActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // 0-有红点，非0-无红点
                        if (visibleOrGone == 0) {
                            BTPApplication.CommunicationFlagHasNewMessage = true;
                        } else {
                            BTPApplication.CommunicationFlagHasNewMessage = false;
                        }

                        // After the static flag is updated, calls the application's hasNewMessage
                        // so that it sees the new value.
                        BTPApplication.getInstance().hasNewMessage();
                    }
                });
            }
        };
        // Registered on the shared ContactRemindHandler; setContactRemind2 acts only while a
        // callback is set there, and this call sets it before the first onResume.
        ContactRemindHandler.getInstance().setCallback(remindCallback);
    }

    /**
     * 设置各个页面通讯录红点提醒
     * 根据本地记录刷新红点状态，是{@link #setContactRemind()}的补充
     */
    private void setContactRemind2() {
        IContactRemindCallback remindCallback = ContactRemindHandler.getInstance().getCallback();
        if (null != remindCallback) {
            // Reads the stored per-user flag and overwrites whatever the remind callback last set.
            boolean hasNew = AdvertiseSetting.getInstance().hasNewMessage(ContextDTO.getCurrentUserId());
            BTPApplication.CommunicationFlagHasNewMessage = hasNew;
            BTPApplication.getInstance().hasNewMessage();
        }
    }


    @Override
    public void onSuccess(int methodType, Object obj, Context context) {
        // Only request type 35, the cart count, is handled; other types fall to default.
        switch (methodType) {
            case 35:
                // Results of any other class are ignored, and the badge keeps its state.
                if (obj instanceof NumResultSDTO) {
                    NumResultSDTO num = (NumResultSDTO) obj;
                    String cartnum = num.getShopCartNum();
                    int shoppingCartNum;
                    try {
                        shoppingCartNum = Integer.valueOf(cartnum);
                    } catch (NumberFormatException e) {
                        // An empty, null or non-numeric count leaves the badge as it is.
                        break;
                    }
                    // The count is parsed first; when no user is logged in the badge is not
                    // touched.
                    if (ILoginService.getIntance().isUserLogin()) {
                        showShoppingCartNum(shoppingCartNum);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int methodType, Object obj, Context context) {
        // A failed cart request is only logged, so the badge keeps its earlier state.
        switch (methodType) {
            case 35:
                LogUtil.println("server request is error");
                break;

            default:
                break;

        }
    }

    /**
     * 显示购物车数量
     */
    public void showShoppingCartNum(final int number) {
        // Ranges: 0 or less hides the dot; 1 to 99 uses the small background and shows the digits,
        // for example 7 shows "7"; 100 or more switches to the big background without setting any
        // content text.
        HomeButtonView view = bottomMenuView.getHomeButtonViewById("cart");
        if (view != null) {
            if (number <= 0) {
                view.setRedPointVisible(View.GONE);
            } else if (number < 100) {
                view.setRedPointImg(getResources().getDrawable(R.drawable.my_msg_bg));
                view.setRedPointContent(number + "");
                view.setRedPointVisible(View.VISIBLE);
            } else {
                view.setRedPointImg(getResources().getDrawable(R.drawable.my_msg_big));
                view.setRedPointVisible(View.VISIBLE);
            }
        }
    }
}
