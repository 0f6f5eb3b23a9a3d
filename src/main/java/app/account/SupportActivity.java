/*
 * Customer service screen with two outlets. One is a Messenger chat for the page id stored under
 * facebook_id, opened only if the Messenger app is installed. The other is a fan page URL stored
 * under facebook_url, opened in WebFragment. When a piece is missing, a toast is shown instead.
 * Back leads to screen code 696. applyStatusBar is overridden as empty, so the base class version
 * never runs here.
 */
package app.account;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk.ConfigStore;
import app.sdk.ResourceUtil;
import app.sdk.SocialUtil;
import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.fgmt.FgmtFactory;
import com.garneria.common.utils.ToastUtil;

/**
 * Customer Service interface
 */
public class SupportActivity extends BaseKwFragment implements View.OnClickListener {


    //back Button
    public ImageView backImg;
    //messenger Text
    public TextView messengerText;
    //fans Text
    public TextView fansText;




    @Override
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(that,"kw9665_lay_support");
    }

    @Override
    public void applyStatusBar() {
    }

    @Override
    public void initView() {
        backImg = (ImageView) findViewById(ResourceUtil.getViewId(that,"back_img"));
        messengerText = (TextView) findViewById(ResourceUtil.getViewId(that,"fl_msg"));
        fansText = (TextView) findViewById(ResourceUtil.getViewId(that,"fl_fans"));

        backImg.setOnClickListener(this);
        messengerText.setOnClickListener(this);
        fansText.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        FgmtFactory.startAndFinish(that, 696);
    }

    @Override
    public void onClick(View v) {
        if(v==backImg){
          onBackPressed();
        }else if (v==messengerText){
            // go to Messenger

            String pageId = ConfigStore.loadObject("facebook_id", String.class);
            if (SocialUtil.isPackageInstalled(that, "com.facebook.orca")) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb-messenger://user/" + pageId + "/"));
                sendIntent.setPackage("com.facebook.orca");
                startActivity(sendIntent);
            } else {
                ToastUtil.showToast(that,ResourceUtil.getStringByName(that, "k9str_install_messenger"));
            }

        }else if (v==fansText){
      //go to Fans Page
            String fanPageUrl= ConfigStore.loadObject("facebook_url", String.class);
            // An empty or missing URL shows a hint toast. Otherwise the page opens on the SDK's
            // activity, not this screen's, titled by the k9str_facbooknot_centerfansheader string.
            if (!TextUtils.isEmpty(fanPageUrl)){
                WebFragment.open(KWSdk.getInstance().getActivity(),fanPageUrl, ResourceUtil.getStringByName(getContext(), "k9str_facbooknot_centerfansheader"));
            }else{
                ToastUtil.showToast(ResourceUtil.getStringByName(getContext(), "k9str_facbooknot_centerhint"));
            }
        }
    }


}
