/*
 * Static helpers to convert dp to pixels and hide the soft keyboard.
 */
package com.fentenix.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

public final class DensityUtil {
    public static final int dipToPx(final float dp, final Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        Logger2.log(dp + " scale:" + density);
        // Adding 0.5 before truncating rounds to nearest for non-negative values: 11 dp at density
        // 1.5 is 16.5, giving 17 px.
        return (int) (density * dp + 0.5f);
    }
    
    public static final void hideKeyboard(final Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The context must be an Activity, or the cast throws.
        View view = ((Activity)context).getCurrentFocus();
        if (view != null) {
            IBinder token = view.getWindowToken(); 
            if (imm != null && token != null) {
                imm.hideSoftInputFromWindow(token, 0);
            }
        }
    }
    
}
