/*
 * Lists payment methods from a PayAccount list in one of two row layouts: a compact row with icon
 * and description, or a card-style row. For a bank account, the card-style row is colored and
 * branded by looking its bank name up in three index-aligned resource tables. setData replaces the
 * items, the list mode and the selection listener together. getItemViewType then uses the mode and
 * each item's type code and account info to choose the layout, and getView inflates or reuses a
 * ViewHolder and fills it. Each bound row gets a PayTypeClickListener, which reads this adapter's
 * listener and isCharge flag at click time.
 */
package com.fentenix.ui.paytype;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.protocol.data.PayAccount;
import com.fentenix.pay.mobile.iapppaysecservice.order.PayOrderHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyHolder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AccountUtils;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    /**
     * Lookup keys for card-style bank rows: entry i pairs with index i of bankLogoRes,
     * bankWatermarkRes and bankBgRes, and all four arrays hold 21 entries, so a new name must be
     * inserted at the same index in each.
     */
    private static final String[] bankNames = new String[]{"爱贝币", "北京银行", "工商银行", "光大银行", "广发银行", "广州商业银行", "华夏银行", "汇丰银行", "建设银行", "交通银行", "民生银行", "农业银行", "浦发银行", "上海银行", "深发银行", "兴业银行", "招商银行", "中国人民银行", "中国银行", "中国邮政", "中信银行"};
    private static final String logTag = PayTypeAdapter.class.getSimpleName();
    /**
     * Background per bank, index-aligned with bankNames; several banks share a color, so ids
     * repeat.
     */
    private int[] bankBgRes;
    /**
     * Fallback background, used together with watermarkRes and defaultLogoRes when a card's bank
     * name is not in bankNames.
     */
    private final int blueBgRes;
    private int[] bankLogoRes;
    private int[] bankWatermarkRes;
    private final int defaultLogoRes;
    private final int watermarkRes;
    /**
     * Copied to the application singleton by PayTypeClickListener when a row is clicked.
     */
    boolean isCharge = false;
    /**
     * Set only by setData and read by PayTypeClickListener; while it is null, clicks do nothing.
     */
    OnPayTypeSelectedListener listener;
    /**
     * Selects the card-style rule in getItemViewType; values 0 to 4 have rules, and any other
     * value makes every row compact.
     */
    private int listMode;
    /**
     * Private list filled by setData, so later changes to the caller's list are not seen until
     * setData runs again.
     */
    private List<PayAccount> mPayTypes;
    private Context mcontext;

    public PayTypeAdapter(Context context, boolean isCharge) {
        this.mPayTypes = new ArrayList();
        this.mcontext = context;
        this.isCharge = isCharge;
        // All drawable ids are resolved by name once, at construction, so getView only indexes
        // into these fields.
        this.defaultLogoRes = ResourceUtil.getDrawableId(this.mcontext, "fentenix_default_bank_logo");
        this.watermarkRes = ResourceUtil.getDrawableId(this.mcontext, "fentenix_default_bank_watermark");
        this.blueBgRes = ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg");
        this.bankLogoRes = new int[]{ResourceUtil.getDrawableId(this.mcontext, "fentenix_pay_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_bj_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_gs_bnak_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_gd_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_gf_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_gzsy_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_hx_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_hf_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_js_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_jt_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_ms_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_ny_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_pf_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_sh_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_sf_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_xy_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zs_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zgrm_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zg_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zgyz_bank_logo"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zx_bnak_logo")};
        this.bankWatermarkRes = new int[]{ResourceUtil.getDrawableId(this.mcontext, "fentenix_pay_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_bj_bank_water_mark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_gs_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_gd_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_gf_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_gzsy_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_hx_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_hf_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_js_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_jt_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_ms_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_ny_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_pf_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_sh_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_sf_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_xy_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zs_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zgrm_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zg_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zgyz_bank_watermark"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_zx_bank_watermark")};
        this.bankBgRes = new int[]{ResourceUtil.getDrawableId(this.mcontext, "fentenix_orange_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_red_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_red_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_purple_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_red_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_red_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_green_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_blue_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_red_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_red_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_red_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_green_bg"), ResourceUtil.getDrawableId(this.mcontext, "fentenix_red_bg")};
    }

    /**
     * Linear search by exact string equality; returns the index shared with the three resource
     * arrays, or -1 when the name is absent, so a name with any extra text gets the defaults.
     */
    private static int indexOfBank(String bankName) {
        for (int i = 0; i < bankNames.length; i++) {
            if (bankName.equals(bankNames[i])) {
                return i;
            }
        }
        return -1;
    }

    public final void setData(List<PayAccount> payTypes, int listMode, OnPayTypeSelectedListener listener) {
        // A null list is ignored entirely: the previous items, mode and listener all stay in
        // place.
        if (payTypes != null) {
            Logger2.log(listMode + " " + payTypes.size());
            this.listener = listener;
            this.listMode = listMode;
            this.mPayTypes.clear();
            this.mPayTypes.addAll(payTypes);
            // Refreshing after the copy makes the list query getCount again and rebuild the
            // visible rows under the new mode.
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.mPayTypes.size();
    }

    public Object getItem(int position) {
        return this.mPayTypes.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids describe an item only until the next setData.
        return position;
    }

    public int getViewTypeCount() {
        // Two view types, matching the 0 and 1 from getItemViewType, make the list pass getView
        // only recycled rows of the same layout.
        return 2;
    }

    // 1 = special (card style) item, 0 = normal item
    public int getItemViewType(int position) {
        boolean isSpeical = false;
        switch (this.listMode) {
            // Modes 0 and 4 share one rule: a bank account (code 15) with account info is card
            // style wherever it sits.
            case 0:
                if (this.mPayTypes.get(position).payAccount == 15 && this.mPayTypes.get(position).hasAccountInfo()) {
                    isSpeical = true;
                }
                return isSpeical ? 1 : 0;
            // Mode 1 makes only the first row card style, whatever its type code.
            case 1:
                if (position == 0) {
                    isSpeical = true;
                }
                return isSpeical ? 1 : 0;
            case 2:
                // Mode 2 checks only the first two rows; e.g. a bank account with info at position
                // 1 is a card, the same item at position 2 is compact.
                if (1 >= position && this.mPayTypes.get(position).payAccount == 15 && this.mPayTypes.get(position).hasAccountInfo()) {
                    isSpeical = true;
                }
                return isSpeical ? 1 : 0;
            case 3:
                // Mode 3 combines modes 1 and 0: the first row plus any bank account with info.
                if (position == 0) {
                    isSpeical = true;
                } else if (this.mPayTypes.get(position).payAccount == 15 && this.mPayTypes.get(position).hasAccountInfo()) {
                    isSpeical = true;
                }
                return isSpeical ? 1 : 0;
            case 4:
                if (this.mPayTypes.get(position).payAccount == 15 && this.mPayTypes.get(position).hasAccountInfo()) {
                    isSpeical = true;
                }
                return isSpeical ? 1 : 0;
            // Unknown modes fall back to compact rows.
            default:
                return 0;
        }
    }

    /**
     * Holder for the row being bound; it is reassigned at the start of every getView call, so it
     * is meaningful only within one call.
     */
    private ViewHolder viewHolder;

    public View getView(final int position, View convertView, ViewGroup parent) {
        Logger2.log("getView...");
        int type = getItemViewType(position);
        // A new row inflates the layout for its type and caches its views in a ViewHolder tag;
        // fields the chosen layout lacks stay null, e.g. a compact row has no lastNoText and a
        // card row has no illustrationText.
        if (convertView == null) {
            this.viewHolder = new ViewHolder();
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(this.mcontext).inflate(ResourceUtil.getLayoutId(this.mcontext, "aipay_pay_type_normal_item_v"), null);
                    this.viewHolder.itemRoot = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(this.mcontext, "rl_normal_item_aipay"));
                    this.viewHolder.typeIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "iv_paytype_icon_aipay"));
                    this.viewHolder.typeNameText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_paytype_name_aipay"));
                    this.viewHolder.attrIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "iv_paytype_atrr_aipay"));
                    this.viewHolder.recommendIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "iv_recmd_aipay"));
                    this.viewHolder.illustrationText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_illustration_aipay"));
                    this.viewHolder.aibeiInfoLayout = (LinearLayout) convertView.findViewById(ResourceUtil.getId(this.mcontext, "ll_aibei_info_aipay"));
                    this.viewHolder.userNameText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_name_aipay"));
                    this.viewHolder.balanceText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_balance_aipay"));
                    this.viewHolder.balanceUnitText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_blance_unit_aipay"));
                    this.viewHolder.priceText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_price_aipay"));
                    this.viewHolder.priceUnitText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_price_unit_aipay"));
                    this.viewHolder.discountText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_discount_aipay"));
                    break;
                case 1:
                    convertView = LayoutInflater.from(this.mcontext).inflate(ResourceUtil.getLayoutId(this.mcontext, "aipay_pay_type_special_item_v"), null);
                    this.viewHolder.itemRoot = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(this.mcontext, "rl_special_item_aipay"));
                    this.viewHolder.typeIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "iv_paytype_icon_aipay"));
                    this.viewHolder.typeNameText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_paytype_aipay"));
                    this.viewHolder.cardTypeText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_cardtype_aipay"));
                    this.viewHolder.aibeiInfoLayout = (LinearLayout) convertView.findViewById(ResourceUtil.getId(this.mcontext, "ll_aibei_info_aipay"));
                    this.viewHolder.userNameText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_name_aipay"));
                    this.viewHolder.balanceText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_balance_aipay"));
                    this.viewHolder.balanceUnitText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_blance_unit_aipay"));
                    this.viewHolder.priceText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_price_aipay"));
                    this.viewHolder.priceUnitText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_price_unit_aipay"));
                    this.viewHolder.lastNoText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_lastno_aipay"));
                    this.viewHolder.discountText = (TextView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "tv_discount_aipay"));
                    this.viewHolder.watermarkIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(this.mcontext, "iv_watermark_aipay"));
                    break;
            }
            convertView.setTag(this.viewHolder);
        } else {
            // A reused row comes back with the same view type, so its cached holder fits the
            // branch below; visibilities are set again because the row still shows the previous
            // item's state.
            this.viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position <= this.mPayTypes.size()) {
            PayAccount cell = this.mPayTypes.get(position);
            // The compact branch handles codes 1 and 20, 2, 7, 8, 9 and 21, 15 and 22, and it
            // changes no icon or flag for any other code.
            int payTypeId = cell.getPayAccount();
            switch (type) {
                case 0:
                    switch (payTypeId) {
                        case 1:
                        case 20:
                            this.viewHolder.aibeiInfoLayout.setVisibility(View.GONE);
                            this.viewHolder.attrIcon.setVisibility(View.VISIBLE);
                            this.viewHolder.recommendIcon.setVisibility(View.GONE);
                            this.viewHolder.typeIcon.setImageResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_alipay"));
                            this.viewHolder.attrIcon.setImageResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_ali_fast"));
                            break;
                        case 2:
                            this.viewHolder.aibeiInfoLayout.setVisibility(View.GONE);
                            this.viewHolder.attrIcon.setVisibility(View.GONE);
                            this.viewHolder.recommendIcon.setVisibility(View.GONE);
                            this.viewHolder.typeIcon.setImageResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_cellphone"));
                            break;
                        case 7:
                            // Code 7 leaves aibeiInfoLayout alone here because the shared block
                            // below makes it visible and fills it.
                            this.viewHolder.attrIcon.setVisibility(View.GONE);
                            this.viewHolder.recommendIcon.setVisibility(View.GONE);
                            this.viewHolder.illustrationText.setVisibility(View.GONE);
                            this.viewHolder.typeIcon.setImageResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_aibei"));
                            break;
                        case 8:
                            this.viewHolder.aibeiInfoLayout.setVisibility(View.GONE);
                            this.viewHolder.attrIcon.setVisibility(View.GONE);
                            this.viewHolder.recommendIcon.setVisibility(View.GONE);
                            this.viewHolder.typeIcon.setImageResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_dianka"));
                            break;
                        case 9:
                        case 21:
                            this.viewHolder.aibeiInfoLayout.setVisibility(View.GONE);
                            this.viewHolder.attrIcon.setVisibility(View.GONE);
                            this.viewHolder.recommendIcon.setVisibility(View.GONE);
                            this.viewHolder.typeIcon.setImageResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_tenxun"));
                            break;
                        case 15:
                            this.viewHolder.aibeiInfoLayout.setVisibility(View.GONE);
                            this.viewHolder.attrIcon.setVisibility(View.GONE);
                            // Code 15 is the only compact row that shows recommendIcon, just as
                            // codes 1 and 20 are the only ones that show attrIcon.
                            this.viewHolder.recommendIcon.setVisibility(View.VISIBLE);
                            this.viewHolder.typeIcon.setImageResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_bank"));
                            break;
                        case 22:
                            this.viewHolder.aibeiInfoLayout.setVisibility(View.GONE);
                            this.viewHolder.attrIcon.setVisibility(View.GONE);
                            this.viewHolder.recommendIcon.setVisibility(View.GONE);
                            this.viewHolder.typeIcon.setImageResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_bank"));
                            break;
                    }
                    // Every compact row except code 7 shows the description that
                    // PayAccount.accountDescriptions holds for its type code.
                    if (7 == payTypeId) {
                        this.viewHolder.illustrationText.setVisibility(View.GONE);
                        break;
                    } else {
                        this.viewHolder.illustrationText.setVisibility(View.VISIBLE);
                        this.viewHolder.illustrationText.setText(PayAccount.accountDescriptions.get(Integer.valueOf(payTypeId)));
                        break;
                    }
                case 1:
                    switch (payTypeId) {
                        case 7:
                            // The card-style account row gets its own selector background and
                            // hides the card-number line.
                            this.viewHolder.itemRoot.setBackgroundResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_aibei_item_bg_selector"));
                            this.viewHolder.typeIcon.setImageResource(ResourceUtil.getDrawableId(this.mcontext, "aipay_spcial_aibei"));
                            this.viewHolder.lastNoText.setVisibility(View.GONE);
                            break;
                        case 15:
                            this.viewHolder.aibeiInfoLayout.setVisibility(View.GONE);
                            this.viewHolder.lastNoText.setVisibility(View.VISIBLE);
                            this.viewHolder.typeNameText.setText(cell.getAccountNumber());
                            // The masked line shows only the card's tail after three fixed groups,
                            // e.g. a tail of 1234 gives **** **** **** 1234.
                            this.viewHolder.lastNoText.setText("**** **** **** " + cell.getAccountTail());
                            // "<bank name> <card type>"
                            String[] cardNames = cell.getAccountNumber().split(" ");
                            // The first space-separated word is both the shown bank name and the
                            // key for indexOfBank; e.g. "NameA TypeB" shows NameA with card type
                            // TypeB, while with no space the card type falls back to a fixed
                            // label.
                            this.viewHolder.typeNameText.setText(cardNames[0]);
                            if (cardNames.length > 1) {
                                this.viewHolder.cardTypeText.setText(cardNames[1]);
                            } else {
                                this.viewHolder.cardTypeText.setText("信用卡");
                            }
                            int bankIndex = indexOfBank(cardNames[0]);
                            // An unknown bank gets the default blue background, watermark and
                            // logo; a known bank at index i takes entry i of each table.
                            if (bankIndex == -1) {
                                this.viewHolder.itemRoot.setBackgroundResource(this.blueBgRes);
                                this.viewHolder.watermarkIcon.setBackgroundResource(this.watermarkRes);
                                this.viewHolder.typeIcon.setImageResource(this.defaultLogoRes);
                                break;
                            } else {
                                this.viewHolder.itemRoot.setBackgroundResource(this.bankBgRes[bankIndex]);
                                this.viewHolder.watermarkIcon.setBackgroundResource(this.bankWatermarkRes[bankIndex]);
                                this.viewHolder.typeIcon.setImageResource(this.bankLogoRes[bankIndex]);
                                break;
                            }
                    }
                    // In modes 1 and 3 the first card-style row can have any type code; codes
                    // other than 7 and 15 get no per-type setup here and only the shared settings
                    // below.
                    break;
            }
            // Bank card rows already carry the bank name, so only they skip the generic
            // description as the title.
            if (15 != payTypeId || type != 1) {
                this.viewHolder.typeNameText.setText(cell.payAccountDesc);
            }
            // Only code 7 fills aibeiInfoLayout: the user name and balance come from
            // IpayAccountApi and the price from the selected fee, and both amounts are divided by
            // 10 before display, e.g. a stored 125 shows as 12.5.
            if (7 == payTypeId) {
                this.viewHolder.aibeiInfoLayout.setVisibility(View.VISIBLE);
                // The user-name line is hidden when no name is known, rather than showing an empty
                // field.
                if (TextUtils.isEmpty(IpayAccountApi.getInstance().mUserName)) {
                    this.viewHolder.userNameText.setVisibility(View.GONE);
                } else {
                    this.viewHolder.userNameText.setVisibility(View.VISIBLE);
                    this.viewHolder.userNameText.setText(AccountUtils.formatUserName(IpayAccountApi.getInstance().mUserName));
                }
                BigDecimal balance = new BigDecimal(IpayAccountApi.getInstance().mBalance);
                this.viewHolder.balanceText.setText(balance.divide(new BigDecimal(10)).toString());
                // The price is the amount PayOrderHelper.calcAmountWithQuantity derives for this
                // item and the currently selected fee, scaled like the balance.
                this.viewHolder.priceText.setText(new BigDecimal(PayOrderHelper.calcAmountWithQuantity(cell, MyApplication.getInstance().mPricingMessageResponse.getSelectedFee())).divide(new BigDecimal(10)).toString());
                KeyHolder holder = new KeyHolder(this.mcontext);
                // Both units use the string KeyHolder keeps under yingyongdou_unit, with the
                // built-in text as the default it is given.
                this.viewHolder.balanceUnitText.setText(" " + holder.getString("yingyongdou_unit", "币"));
                this.viewHolder.priceUnitText.setText(" " + holder.getString("yingyongdou_unit", "币"));
                // On a card-style row the title is replaced by a string resource instead of the
                // item description.
                if (type == 1) {
                    this.viewHolder.typeNameText.setText(ResourceUtil.getString(this.mcontext, "aipay_pay"));
                }
            } else {
                // Other rows hide the user name explicitly, since a recycled row may have shown it
                // for a code-7 item.
                this.viewHolder.userNameText.setVisibility(View.GONE);
            }
            // Only discounts from 1 to 99 show a label: 5 becomes 0.5, 80 becomes 8 and 85 stays
            // 85, each followed by the fixed suffix.
            if (cell.discount <= 0 || cell.discount >= 100) {
                this.viewHolder.discountText.setVisibility(View.GONE);
            } else {
                this.viewHolder.discountText.setVisibility(View.VISIBLE);
                if (cell.discount < 10) {
                    this.viewHolder.discountText.setText("0." + cell.discount + "折");
                } else if (cell.discount % 10 == 0) {
                    this.viewHolder.discountText.setText((cell.discount / 10) + "折");
                } else {
                    this.viewHolder.discountText.setText(cell.discount + "折");
                }
            }
            // A fresh listener per bind captures this call's item, so a click on a recycled row
            // reports the item the row currently shows.
            this.viewHolder.itemRoot.setOnClickListener(new PayTypeClickListener(this, cell));
        }
        return convertView;
    }

    /**
     * Cached child views of one row; which fields are set depends on the layout inflated for it.
     */
    public final class ViewHolder {
        public RelativeLayout itemRoot;
        public ImageView typeIcon;
        public TextView balanceText;
        public TextView balanceUnitText;
        public TextView priceText;
        public TextView priceUnitText;
        public TextView typeNameText;
        public LinearLayout aibeiInfoLayout;
        public TextView cardTypeText;
        public ImageView attrIcon;
        public ImageView watermarkIcon;
        public TextView lastNoText;
        public TextView illustrationText;
        public ImageView recommendIcon;
        public TextView userNameText;
        public TextView discountText;
    }

    /**
     * Called by PayTypeClickListener with the item of the clicked row.
     */
    public interface OnPayTypeSelectedListener {
        void onPayTypeSelected(PayAccount payAccount);
    }
}
