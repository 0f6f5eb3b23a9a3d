/*
 * Builds the account center screen. initView finds each view by resource name, shows the current
 * user name from KWSdk.userInfo, and sets up the email button and bind prompt according to whether
 * an email is stored. Every clickable view shares one onClick handler. It first drops fast repeat
 * taps, then acts on view identity: it closes the screen, passes a screen code to
 * FgmtFactory.startAndFinish, confirms before a forced logout, or opens Messenger with a page id
 * from ConfigStore.
 */
package app.account;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.ConfigStore;
import app.sdk.ResourceUtil;
import app.sdk.SocialUtil;
import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.common.dialog.AlertView;
import com.garneria.common.utils.AvoidMultipleClickUtil;

/**
 * Account Center interface
 */
public class AccountCenterActivity extends BaseKwFragment implements View.OnClickListener {


    //account Text
    public TextView accountText;
    //close Button
    public ImageView closeImg;
    //email Button
    public Button emailButton;

    public Button switchAccountButton;
    //change password
    public Button changePswButton;
    //Custom Service Button
    public Button customButton;
    public Button socialButton;
    //email unbind prompt layout
    public LinearLayout ll_showbindemail;
    //email unbind prompt
    public TextView tv_bindemail;

    @Override
    public int getLayoutResId() {
        // The layout and every view below are found by resource name strings, so those names must
        // match the ids in the layout file.
        return ResourceUtil.getLayoutId(that, "kw9665_lay_account_center2");
    }

    @Override
    public void initView() {
        closeImg = (ImageView) findViewById(ResourceUtil.getViewId(that, "close_img"));
        accountText = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_acs_h5_current_account"));
        // KWSdk.userInfo is read here without a null check, so a user must already be set before
        // initView runs.
        accountText.setText(KWSdk.userInfo.getUser_name());
        socialButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_socialaccount"));
        emailButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_email"));
        switchAccountButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_switchaccount"));
        changePswButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_changepsw"));
        customButton = (Button) findViewById(ResourceUtil.getViewId(that, "btn_custom"));
        ll_showbindemail = (LinearLayout) findViewById(ResourceUtil.getViewId(that, "ll_showbindemail"));
        tv_bindemail = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_bindemail"));
        // setFlags replaces all existing paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on right after.
        tv_bindemail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_bindemail.getPaint().setAntiAlias(true);

        if (!TextUtils.isEmpty(KWSdk.userInfo.getEmail())) {
            ll_showbindemail.setVisibility(View.GONE);
            emailButton.setText(ResourceUtil.getStringByName(that, "k9str_email") + "(" + KWSdk.userInfo.getEmail() + ")");
        } else {
            ll_showbindemail.setVisibility(View.VISIBLE);
            emailButton.setText(ResourceUtil.getStringByName(that, "k9str_unbindemail"));
        }
        customButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        socialButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);
        changePswButton.setOnClickListener(this);
        tv_bindemail.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        that.finish();
    }

    @Override
    public void onClick(View v) {
        // Taps reported as too fast are ignored for every view here, close included.
        if (AvoidMultipleClickUtil.isFastClick()) {
            return;
        }
        if (v == closeImg) {
            that.finish();
        } else if (v == socialButton) {
            FgmtFactory.startAndFinish(that, 699);
        } else if (v == switchAccountButton) {
            // Only the dialog's right button acts: it finishes this screen and calls forceLogout.
            // The left button's listener does nothing.
            new AlertView.Builder(that)
                    .setTitle(ResourceUtil.getStringByName(that, "k9str_tishi_title"))
                    .setContent(ResourceUtil.getStringByName(that, "k9str_quit_account"))
                    .setLeftOnclickListener(ResourceUtil.getStringByName(that, "k9str_cancel"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setRightOnclickListener(ResourceUtil.getStringByName(that, "k9str_switch_confirm"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            that.finish();
                            KWSdk.getInstance().forceLogout();
                        }
                    })
                    .show();
        } else if (v == emailButton) {
            // The email state is checked again at tap time. A bound email gives 704, otherwise
            // 700, the same code the bind prompt link uses.
            if (!TextUtils.isEmpty(KWSdk.userInfo.getEmail())) {
                FgmtFactory.startAndFinish(that, 704);
            } else {
                FgmtFactory.startAndFinish(that, 700);
            }
        } else if (v == changePswButton) {
            FgmtFactory.startAndFinish(that, 677);
        } else if (v == customButton) {
            // No installed-app check is made here, unlike SupportActivity, so the case where
            // Messenger is missing is left to SocialUtil.openMessenger.
            String pageId = ConfigStore.loadObject("facebook_id", String.class);
            SocialUtil.openMessenger(getContext(), pageId);
        }else if (v == tv_bindemail) {
            FgmtFactory.startAndFinish(that, 700);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
