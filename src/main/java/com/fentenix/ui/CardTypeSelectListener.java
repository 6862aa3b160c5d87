/*
 * Applies a card-type choice from a list dialog to the host view. It stores the index, resets the
 * amount index and shows the type's name. Then, depending on `payMode`, it either reloads the
 * amount list or notifies the host, and clears the input fields and resets their length limits
 * before dismissing the dialog.
 */
package com.fentenix.ui;

import android.content.DialogInterface;
import android.text.InputFilter;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

import java.util.HashMap;
import java.util.Map;

final class CardTypeSelectListener implements DialogInterface.OnClickListener {
    final CardPayView host;

    CardTypeSelectListener(CardPayView host) {
        this.host = host;
    }

    public final void onClick(DialogInterface dialog, int which) {
        host.selectedCardType = which;
        // Reset so that an amount index from the previous type's list is not reused against the
        // new list.
        host.selectedAmount = 0;
        host.cardTypeLabel.setText(host.cardTypeNames.get(which));

        if (host.payMode == 2) {
            host.amounts.clear();
            host.amounts.addAll(host.amountsFor(host.cardValues.get(which)));
            String amount = "";

            // When this type has no amounts, only the label changes; the fields keep their text
            // and their old length limits.
            if ((host.amounts != null) && (!host.amounts.isEmpty())) {
                amount = host.amounts.get(0);
                host.setAmount(amount);

                Map<String, String> pay_info = new HashMap<String, String>();
                pay_info.put("充值卡", host.cardValues.get(which));
                Analytics.onEvent( "22604", pay_info);

                host.cardField.setText("");
                host.pinField.setText("");

                // Each limit adds one character per full group of four, e.g. 16 + 16/4 = 20 and 19
                // + 19/4 = 23.
                int mobile_card_input_length = host.mobileCardLength + (host.mobileCardLength /4);
                int pin_input_length = host.mobilePinLength + (host.mobilePinLength /4);

                host.cardField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mobile_card_input_length)});
                host.pinField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pin_input_length)});
            }
        } else {
            // Modes other than 2 keep no amount list; the host is told of the card value, and the
            // amount field is emptied along with the others.
            host.onCardSelected(host.cardValues.get(host.selectedCardType));

            Map<String, String> pay_info = new HashMap<String, String>();
            pay_info.put("游戏点卡", host.cardValues.get(host.selectedCardType));
            Analytics.onEvent( "22704", pay_info);

            host.cardField.setText("");
            host.pinField.setText("");
            host.amountField.setText("");

            int game_pin_input_length = host.gamePinLength + (host.gamePinLength /4);
            int game_card_input_length = host.gameCardLength + (host.gameCardLength /4);
            host.pinField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(game_pin_input_length)});
            host.cardField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(game_card_input_length)});


        }

        dialog.dismiss();
    }
}
