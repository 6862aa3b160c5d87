package com.fentenix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.PayRequestManager;
import com.fentenix.pay.mobile.protocol.model.HelpInfo;
import com.fentenix.pay.mobile.protocol.request.HelpVersionRequest;
import com.fentenix.ui.register.TitleBarHolder;
import com.fentenix.ui.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服中心：从服务器取常见问题列表，点问题展开/收起它的解答.
 */
public final class ServiceCenterView extends LinearLayout {

	Context context;
	/** 问题与解答 */
	List<HelpInfo> items = new ArrayList<HelpInfo>();
	/** 各问题是否展开 */
	List<Boolean> expanded = new ArrayList<Boolean>();
	ListView listView;
	ServiceAdapter adapter;

	public ServiceCenterView(Context context) {
		super(context);
		this.context = context;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (SDKApi.mScreenType == 0)
			LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "aipay_service_center_layout_h"), this);
		else
			LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "aipay_service_center_layout_v"), this);

		TitleBarHolder titleBar = new TitleBarHolder(context, findViewById(ResourceUtil.getId(context, "v_titlebar_aipay")));
		titleBar.showTitle("客服中心");
		titleBar.setLeftButton(new ServiceCenterClickListener(this));
		listView = (ListView) findViewById(ResourceUtil.getId(context, "faq_list"));

		PayRequestManager.getInstance().sendHelpRequest(context, new HelpVersionRequest(), new ServiceListCallback(this));
	}

	final class ServiceAdapter extends BaseAdapter {
		final ServiceCenterView serviceCenter = ServiceCenterView.this;

		ServiceAdapter() {
			while (expanded.size() < items.size()) {
				expanded.add(false);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						ResourceUtil.getLayoutId(context, "aipay_service_center_layout_item"), null);
				holder = new ItemHolder();
				holder.title = (TextView) convertView.findViewById(ResourceUtil.getId(context, "faq_question"));
				holder.content = convertView.findViewById(ResourceUtil.getId(context, "faq_answer"));
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			HelpInfo info = items.get(position);
			holder.title.setText(info.helpTitle);
			((TextView) holder.content).setText(info.helpDetail);
			holder.content.setVisibility(expanded.get(position) ? View.VISIBLE : View.GONE);
			holder.title.setOnClickListener(new ExpandToggleClickListener(this, holder, position));
			return convertView;
		}
	}

	static final class ItemHolder {
		TextView title;
		/** 解答，收起时隐藏 */
		View content;
	}
}
