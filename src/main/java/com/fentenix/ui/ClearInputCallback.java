/*
 * When a preset value is picked in ChargeView, clears the custom amount input and hides its
 * cursor, then records, highlights and previews the chosen value.
 */
package com.fentenix.ui;

final class ClearInputCallback implements ChargeView.ValueSelectListener {
	final ChargeView owner;

	ClearInputCallback(ChargeView chargeView) {
		owner = chargeView;
	}

	@Override
	public final void onValueSelected(int index, int value) {
		owner.otherValueInput.setText("");
		owner.otherValueInput.setCursorVisible(false);
		owner.amount = value;
		owner.highlightValueButton(index);
		owner.updatePredictText(value);
	}
}
