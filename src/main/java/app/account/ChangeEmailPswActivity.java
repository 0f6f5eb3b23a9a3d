/*
 * Shows the current account name and, when one is set, the bound email, each prefixed by a
 * localized label. It routes three taps: the back icon and the system back key both pass 696 to
 * FgmtFactory.startAndFinish, while the change-email and find-password links pass 705 and 706.
 * Unlike the other account screens, onClick here has no fast-click guard.
 */
package app.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk.ResourceUtil;
import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.fgmt.FgmtFactory;

/**
 * Change Bind Email or Change Password interface
 */
public class ChangeEmailPswActivity extends BaseKwFragment implements View.OnClickListener {

    public TextView accountText;
    public TextView emailText;
    //change email
    public TextView changeEmailText;
    //change password
    public TextView findPswText;
    //back Button
    public ImageView backImg;


    @Override
    public void applyStatusBar() {
        super.applyStatusBar();
    }

    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that,"kw9665_lay_change_emailpsw");
    }

    @Override
    public void initView() {

        backImg = (ImageView) findViewById(ResourceUtil.getViewId(that,"back_img"));
        accountText = (TextView) findViewById(ResourceUtil.getViewId(that,"tv_account"));
        emailText = (TextView) findViewById(ResourceUtil.getViewId(that,"tv_account_email"));
        changeEmailText = (TextView) findViewById(ResourceUtil.getViewId(that,"tv_changeemail"));
        findPswText = (TextView) findViewById(ResourceUtil.getViewId(that,"tv_findpsw"));

        // The label and name are joined directly, so any spacing must already be in the
        // k9str_currentaccount string. A null name would print as the text null.
        accountText.setText(ResourceUtil.getStringByName(that, "k9str_currentaccount") + KWSdk.userInfo.getUser_name());
        // With no email set, the email view keeps its layout text instead of showing a bare label.
        if (!TextUtils.isEmpty(KWSdk.userInfo.getEmail())) {
            emailText.setText(ResourceUtil.getStringByName(that, "k9str_currentemail") + KWSdk.userInfo.getEmail());
        }
        changeEmailText.setOnClickListener(this);
        findPswText.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        FgmtFactory.startAndFinish(that, 696);
    }

    @Override
    public void onClick(View v) {
        // The back icon delegates to onBackPressed, so both exits use the same 696 target.
        if (v == backImg) {
            onBackPressed();
        } else if (v == changeEmailText) {
            //change email
            FgmtFactory.startAndFinish(that, 705);
        } else if (v == findPswText) {
            //change password
            FgmtFactory.startAndFinish(that, 706);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
