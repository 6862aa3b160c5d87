/*
 * Single click handler for the hub's title-bar button, notice close button, 'more' button and
 * fee-plan row. It tells them apart by resolving resource names to ids at click time. The 'more'
 * branch merges hidden accounts into the visible list. The fee-plan branch opens an inline list in
 * landscape or a popup in portrait, and their item listeners change the selected fee.
 */
package com.fentenix.ui;

import android.os.Message;
import android.view.View;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.protocol.data.FeeItem;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.util.ResourceUtil;
import com.fentenix.ui.paytype.FeeInfoAdapter;
import com.fentenix.ui.register.PopupListDialog;

import java.util.ArrayList;
import java.util.List;

final class HubClickListener implements View.OnClickListener {
	final PaymentHubView hub;

	HubClickListener(PaymentHubView hub) {
		this.hub = hub;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(hub.getContext(), "iv_rightbutton_aipay")) {
			Analytics.onEvent("24000", null);
			// Posts what 7, arg1 0 and no account to PayController.
			Message msg = new Message();
			msg.what = 7;
			msg.arg1 = 0;
			msg.obj = null;
			PayController.getInstance().sendMessage(msg);
		} else if (v.getId() == ResourceUtil.getId(hub.getContext(), "iv_notice_del_aipay")) {
			hub.noticeLayout.setVisibility(View.GONE);

		} else if (v.getId() == ResourceUtil.getId(hub.getContext(), "tv_more_aipay")) {
			hub.moreButton.setVisibility(View.GONE);

			// Checked in this order, so 1 becomes 3 and 2 becomes 4. The button hides itself, so
			// hiddenTypes is appended only once per refresh.
			if (hub.showType == 1) {
				// 3:由1展开更多
				hub.showType = 3;
			}

			if (hub.showType == 2) {
				// 4:由2展开更多
				hub.showType = 4;
			}

			hub.visibleTypes.addAll(hub.hiddenTypes);

			hub.payTypeAdapter.setData(hub.visibleTypes, hub.showType, hub);

		} else if (v.getId() == ResourceUtil.getId(hub.getContext(), "ll_feeinfo_aipay")) {

			Analytics.onEvent("21000", null);

			// 如果有多个计费方案
			List<FeeItem> feeInfoList = MyApplication.getInstance().mPricingMessageResponse.getFeeInfoList();
			// With one plan or no list, the click does nothing beyond the logged event.
			if (feeInfoList != null && feeInfoList.size() > 1) {
				List<String> dataList = new ArrayList<String>();
				for (FeeItem feeItem : feeInfoList) {
					dataList.add(feeItem.getDisplayName());
				}
				// Same test as the constructor, which binds feeInfoList and feeInfoContainer only
				// in landscape.
				if (SDKApi.mScreenType == 0) {

					// 横屏，列表展示

					hub.feeInfoContainer.setVisibility(View.VISIBLE);
					hub.feeInfoList.setOnItemClickListener(new FeeItemClickListener(HubClickListener.this, feeInfoList));
					FeeInfoAdapter mAdapter = new FeeInfoAdapter(hub.context, dataList);
					hub.feeInfoList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();

				} else {
					// 竖屏，设置上拉dialog列表
					final PopupListDialog dialog = new PopupListDialog(hub.context);
					dialog.setItems(dataList, new FeeDialogItemClickListener(HubClickListener.this, feeInfoList, dialog));
					dialog.show(hub.feeMoreArrow, 0);
				}
			}
		}
	}
}
