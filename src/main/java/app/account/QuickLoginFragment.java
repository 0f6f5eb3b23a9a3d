/*
 * Shows the saved account name and, unless the user taps the switch view within 1500 ms, logs in
 * automatically through LoginHelper. The delayed task and the click handler share one main-thread
 * Handler: a tap removes the task, and the task makes the switch unclickable.
 */
package app.account;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.model.UserLoginInfo;
import app.login.LoginHelper;
import app.sdk.ResourceUtil;
import storage.UserAccountDao;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.R;
import com.garneria.common.utils.AvoidMultipleClickUtil;

public class QuickLoginFragment extends BaseKwFragment implements View.OnClickListener {
    public String[] accountInfo;// 账号信息
    public UserAccountDao accountDao;
    public TextView switchView;
    public Handler handler = new Handler(Looper.getMainLooper());
    public LoginHelper loginHelper;

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_noneuiquick");
    }

    @Override
    public void applyStatusBar() {

    }

    /**
     * Back does nothing, so the screen is left only through login or the switch.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initView() {
        // Index 0 is the user name shown below and index 1 the password; both come from the
        // current KWSdk user.
        accountInfo = new String[]{KWSdk.userInfo.getUser_name(), KWSdk.userInfo.getPassword()};
        accountDao = new UserAccountDao(that);
        loginHelper = new LoginHelper(accountDao);
        TextView accountView = (TextView) findViewById(R.id.tv_al_account);
        switchView = (TextView) findViewById(R.id.tv_al_switch);
        accountView.setText(accountInfo[0]);
        switchView.setOnClickListener(this);
        handler.postDelayed(autoLoginTask, 1500);
    }

    @Override
    public void onClick(View v) {
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        handler.removeCallbacks(autoLoginTask);
        // Cancels the pending login and opens screen 707 instead.
        startActivity(707);
    }

    @Override
    public void onDestroy() {
        // A screen closed before the delay runs no automatic login.
        handler.removeCallbacks(autoLoginTask);
        super.onDestroy();
    }

    public final Runnable autoLoginTask = new Runnable() {
        @Override
        public void run() {// 设置快速登录
            // Stops a late tap from opening 707 while the login runs.
            switchView.setClickable(false);
            UserLoginInfo userInfo = new UserLoginInfo();
            userInfo.setType(3);
            loginHelper.login(that, false, userInfo);
        }
    };

}
