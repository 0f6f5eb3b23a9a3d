/*
 * Customer service page built on H5Fragment. initView sets the title, wires a copy link and a chat
 * button to onClick, and hides the copy link unless the launching intent asks for it. onClick
 * tells the two views apart by comparing the clicked id with ids looked up by resource name. The
 * copy link puts role info on the clipboard; the button opens a Messenger chat with a configured
 * page id.
 */
package app.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.ToastUtil;

import app.h5.fragment.H5Fragment;
import app.sdk.ConfigStore;
import app.sdk.ResourceUtil;
import app.sdk.SocialUtil;

public class CustomerServiceFragment extends H5Fragment implements View.OnClickListener {
    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that, "kw9665_lay_kefu");
    }

    @Override
    public void initView() {
        boolean isInitiative = getIntent().getBooleanExtra("fromWhere", false);
        String serviceCenterInfo = getIntent().getStringExtra("serveInfo");

        setTitleBar(ResourceUtil.getStringByName(that,"k9str_service_center"), false);

        TextView tvCopyRole = (TextView) findViewById(ResourceUtil.getViewId(that, "tv_dcs_copy_role"));
        tvCopyRole.setOnClickListener(this);

        Button btnEnterMessenger = (Button) findViewById(ResourceUtil.getViewId(that, "bt_dcs_message"));
        btnEnterMessenger.setText(ResourceUtil.getStringByName(that,"k9str_serve_fb") +ResourceUtil.getStringByName(that,"k9str_clickcustomer"));
        btnEnterMessenger.setOnClickListener(this);


        // The "fromWhere" extra defaults to false when absent, so the copy link shows only when
        // the caller explicitly passes true.
        if(!isInitiative){
            tvCopyRole.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the host activity directly rather than routing to another screen.
        that.finish();
    }

    /**
     * Empty override without a super call, so the base class handling is not run for this page.
     */
    @Override
    public void applyStatusBar() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getViewId(that, "tv_dcs_copy_role")) {
            String info = SocialUtil.getRoleInfoText();
            CommonUtils.copyText(that, info);
            ToastUtil.showLongToast(ResourceUtil.getStringByName(that,"k9str_copy_customer"));
        }  else  if (id == ResourceUtil.getViewId(that, "bt_dcs_message")) {
            // The page id comes from ConfigStore key "facebook_id". setPackage limits the intent
            // to that one package, so the installed check is what keeps startActivity from getting
            // an intent nothing can handle.
            if (SocialUtil.isPackageInstalled(that, "com.facebook.orca")) {
                String pageId = ConfigStore.loadObject("facebook_id", String.class);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb-messenger://user/" + pageId + "/"));
                intent.setPackage("com.facebook.orca");
                startActivity(intent);
            } else {
                ToastUtil.showToast(that, ResourceUtil.getStringByName(that,"k9str_install_messenger"));
            }
        }
    }
}
