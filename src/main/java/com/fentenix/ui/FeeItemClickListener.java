/*
 * Landscape counterpart of FeeDialogItemClickListener: applies the plan tapped in the inline list,
 * then hides its container instead of closing a popup.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.pay.mobile.protocol.data.FeeItem;
import com.fentenix.plat.MyApplication;

import java.math.BigDecimal;
import java.util.List;

final class FeeItemClickListener implements AdapterView.OnItemClickListener {
	final HubClickListener outer;
	final List<FeeItem> feeInfoList;

	FeeItemClickListener(HubClickListener hubClickListener, List<FeeItem> feeInfoList) {
		this.outer = hubClickListener;
		this.feeInfoList = feeInfoList;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		outer.hub.feeTypeText.setText(feeInfoList.get(pos).getDisplayName());
		MyApplication.getInstance().mPricingMessageResponse.setSelectedFee(feeInfoList.get(pos));

		// Converts fen to yuan with two decimals: 1990 gives 19.9, then "19.90元". Whole-fen
		// amounts never need rounding, so setScale(2) without a rounding mode does not throw.
		outer.hub.priceText.setText(new BigDecimal(feeInfoList.get(pos).getAmount()).divide(new BigDecimal(100)).setScale(2)
				.toString()
				+ "元");

		outer.hub.feeInfoContainer.setVisibility(View.GONE);

		outer.hub.refreshPayTypes(feeInfoList.get(pos));

		// 刷新
		outer.hub.payTypeAdapter.setData(outer.hub.visibleTypes, outer.hub.showType, outer.hub);
	}
}
