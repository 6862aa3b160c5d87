/*
 * Applies a fee plan picked from the portrait popup list. It updates the plan name and price text,
 * makes the plan the selected fee in the shared pricing response, closes the popup and rebuilds
 * the pay-account list for it.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.pay.mobile.protocol.data.FeeItem;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.register.PopupListDialog;

import java.math.BigDecimal;
import java.util.List;

final class FeeDialogItemClickListener implements AdapterView.OnItemClickListener {
	final HubClickListener outer;
	final List<FeeItem> feeInfoList;
	final PopupListDialog dialog;

	FeeDialogItemClickListener(HubClickListener hubClickListener, List<FeeItem> feeInfoList, PopupListDialog dialog) {
		this.outer = hubClickListener;
		this.feeInfoList = feeInfoList;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		outer.hub.feeTypeText.setText(feeInfoList.get(pos).getDisplayName());
		// Must come before refreshPayTypes, which reads getSelectedFee() to compute each account's
		// cost.
		MyApplication.getInstance().mPricingMessageResponse.setSelectedFee(feeInfoList.get(pos));

		// 价格，单位由分转换为元
		outer.hub.priceText.setText(new BigDecimal(feeInfoList.get(pos).getAmount()).divide(new BigDecimal(100)).setScale(2)
				.toString()
				+ "元");

		dialog.dismiss();

		// refreshPayTypes resets showType, so an expanded list (3 or 4) collapses again before the
		// adapter redraws.
		outer.hub.refreshPayTypes(feeInfoList.get(pos));

		// 刷新
		outer.hub.payTypeAdapter.setData(outer.hub.visibleTypes, outer.hub.showType, outer.hub);
	}
}
