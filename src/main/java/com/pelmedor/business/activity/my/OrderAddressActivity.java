/*
 * Shows the user's delivery addresses and lets them either pick one to hand back to the caller or
 * add, edit and delete them, keeping a server copy and a local database in step. onCreate fills
 * the list from the database and asks the server for all addresses. Each reply comes back through
 * onSuccess under the request code it was sent with: 25 add, 26 edit, 27 delete, 28 query. A
 * successful change asks for the list again, and a query reply replaces both the list and the
 * stored rows. currentView records whether the list or the form is showing, and back navigation
 * depends on it and on hasAddressLable. Unsent input for a new address is kept in the TempAddress
 * draft between visits to the form.
 */
package com.pelmedor.business.activity.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.activity.my.address.TempAddress;
import com.pelmedor.business.adapter.AddressListViewAdapter;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.my.datebase.db.AddressDBHelper;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.view.AddressView;
import com.pelmedor.business.view.OnToggleStateChangeListener;
import com.pelmedor.business.view.SwitchToggle;
import com.pelmedor.business.vo.AddressVo;

import java.util.ArrayList;
import java.util.List;

public class OrderAddressActivity extends BaseCollectActivity implements View.OnClickListener, IRequestListener,
        CommonData, OnToggleStateChangeListener {

    private ImageButton backButton;
    private Button finishButton, newButton;
    private TextView tvTitle;

    private Context mContext;

    private SwitchToggle toggleButton;
    private LinearLayout addressViewScroll, toggleLayout;
    private ListView addressListView;
    private AddressListViewAdapter adapter;

    /**
     * ADD and EDIT are the values of editViewLable and say whether the form creates or changes an
     * address. ADDRESS_LIST, EDIT_ADDRESS and DB_ADDRESS are the values of currentView, where
     * DB_ADDRESS is the state after onCreate, before any server reply.
     */
    public static final int ADD = 11;
    public static final int EDIT = 12;
    public static final int ADDRESS_LIST = 2;
    public static final int EDIT_ADDRESS = 1;
    public static final int DB_ADDRESS = 3;
    public int currentView = 0;
    /**
     * The starting value 10 is neither ADD nor EDIT, so until a form is opened updateAddress can
     * still validate but sends no request.
     */
    public int editViewLable = 10;

    /**
     * After onCreate this list is refilled in place rather than reassigned, so it stays the object
     * passed to the adapter, and click positions index into it.
     */
    private ArrayList<AddressVo> addressList = new ArrayList<AddressVo>();

    /**
     * In choose mode this is the address the caller marked as current; its id is matched against
     * each query reply to set the select flag.
     */
    private AddressVo av;
    private AddressView viewAddress;
    /**
     * Set by a long press and read by the delete dialog's confirm button, so it always names the
     * last row long-pressed.
     */
    private String mAddressId;
    private AddressDBHelper dbHelper;

    private TempAddress tempAddress;
    /**
     * Default flag copied into the address that is sent: 1 or 0. It is set by the toggle and by a
     * row click, and reset to 0 each time the form opens.
     */
    private int isDefault = 0;
    
    private String openType;

    public static final int DELETE_DIALOG = 20;

    public static final int HAS_ADDRESS = 32;
    public static final int NO_ADDRESS = 31;
    /**
     * Starts at 30, which matches neither HAS_ADDRESS nor NO_ADDRESS, so back from the form does
     * nothing until a query reply has set it. Being static, its value outlives this activity
     * instance.
     */
    public static int hasAddressLable = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.order_address_layout);

        backButton = (ImageButton)findViewById(R.id.imgbtn_top_left);
        backButton.setImageResource(R.drawable.back_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        finishButton = (Button)findViewById(R.id.btn_top_right_finish);
        newButton = (Button) findViewById(R.id.btn_top_right_new);

        addressListView = (ListView)findViewById(R.id.address_list);
        addressViewScroll = (LinearLayout)findViewById(R.id.order_address_scroll);
        viewAddress = (AddressView)findViewById(R.id.order_address);

        toggleLayout = (LinearLayout) findViewById(R.id.default_toggle);
        toggleButton = (SwitchToggle)findViewById(R.id.toggleButton);
        toggleButton.setSwitchBackgroundID(R.drawable.switch_background);
        toggleButton.setSlideButtonBackgroundID(R.drawable.slide_button_background);
        toggleButton.setToggleState(false);
        
        Intent intent=getIntent();
        openType=intent.getStringExtra("open_type");
        
        // An "open_type" extra is required. "manage_address" needs nothing more, while
        // "choose_address" also takes the caller's current address when one is sent.
        if(openType.equals("manage_address")){//管理地址
        	
        }else if(openType.equals("choose_address")){//选择地址
        	if(intent.getSerializableExtra("address_vo")!=null){
        		av=(AddressVo)intent.getSerializableExtra("address_vo");
        	}
        }

        // The list first shows rows stored from an earlier reply. The server's answer arrives in
        // onSuccess under code 28 and replaces them.
        NetManager.queryAddress(this, 28, QUERY_ALL_ADDRESS, this);

        dbHelper = AddressDBHelper.getInstance(mContext);
        addressList = dbHelper.getAllAddress();

        adapter = new AddressListViewAdapter(mContext, addressList);
        adapter.setType(openType);
        addressListView.setVisibility(View.VISIBLE);
        addressListView.setAdapter(adapter);

        // While in DB_ADDRESS, back simply closes the screen; a query reply moves it to
        // ADDRESS_LIST.
        currentView = DB_ADDRESS;

        // This must come after openType is read, because the item-click behaviour is chosen from
        // it.
        setListeners();

    }

    @Override
    public void onSuccess(int method, Object obj, Context cxt) {

        switch (method) {
        case 25:
            if (obj instanceof Boolean) {
                boolean isSuccess = (Boolean) obj;
                if (isSuccess) {
                    BaseToastV.getInstance(mContext).showToastShort("添加成功");
                    showAddressList();
                    // The draft is cleared only after a successful add or edit, so a failed send
                    // keeps the typed input.
                    TempAddress.clearInstance();
                    NetManager.queryAddress(this, 28, QUERY_ALL_ADDRESS, this);
                }else{
                	// Finish was hidden when the add was sent; it is shown again on failure so the
                	// same form can be resent.
                	finishButton.setVisibility(View.VISIBLE);
                    BaseToastV.getInstance(mContext).showToastShort("添加失败");
                }                
            }
            break;
        case 26:
            if (obj instanceof Boolean) {
                boolean isSuccess = (Boolean) obj;
                if (isSuccess) {
                    BaseToastV.getInstance(mContext).showToastShort("编辑成功");
                    showAddressList();
                    TempAddress.clearInstance();
                    NetManager.queryAddress(this, 28, QUERY_ALL_ADDRESS, this);
                }else{
                    BaseToastV.getInstance(mContext).showToastShort("编辑失败");
                }
            }
            break;
        case 27:
            if (obj instanceof Boolean) {
                boolean isSuccess = (Boolean) obj;
                if (isSuccess) {
                    BaseToastV.getInstance(mContext).showToastShort("删除成功");
                    showAddressList();
                    NetManager.queryAddress(this, 28, QUERY_ALL_ADDRESS, this);
                }else{
                    BaseToastV.getInstance(mContext).showToastShort("删除失败");
                }
            }
            break;
        case 28:
            // A Boolean passed on by onError fails this check, so a failed query leaves the list
            // and the database unchanged.
            if (obj instanceof List<?>) {
                addressList.clear();
                addressList.addAll((ArrayList<AddressVo>) obj);
                // Stored rows are wiped before the reply is checked, so an empty reply also leaves
                // the database empty.
                dbHelper.deleteAllAddress();
                if(addressList!=null&&addressList.size()>0){
                	// A form the user opened before the reply arrived stays open.
                	if(currentView!=EDIT_ADDRESS){
                		showAddressList();
                	}
                    // In choose mode the entry whose id equals av's id is marked. For example, if
                    // the caller passed id "7" and the reply holds ids "3" and "7", only the
                    // second entry is selected.
                    if(openType.equals("choose_address")){
                        if(av!=null){
                            for(int i=0;i<addressList.size();i++){
                                if(addressList.get(i).getAddressId().equals(av.getAddressId())){
                                    addressList.get(i).setSelect(true);
                                }
                            }
                        }
                    }
                    // A lone address is always marked selected, in either mode and whether or not
                    // it matched av.
                    if(addressList.size()==1){
                    	addressList.get(0).setSelect(true);
                    }
                    // Rows are written after the select flags are set, so the inserted list
                    // carries them.
                    dbHelper.insertAddressInfo(addressList);
                    adapter.setType(openType);
                    adapter.notifyDataSetChanged();
                    hasAddressLable = HAS_ADDRESS;
                }else{
                	// With no addresses on the server, the add form opens with the saved draft.
                	// NO_ADDRESS makes back close the screen with a "no_address" result.
                	editViewLable = ADD;
                    showEditAddress();
                    tempAddress = TempAddress.getInstance();
                    showTempAddress();
                    hasAddressLable = NO_ADDRESS;
                }
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onError(int method, Object arg1, Context cxt) {
        // A failed request is handled like a false reply: the failure is shown and, for an add,
        // the finish button comes back so the form can be sent again.
        onSuccess(method, Boolean.FALSE, cxt);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        dbHelper.close();
    }

    private void updateAddress() {

        // The address is built from the form first. The checks then run in a fixed order, and the
        // first one that fails shows its message and stops, so at most one message appears per
        // tap. Only when every check passes is a request sent, with its code chosen by
        // editViewLable.
        AddressVo vos = new AddressVo();
        String receiverStr = viewAddress.getReceiver();
        String phoneStr = viewAddress.getPhoneStr();
        String provinceStr = viewAddress.getProvinceStr();
        String cityStr = viewAddress.getCityStr();
        String areaStr = viewAddress.getAreaStr();
        String addressStr = viewAddress.getAddressStr();
        String zipCode = viewAddress.getZipCode();

        vos.setReceiptUserName(receiverStr);
        vos.setReceiptPhone(phoneStr);
        vos.setProvince(provinceStr);
        vos.setCity(cityStr);
        vos.setDistrict(areaStr);
        vos.setReceiptAddress(addressStr);
        vos.setRecipientsZipCode(zipCode);
        vos.setDefault(isDefault);

        if(TextUtils.isEmpty(receiverStr)){
        	BaseToastV.getInstance(mContext).showToastShort("收货人不能为空");
        }else if(TextUtils.isEmpty(phoneStr)){
        	BaseToastV.getInstance(mContext).showToastShort("手机号不能为空");
        }else if(!phoneStr.matches("^[1][3578][0-9]{9}$")){
        	BaseToastV.getInstance(mContext).showToastShort("手机号码格式不正确");
        }else if(TextUtils.isEmpty(provinceStr)){
        	BaseToastV.getInstance(mContext).showToastShort("省份必须选择");
        }else if(TextUtils.isEmpty(cityStr)){
        	BaseToastV.getInstance(mContext).showToastShort("城市必须选择");
        }else if(TextUtils.isEmpty(areaStr)){
        	BaseToastV.getInstance(mContext).showToastShort("区县必须选择");
        }else if(TextUtils.isEmpty(addressStr)){
        	BaseToastV.getInstance(mContext).showToastShort("详细地址不能为空");
        }else if(!TextUtils.isEmpty(zipCode)&&(zipCode.length()!=6)){
        	BaseToastV.getInstance(mContext).showToastShort("邮编不正确");
        }else if(editViewLable == ADD){
        	// Finish is hidden while the add is in flight. onSuccess shows it again on failure,
        	// and showAddressList keeps it hidden on success.
        	finishButton.setVisibility(View.GONE);
            NetManager.updateAddress(mContext, 25, this, vos);
        }else if(editViewLable == EDIT){
            // Only an edit carries an id, taken from the form's AddressId field; an add leaves it
            // unset.
            vos.setAddressId(viewAddress.AddressId);
            NetManager.updateAddress(mContext, 26, this, vos);
        }
    }

    @Override
    public void onClick(View v) {

        if (R.id.imgbtn_top_left == v.getId()) {
            onBackPressed();
        } else if (R.id.btn_top_right_finish == v.getId()) {
            updateAddress();
        }else if(R.id.btn_top_right_new == v.getId()){

            editViewLable = ADD;
            // showEditAddress blanks the fields first, and the draft is written afterwards, so
            // input left when the user last went back is restored.
            showEditAddress();
            tempAddress = TempAddress.getInstance();
            showTempAddress();
        }
    }

    public void setListeners() {
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        toggleButton.setOnToggleStateChangeListener(this);

        if(openType.equals("choose_address")){
            addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    	// In choose mode, tapping a row returns that address under "address_vo"
                    	// with RESULT_OK and closes the screen.
                    	Intent intent=new Intent();
                    	intent.putExtra("address_vo", addressList.get(position));
                    	setResult(RESULT_OK, intent);
                    	finish();
                }
            });
        }else if(openType.equals("manage_address")){
            addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // showEditAddress runs first because it blanks the fields and resets
                    // isDefault. The row's data and default flag are applied after it, so they are
                    // not overwritten.
                    editViewLable = EDIT;
                    showEditAddress();
                    ArrayList<AddressVo> addVo = new ArrayList<AddressVo>();
                    AddressVo av =  addressList.get(position);
                    addVo.add(av);
                    viewAddress.initAddr(addVo);
                    if(av.getDefault()==1){
                    	isDefault = 1;
                    	toggleButton.setToggleState(true);
                    }else{
                    	isDefault = 0;
                    	toggleButton.setToggleState(false);
                    }
                }
            });
        }

        // A long press in either mode remembers the row's id, vibrates for 50 ms and asks for the
        // delete dialog. Returning true consumes the press, so the item click does not also fire.
        addressListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {

                mAddressId = addressList.get(position).getAddressId();

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                // DELETE_DIALOG is the id onCreateDialog builds the delete confirmation for.
                showDialog1(DELETE_DIALOG);

                return true;
            }
        });
    }

    @Override
    public void onToggleStateChange(boolean isOn) {
        // Maps the toggle to the 1 or 0 that updateAddress copies into the address.
        if(isOn){
            isDefault = 1;
        }else{
            isDefault = 0;
        }
    }

    @Override
    public void onBackPressed() {

        if(currentView==ADDRESS_LIST){
        	// From the list, exactly one address is returned as the result even without a tap.
        	// With two or more, back returns no result.
        	if(addressList.size()==1){
        		Intent intent=new Intent();
	        	intent.putExtra("address_vo", addressList.get(0));
	        	setResult(RESULT_OK, intent);
        	}
			super.onBackPressed();
        }else if(currentView ==EDIT_ADDRESS){
            // Leaving an add form saves its fields to the draft; input typed in an edit form is
            // dropped.
            if(editViewLable == ADD){
                saveTempAddress();
            }
            // With no addresses, back leaves the screen and reports "no_address"; with some, it
            // only returns to the list.
            if(hasAddressLable == NO_ADDRESS){
            	Intent intent=new Intent();
            	intent.putExtra("no_address", true);
            	setResult(RESULT_OK, intent);
            	super.onBackPressed();
            }else if(hasAddressLable == HAS_ADDRESS){
                showAddressList();
            }
        }else if(currentView == DB_ADDRESS){
        	// Back before any query reply closes the screen without setting a result.
        	super.onBackPressed();
        }

    }

    /**
     * Switches to the list, hides Finish and resets the toggle, so the next form opens with the
     * toggle off.
     */
    public void showAddressList() {
        currentView = ADDRESS_LIST;
        finishButton.setVisibility(View.GONE);
        newButton.setVisibility(View.VISIBLE);
        addressListView.setVisibility(View.VISIBLE);
        addressViewScroll.setVisibility(View.GONE);
        toggleLayout.setVisibility(View.GONE);
        toggleButton.setToggleState(false);
        tvTitle.setText("地址管理");
    }

    /**
     * Every route into the form passes through here. It blanks all fields and sets isDefault to 0,
     * so callers fill in data only after calling it.
     */
    public void showEditAddress() {
        currentView = EDIT_ADDRESS;
        finishButton.setVisibility(View.VISIBLE);
        newButton.setVisibility(View.GONE);
        addressListView.setVisibility(View.GONE);
        addressViewScroll.setVisibility(View.VISIBLE);
        toggleLayout.setVisibility(View.VISIBLE);
        tvTitle.setText("编辑地址");
        viewAddress.receiver.setText("");
        viewAddress.phone.setText("");
        viewAddress.provinceText.setText("");
        viewAddress.cityText.setText("");
        viewAddress.districtText.setText("");
        viewAddress.address.setText("");
        viewAddress.zipCode.setText("");
        isDefault = 0;
        viewAddress.setRemarkShow(false);
        toggleButton.setToggleState(false);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Only DELETE_DIALOG is built here; any other id goes to the superclass without the args
        // bundle.
        Dialog dialog = null;
        switch (id) {
        case DELETE_DIALOG:
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("删除地址");
            builder.setMessage("确定删除该地址？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog1, int which) {
                    // Sends the delete for the id saved at the last long press. The reply comes
                    // back to onSuccess under code 27.
                    NetManager.delAddress(mContext, 27, OrderAddressActivity.this, mAddressId);
                }

            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog1, int which) {
                    // Cancelling only shows a message; nothing is sent.
                    BaseToastV.getInstance(mContext).showToastShort("取消删除");
                }
            });
            dialog = builder.create();
            break;

        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;

    }

    /**
     * Called only when editViewLable is ADD. Both paths that set ADD also fetch tempAddress first,
     * so it is set whenever this runs.
     */
    public void saveTempAddress(){
        tempAddress.setName(viewAddress.getReceiver());
        tempAddress.setPhone(viewAddress.getPhoneStr());
        tempAddress.setProvince(viewAddress.getProvinceStr());
        tempAddress.setCity(viewAddress.getCityStr());
        tempAddress.setDistrict(viewAddress.getAreaStr());
        tempAddress.setDetailAddress(viewAddress.getAddressStr());
        tempAddress.setZipCode(viewAddress.getZipCode());
    }

    public void showTempAddress(){
        // The reverse of saveTempAddress: each draft field goes back into the matching form field.
        viewAddress.receiver.setText(tempAddress.getName());
        viewAddress.phone.setText(tempAddress.getPhone());
        viewAddress.provinceText.setText(tempAddress.getProvince());
        viewAddress.cityText.setText(tempAddress.getCity());
        viewAddress.districtText.setText(tempAddress.getDistrict());
        viewAddress.address.setText(tempAddress.getDetailAddress());
        viewAddress.zipCode.setText(tempAddress.getZipCode());
    }
}
