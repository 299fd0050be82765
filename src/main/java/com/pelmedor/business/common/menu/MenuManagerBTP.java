/*
 * Drives the bottom tab bar. The constructor sets up each tab's red-dot badge, installs one click
 * handler on MenuBinder, and then selects the first tab. A click either swaps the fragment shown
 * in the fragmentContentId container or starts a web, browser or login activity. Fragments are
 * built lazily and cached in btpFragmentMap under their item id. currentFragmentId links the
 * selected tab to that cache. Each fragment receives this manager through setMenuManager, so it
 * can switch tabs itself.
 */
package com.pelmedor.business.common.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.menu.DefaultMenuClickHandler;
import com.jh.menu.JHMenuItem;
import com.jh.menu.MenuBinder;
import com.jh.menu.rebuild.HomeButtonView;
import com.jh.normalwebcomponent.NormalWebActivity;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.pelmedor.business.activity.store.TabStoreInfoFragmentNew;
import com.pelmedor.business.application.BTPApplication;
import com.pelmedor.business.base.BaseMenuFragemnt;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.fragment.TabMyFragment;
import com.pelmedor.business.fragment.TabPromotionFragment;
import com.pelmedor.business.fragment.TabShoppingCartFragment;
import com.pelmedor.business.fragment.TabStrollFragment;
import com.pelmedor.business.util.DbUtils;
import com.pelmedor.gold.BaseWebContentActivity;

import java.util.HashMap;
import java.util.Map;

/** 底部菜单管理 */
public class MenuManagerBTP
{
    /**
     * Cache of created tab fragments keyed by menu item id. Entries are never taken out, even when
     * a fragment is removed from the FragmentManager, so the same instance is reused later.
     */
    private Map<String, android.support.v4.app.Fragment> btpFragmentMap = new HashMap<String, android.support.v4.app.Fragment>();

    private BottomMenuView bottomMenuView;// TabHost

    private FragmentActivity mContext;

    /**
     * Id of the tab now shown. It is null until the first selection, so that first switch has
     * nothing to hide.
     */
    private String currentFragmentId;

    /**
     * Id of the container view that the tab fragments are added to.
     */
    private int fragmentContentId;

    /**
     * The click handler is installed before tab 0 is clicked programmatically, so the badges and
     * routing are ready for that first selection.
     */
    public MenuManagerBTP(FragmentActivity context, int fragmentContentId, BottomMenuView bottomMenuView) {
        mContext = context;
        this.fragmentContentId = fragmentContentId;
        this.bottomMenuView = bottomMenuView;
        initChildMenu();
        initChildMenuClick();

        setSelectTabByIndex(0);
    }

    /**
     * 红点位置和图标
     */
    private void initChildMenu() {
        for (int i = 0; i < bottomMenuView.getChildCount(); i++) {
            View view = bottomMenuView.getChildAt(i);
            // Assumes every child's tag is a JHMenuItem.
            String itemId = ((JHMenuItem) view.getTag()).getId();
            HomeButtonView homeButton = bottomMenuView.getHomeButton(view);

            // 红点的位置
            homeButton.setRedPostion(11);

            // 图标的位置
            homeButton.setImagePostion(13);

            // 默认隐藏
            homeButton.setRedPointVisible(View.GONE);

            // The "mine" badge shows when a logged-in user has local data in DbUtils or when the
            // global new-message flag is set. Otherwise it stays hidden.
            if (itemId.equals("mine")) {

                // 修改默认的红点样式
                homeButton.setRedPointImg(mContext.getResources().getDrawable(R.drawable.ico_new));

                // 查询当前用户是否有本地数据
                boolean isHaveData = false;
                if (ILoginService.getIntance().isUserLogin()) {
                    // The local data is only looked up for a logged-in user. Otherwise isHaveData
                    // stays false.
                    isHaveData = new DbUtils(mContext).isHave(ContextDTO.getCurrentUserId());
                }

                // 未读消息提示

                if (homeButton != null) {
                    if (isHaveData || BTPApplication.CommunicationFlagHasNewMessage) {
                        homeButton.setRedPointVisible(View.VISIBLE);
                    } else {
                        homeButton.setRedPointVisible(View.GONE);
                    }

                }

            } else if (itemId.equals("cart")) {// 购物车红点样式

                // Cart and square only change the badge image here. Their visibility stays GONE
                // from above.
                homeButton.setRedPointImg(mContext.getResources().getDrawable(R.drawable.my_msg_bg));

            }else if(itemId.equals("square")){
                homeButton.setRedPointImg(mContext.getResources().getDrawable(R.drawable.ico_new));

            }

        }

    }

    /** 底部Tab管理每个Fragment */
    public Fragment getBTPFragment(String itemID) {
        return btpFragmentMap.get(itemID);
    }

