/*
 * Checks the invoice chooser as the order screen opens it, with invoice_type and invoice_title
 * extras. open builds the screen from those extras, and confirm presses confirm, requires the
 * screen to finish with RESULT_OK and returns the result intent. The tests read back type 0 for
 * none, 1 for personal and 2 for company, each with its title.
 */
package com.pelmedor.business.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelmedor.business.client.activity.R;

@RunWith(RobolectricTestRunner.class)
public class CreateInvoiceActivityTest {

	/** Opened as the order screen opens it, with the invoice chosen so far. */
	private static CreateInvoiceActivity open(int type, String title) {
		Intent intent = new Intent().putExtra("invoice_type", type).putExtra("invoice_title", title);
		return Robolectric.buildActivity(CreateInvoiceActivity.class, intent).setup().get();
	}

	private static Intent confirm(CreateInvoiceActivity activity) {
		activity.findViewById(R.id.confirm).performClick();
		// A refused confirm would fail here, so refused cases press the button directly instead.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		return Shadows.shadowOf(activity).getResultIntent();
	}

	@Test
	public void aCompanyInvoiceNeedsTheCompanyName() {
		CreateInvoiceActivity activity = open(0, "");
		// Choosing detail with no earlier choice leaves the company option selected, so confirming
		// needs a name.
		activity.findViewById(R.id.rb_detail).performClick();
		activity.findViewById(R.id.confirm).performClick();
		assertEquals("请输入单位名称", ShadowToast.getTextOfLatestToast());
		// A refused confirm keeps the screen open so the name can still be entered.
		assertFalse(activity.isFinishing());
		((EditText) activity.findViewById(R.id.et_company)).setText("某某公司");
		Intent result = confirm(activity);
		assertEquals(2, result.getIntExtra("invoice_type", -1));
		assertEquals("某某公司", result.getStringExtra("invoice_title"));
	}

	@Test
	public void personalAndNoInvoiceReturnTheirTypeAndTitle() {
		CreateInvoiceActivity personal = open(0, "");
		personal.findViewById(R.id.rb_detail).performClick();
		personal.findViewById(R.id.rb_personal).performClick();
		Intent result = confirm(personal);
		assertEquals(1, result.getIntExtra("invoice_type", -1));
		assertEquals("个人", result.getStringExtra("invoice_title"));

		// from a company invoice back to none: the company name is not kept
		CreateInvoiceActivity none = open(2, "某某公司");
		// Opened with type 2 and a company name, choosing none returns type 0 with an empty title
		// rather than the stored name.
		none.findViewById(R.id.rb_no_invoice).performClick();
		result = confirm(none);
		assertEquals(0, result.getIntExtra("invoice_type", -1));
		assertEquals("", result.getStringExtra("invoice_title"));
	}
}
