/*
 * Builds and immediately shows a login dialog around an AccountInputView, prefilled from the first
 * cached account. The shared state is usingDcPassword and dc: when a cached dc credential exists
 * the field shows a mask and dc is sent instead, and the account text watcher or a touch on the
 * password field switches back to the typed password. Button and key listeners report outcomes
 * through LoginCallback.
 */
package com.fentenix.ui.register;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;

import com.fentenix.openid.AccountBean;
import com.fentenix.openid.AccountCacheHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;

import java.util.ArrayList;

public class LoginDialog {
    private static final String TAG = LoginDialog.class.getSimpleName();
    /**
     * Whether the cached dc credential is used instead of the typed password
     */
    public boolean usingDcPassword = false;
    /**
     * Only meaningful while usingDcPassword is true.
     */
    public String dc;
    DialogBuilder dialog;
    AccountInputView inputView;
    Context context;
    public boolean rememberAccount = true;
    LoginCallback loginCallback = null;
    ArrayList<AccountBean> accounts;

    public static interface LoginCallback {
        public void login(
                int loginType,//0 login 1 register 2 cancel
                String userName,
                String password,
                boolean isUsingDC);
    }

    private TextWatcher textWatcher = new AccountTextWatcher(this);
    private View.OnTouchListener touchListener = new PasswordTouchListener(this);

    /**
     * When forced is true the dialog cannot be cancelled; the back key is still reported to the
     * callback as type 2.
     */
    public LoginDialog(Context context, boolean forced) {
        this.context = context;
        DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this.context);
        inputView = new AccountInputView(this.context, 0);
        inputView.addAccountWatcher(textWatcher);
        inputView.setPasswordTouchListener(touchListener);

        // create already shows the dialog, so it is visible before the cached account is filled
        // in.
        dialog = builder.setTitle("星云登录").setCustomView(inputView)
                .setCancelable(!forced).setNegativeButton(" 注册", new RegisterClickListener(this))
                .setPositiveButton("登录", new LoginClickListener(this))
                .create();
        dialog.setOnKeyListener(new LoginKeyListener(this));
        
        accounts=AccountCacheHelper.getInstance().getAcccountList(context);
        if (accounts!=null && accounts.size()>0){
            String uName = accounts.get(0).getusername();
            String uDc = accounts.get(0).getUserDc();
            if (uDc != null) {
                // real dc password
                inputView.setAccountText(uName);
                inputView.setPassword("************");
                usingDcPassword = true;
                dc = uDc;
            } else {
                // user input password 
                inputView.setAccountText(uName);
                inputView.setPassword("");
                usingDcPassword = false;
            }
            Logger2.log("userName:" + uName + "===dc:" + (uDc != null));
        }
    }

    public final void dismiss() {
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    

    public final void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
    public final void clearLoginCallback() {
        loginCallback = null;
    }

}