    /** 底部Tab点击事件, 重写跳转方法 */
    private void initChildMenuClick() {

        // Every case handled here returns false. Ids that match no branch go to the default
        // handler through super.click.
        MenuBinder.getInstance(mContext).setHandler(new DefaultMenuClickHandler()
        {

            @Override
            public boolean click(Context context, JHMenuItem item) {

                String ItemId = item.getId();
                // Ids prefixed "custom" open the item's own URL and relationId in the in-app web
                // page.
                if (ItemId.startsWith("custom")) {// 内部生成 如门店
                    gotoInnerWebview(item, context);

                } else if (ItemId.equals("promotions")) {// 优惠

                    selectTabShowFragment("promotions");

                } else if (ItemId.equals("mine")) {// 我的

                    selectTabShowFragment("mine");

                } else if (ItemId.startsWith("cart")) {// 购物车

                    // The full id is passed on, so a "cart…" variant is cached under its own key.
                    // creatFragmentById matches it by prefix as well.
                    selectTabShowFragment(ItemId);


                } else if (ItemId.equals("stroll")) {// 逛一逛

                    selectTabShowFragment("stroll");

                } else if (ItemId.equals("stores") && item.getMenuLevel() == 1) {// 门店

                    selectTabShowFragment("stores");

                }
                // 发现频道 质量
                else if (ItemId.equals("quality") && item.getMoreentry().equals("0")) {

                    CusTomTable relavateInfo= new CusTomTable();
                    // The URL depends on login state, as built by getAdsWallUrl.
                    relavateInfo.setHrefUrl(getAdsWallUrl());
                    relavateInfo.setName(item.getName());
                    NormalWebActivity.startNormalActivity(mContext,relavateInfo);

                }

                // 发现频道 自由
                else if (ItemId.equals("free") && item.getMoreentry().equals("0")) {
                    String url = "";
                    if (!TextUtils.isEmpty(item.getURL())) {
                        url = item.getURL();
                    } else {
                        // Used only when the item has no URL. Both the fallback and the item URL
                        // open through ACTION_VIEW in whatever app handles the link.
                        url = AddressConfig.getInstance().getAddress("CREATEAddress") + "Phone/app-business.html?spreadFlag=1&spreadId=NWQ4YTQ4MzMtN2YyMS00NGI2LTljMjMtZjE5ZGY2ODgzY2I2";
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    mContext.startActivity(intent);
                }

                // 发现频道 luck
                else if (ItemId.equals("luck") && item.getMoreentry().equals("0")) {
                    if (ILoginService.getIntance().isUserLogin()) {
                        String hrefUrl = AddressConfig.getInstance().getAddress("GameAddress")+ "lottInfo/list";
                        String webName = "好运来";
                        String code = "LotteryInfo";
                        Intent intent = new Intent(mContext, BaseWebContentActivity.class);
                        String url = hrefUrl + "?appId=" + AppSystem.getInstance().getAppId();
                        // code is the constant "LotteryInfo", so this branch always runs. The URL
                        // becomes GameAddress + "lottInfo/list?appId=A&sessionId=S&deviceId=D",
                        // where D comes from TelephonyManager.
                        if (code != null && code.equalsIgnoreCase("LotteryInfo")) {
                                url = url + "&sessionId=" + ContextDTO.getCurrentSessionId() + "&deviceId=" + ((TelephonyManager) (mContext.getSystemService(Context.TELEPHONY_SERVICE))).getDeviceId();
                                intent.putExtra("from", "fromLottery");
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("name", webName);
                        intent.putExtra("code", code);
                        mContext.startActivity(intent);
                    } else {
                        // A user who is not logged in is sent to the login screen instead of the
                        // lottery page.
                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    }
                } else {
                    // 处理其他类型
                    return super.click(context, item);
                }

                return false;
            }

            /**
             * 协商单网页和普通浏览器
             */
            @Override
            public void gotoBrowers(JHMenuItem item, Context context) {
                // "trade" items open in the in-app web page only when relationId is non-empty.
                // Otherwise the click does nothing. All other items get the default browser
                // handling.
                if (item.getId().startsWith("trade")) {
                    String relationId = (String) item.getCustomValues().get("relationId");
                    if (relationId != null && relationId.length() > 0) {

                        gotoInnerWebview(item, context);
                    }

                } else {
                    super.gotoBrowers(item, context);
                }
            }


            // Uses mContext rather than the context argument to start the page.
            private void gotoInnerWebview(JHMenuItem item, Context context) {

                CusTomTable relavateInfo= new CusTomTable();
                relavateInfo.setHrefUrl(item.getURL());
                relavateInfo.setRelationId((String) item.getCustomValues().get("relationId"));
                relavateInfo.setName(item.getName());
                NormalWebActivity.startNormalActivity(mContext,relavateInfo);

            }

        });
    }

    /**
     * 获得广告墙的链接
     *
     * @return String
     */
    private String getAdsWallUrl() {
        String url;
        // Logged in gives baseUrl + "SetMobile/Index?srcAppId=A&userId=U&sessionId=S&changeOrg=…".
        // Anonymous gives the same address without userId and sessionId. Both use the same fixed
        // changeOrg value.
        String baseUrl = AddressConfig.getInstance().getAddress("BTPAddress");
        boolean isAnnon;
        if (!ILoginService.getIntance().isUserLogin()) {
            isAnnon = true;
        } else {
            isAnnon = false;
        }
        String appId = AppSystem.getInstance().getAppId();
        if (!isAnnon) {
            String userId = ILoginService.getIntance().getLoginUserId();
            String sessionId = ContextDTO.getCurrentSessionId();
            // 登录后的地址
            url = baseUrl + "SetMobile/Index?srcAppId=" + appId + "&userId=" + userId + "&sessionId=" + sessionId
                    + "&changeOrg=00000000-0000-0000-0000-000000000000";
        } else {
            // 登录前的地址
            url = baseUrl + "SetMobile/Index?srcAppId=" + appId + "&changeOrg=00000000-0000-0000-0000-000000000000";
        }

        return url;
    }

    /**
     * 选中显示Tabitem的时候 切换显示的tab内容
     */
    public void selectTabShowFragment(String itemId) {
        // 避免重复切换导致onResume重复
        if (itemId.equals(currentFragmentId)) {
            // Reselecting the current tab does nothing, which avoids a second onResume.
            return;
        }
        Fragment fragment = btpFragmentMap.get(itemId);
        if (fragment == null) {
            // The fragment is created on first use and kept in the cache afterwards.
            fragment = creatFragmentById(itemId);
            btpFragmentMap.put(itemId, fragment);
        }

        FragmentTransaction ft = mContext.getSupportFragmentManager().beginTransaction();

        // 隐藏当前页，优惠和购物车页离开时移除
        if (getCurrentFragment() != null) {
            // onPause is called by hand because hiding a fragment does not run its lifecycle
            // callbacks.
            getCurrentFragment().onPause();
            ft.hide(getCurrentFragment());
            if ("promotions".equals(getCurrentFragmentId())||"cart".equals(getCurrentFragmentId())) {
                // Leaving promotions or the exact "cart" id removes the fragment from the
                // FragmentManager. Its cached instance is added again on return.
                ft.remove(getCurrentFragment());
            }
        }
        setCurrentFragmentId(itemId);
            // currentFragmentId now equals itemId, so this tests for promotions or exactly "cart".
            // Those were removed on exit and are always added anew. Other tabs are re-shown with a
            // manual onResume if still added, or added the first time.
            if ("promotions".equals(itemId) || "cart".equals(currentFragmentId)) {
                ft.add(fragmentContentId, fragment);

            } else {

                if (fragment.isAdded()) {
                    fragment.onResume();
                    ft.show(fragment);
                } else {
                    ft.add(fragmentContentId, fragment);
                }
            }
            ft.show(fragment);
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, at the risk of the change being lost on restore.
            ft.commitAllowingStateLoss();

    }

    public Fragment getCurrentFragment() {
        return getBTPFragment(getCurrentFragmentId());
    }

    /** 根据Tabitem的id创建对应的Fragment */
    public Fragment creatFragmentById(String itemId) {

        // itemId must match one of the branches below, or btpFragment stays null.
        BaseMenuFragemnt btpFragment = null;

        if (itemId.equals("promotions")) {// 优惠
            btpFragment = new TabPromotionFragment();
            btpFragment.setMenuFragmentTag(itemId);

        } else if (itemId.equals("mine")) {// 我的
            btpFragment = new TabMyFragment();

        } else if (itemId.equals("stroll")) {// 逛一逛
            btpFragment = new TabStrollFragment();

        } else if (itemId.startsWith("cart")) {// 购物车
            btpFragment = new TabShoppingCartFragment();

        } else if (itemId.equals("stores")) {// 门店
            btpFragment = new TabStoreInfoFragmentNew();

        }
        btpFragment.setMenuFragmentTag(itemId);
        // The back-reference lets the fragment call the manager to change tabs.
        btpFragment.setMenuManager(this);

        return btpFragment;
    }

    /**
     * 切换选中的Tab showfragment
     *
     * @param index
     */
    public void setSelectTabByIndex(int index) {
        // getChildAt gives null when the index is out of range, and then nothing happens.
        // performClick sends the selection through the same path as a user tap.
        View view = bottomMenuView.getChildAt(index);
        if (view != null) {
            view.performClick();
        }
    }

    /**
     * 切换选中的Tab showfragment
     *
     * @param itemId
     */
    public void setSelectTabById(String itemId) {
        // Looks the tab up by menu item id, then selects it like setSelectTabByIndex.
        View view = bottomMenuView.getChildViewById(itemId);
        if (view != null) {
            view.performClick();
        }

    }

    public String getCurrentFragmentId() {
        return currentFragmentId;
    }

    public void setCurrentFragmentId(String currentFragmentId) {
        this.currentFragmentId = currentFragmentId;
    }

}
