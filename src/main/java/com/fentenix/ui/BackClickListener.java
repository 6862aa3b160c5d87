/*
 * Back button handler for AccountView: logs an analytics event chosen by the current page, or none
 * for other pages, then lets AccountView.handleBack decide where to go.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Analytics;

final class BackClickListener implements View.OnClickListener {
	final AccountView view;

	BackClickListener(AccountView accountView) {
		view = accountView;
	}

	@Override
	public final void onClick(View v) {
		switch (view.currentPage) {
		case 0:
			Analytics.onEvent( "24201", null);
			break;
		case 1:
			Analytics.onEvent("24302", null);
			break;
		}
		view.handleBack();
	}
}
