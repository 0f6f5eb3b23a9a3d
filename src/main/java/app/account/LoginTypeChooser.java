/*
 * Screen for choosing how to sign in. The Google, Facebook and Line buttons start their login
 * calls, and the two text links open other screens by fixed id. selectedType records which
 * provider was started, so onActivityResult can pass the returned result to that provider's
 * handler. The FacebookLogin helper is created with the screen, and initView calls its login
 * before any click.
 */
package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk.FacebookLogin;
import app.sdk.GoogleLogin;
import app.sdk.LineLogin;
import app.sdk.ScreenUtil;
import app.sdk.ResourceUtil;

/**
 * 登录方式选择
 */
public class LoginTypeChooser extends BaseKwFragment implements View.OnClickListener {

    public ImageView googleButton;
    public ImageView facebookButton;
    public ImageView lineButton;
    public TextView fastRegisterText;
    public TextView accountLoginText;
    /**
     * One helper instance lives for the whole screen, because onActivityResult hands results back
     * to the same object that requested permissions.
     */
    public FacebookLogin loginHelper = new FacebookLogin();
    /**
     * -1 means no provider; onClick sets 1 for Google, 2 for Facebook and 3 for Line.
     */
    public int selectedType = -1;

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_choselogintype");
    }

    @Override
    public void applyStatusBar() {
        // Replaces the base status bar handling and only applies the dialog width.
        ScreenUtil.applyDialogWidth(that);
    }

    @Override
    public void initView() {
        googleButton = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_chosegoogle"));
        facebookButton = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_chosefacebook"));
        lineButton = (ImageView) findViewById(ResourceUtil.getViewId(that, "iv_choseline"));
        fastRegisterText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_fastregist"));
        accountLoginText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_accountlogin"));

        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        lineButton.setOnClickListener(this);
        fastRegisterText.setOnClickListener(this);
        accountLoginText.setOnClickListener(this);

        loginHelper.login(that, "KEY_LOGIN");
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With -1 or any other value, the result goes to no provider.
        switch (selectedType) {
            case 1:
                GoogleLogin.handleActivityResult(that, "KEY_LOGIN", requestCode, resultCode, data);
                break;
            case 2:
                loginHelper.handleActivityResult(requestCode, resultCode, data);
                break;
            case 3:
                LineLogin.handleActivityResult(that, requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == googleButton) {
            selectedType = 1;
            GoogleLogin.startLogin(that, "KEY_LOGIN");
        } else if (view == facebookButton) {
            selectedType = 2;
            loginHelper.requestReadPermissions(that);
        } else if (view == lineButton) {
            selectedType = 3;
            LineLogin.login(that);
        } else if (view == fastRegisterText) {
            // Reset to -1 so that a result arriving later is not routed to a provider picked
            // earlier.
            selectedType = -1;
            startActivity(668);
        } else if (view == accountLoginText) {
            selectedType = -1;
            startActivity(702);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginHelper = null;
    }
}
