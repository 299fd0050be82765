/*
 * Lets the user choose an ordinary invoice setting (none, personal itemised, or company itemised
 * with a company name) and returns it to the calling screen. onCreate reads the current type and
 * title from the launching intent, and setViews sets the radio buttons to match. Only after that
 * are the listeners attached, so the initial checks don't run them. The listeners keep invoiceType
 * and invoiceTitle in step with the buttons, and the confirm button validates them and puts both
 * back on the intent as the result.
 */
package com.pelmedor.business.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.CommonData;
import com.pelmedor.business.common.InitViews;

/**
 * 类描述 我的-->订单-->填写订单-->创建发票
 *
 */
public class CreateInvoiceActivity extends BaseCollectActivity implements InitViews, OnClickListener {
	private ImageButton backButton;
	private TextView topBarTitle;
	private RadioButton companyRB;// 单位
	private RadioButton personalRB;// 个人
	private RadioButton detailRB;// 明细
	private RadioButton noInvoiceRB;// 不开发票
	private EditText companyET;// 单位名称
	private Button confirmBtn;
	/**
	 * Kept in step by the checked-change listeners; for a company invoice the title is read from
	 * companyET only on confirm.
	 */
	private int invoiceType = CommonData.INVOICE_NO;// 发票类型(0不开发票,1个人明细,2单位明细)
	private String invoiceTitle = "";// 发票抬头
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_create);
		intent = getIntent();
		// Read with the same keys that setInvoice writes into the result.
		invoiceType = intent.getIntExtra("invoice_type", CommonData.INVOICE_NO);
		invoiceTitle = intent.getStringExtra("invoice_title");
		// getViews must run first because the other two use the fields it fills; setListeners
		// comes last so that companyRB.setChecked(true) in setViews doesn't fire its listener and
		// clear invoiceTitle.
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		backButton = (ImageButton) findViewById(R.id.imgbtn_top_left);
		topBarTitle = (TextView) findViewById(R.id.tv_title);
		companyRB = (RadioButton) findViewById(R.id.rb_company);
		personalRB = (RadioButton) findViewById(R.id.rb_personal);
		detailRB = (RadioButton) findViewById(R.id.rb_detail);
		noInvoiceRB = (RadioButton) findViewById(R.id.rb_no_invoice);
		companyET = (EditText) findViewById(R.id.et_company);
		confirmBtn = (Button) findViewById(R.id.confirm);
	}

	@Override
	public void setViews() {
		topBarTitle.setText("普通发票");
		backButton.setImageResource(R.drawable.back_left);
		backButton.setVisibility(View.VISIBLE);

		// With no invoice, company is shown checked and personal is made unclickable, so the title
		// choice can't be switched until detail is checked again.
		if (invoiceType == CommonData.INVOICE_NO) {// 无发票
			noInvoiceRB.setChecked(true);
			detailRB.setChecked(false);
			companyRB.setChecked(true);
			companyET.setEnabled(false);
			companyET.clearFocus();
			companyET.setText("");
			personalRB.setChecked(false);
			personalRB.setClickable(false);

		} else if (invoiceType == CommonData.INVOICE_PERSONAL) {// 个人明细发票
			noInvoiceRB.setChecked(false);
			detailRB.setChecked(true);
			personalRB.setChecked(true);
			companyRB.setChecked(false);
			companyET.setEnabled(false);
			companyET.clearFocus();
			companyET.setText("");

		} else if (invoiceType == CommonData.INVOICE_COMPANY) {// 公司明细发票
			noInvoiceRB.setChecked(false);
			detailRB.setChecked(true);
			personalRB.setChecked(false);
			companyRB.setChecked(true);
			companyET.setEnabled(true);
			companyET.requestFocus();
			companyET.setText(invoiceTitle);

		}
	}
	

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		companyRB.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					invoiceTitle = "";
					companyET.setText("");
					companyET.setEnabled(true);
					companyET.requestFocus();
					// Unchecking personal here, and company in the personal listener, keeps the
					// two title choices exclusive.
					personalRB.setChecked(false);
					// invoiceType changes only while detail is checked; while no invoice is chosen
					// it stays INVOICE_NO.
					if (detailRB.isChecked()) {
						invoiceType = CommonData.INVOICE_COMPANY;							
					}
				}
			}
		});
		personalRB.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					companyET.setText("");
					companyET.setEnabled(false);
					companyET.clearFocus();
					companyRB.setChecked(false);
					if (detailRB.isChecked()) {
						invoiceType = CommonData.INVOICE_PERSONAL;
						invoiceTitle = "个人";
					}
				}

			}
		});
		detailRB.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					noInvoiceRB.setChecked(false);
					personalRB.setClickable(true);
					// Example: from no invoice (company checked, personal unclickable), tapping
					// detail unchecks no invoice, makes personal clickable and takes the company
					// branch, giving INVOICE_COMPANY with an empty, enabled name field.
					if (personalRB.isChecked()) {
						invoiceType = CommonData.INVOICE_PERSONAL;	
						invoiceTitle = "个人";					
						companyET.setText("");
						companyET.setEnabled(false);
						companyET.clearFocus();
					} else if (companyRB.isChecked()) {
						invoiceType = CommonData.INVOICE_COMPANY;
						invoiceTitle = "";
						companyET.setText("");
						companyET.setEnabled(true);
						companyET.requestFocus();
					}
				}
			}
		});
		noInvoiceRB.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// companyRB.setChecked(true) fires the company listener only when company was
					// not checked yet, so invoiceTitle is cleared here. The lines after it must
					// stay below it to disable the field again.
					invoiceType = CommonData.INVOICE_NO;
					invoiceTitle = "";
					detailRB.setChecked(false);
					companyRB.setChecked(true);
					companyET.setEnabled(false);
					companyET.setText("");
					companyET.clearFocus();
					personalRB.setClickable(false);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The two ids are checked separately; back leaves without setting a result, so the caller
		// gets the default cancelled result.
		if (v.getId() == R.id.imgbtn_top_left) {
			onBackPressed();
		}
		if (v.getId() == R.id.confirm) {// 确定
			setInvoice();
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void setInvoice() {// 确定普通发票开具
		// The launching intent is reused as the result, so any other extras it came with are
		// returned along with the two set here.
		Intent intent = getIntent();
		// 设置普通发票信息
		if (invoiceType == CommonData.INVOICE_COMPANY) {
			// A company invoice needs a non-blank name: on blank input a toast is shown, and the
			// screen stays open with nothing returned.
			if (TextUtils.isEmpty(companyET.getText().toString().trim())) {
				BaseToastV.getInstance(CreateInvoiceActivity.this).showToastShort("请输入单位名称");
				return;
			}
			// The trimmed name replaces invoiceTitle only now, since the company listeners leave
			// it empty while the user types.
			invoiceTitle = companyET.getText().toString().trim();
		}

		intent.putExtra("invoice_type", invoiceType);
		intent.putExtra("invoice_title", invoiceTitle);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
