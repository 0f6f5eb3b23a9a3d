/*
 * Maps integer fragment type codes to the proxy Activity that hosts them and to a fragment
 * instance. The start methods build an Intent for the class chosen by getActivityClass and put the
 * code under the "fgmtType" extra, so the launched Activity can read it. getFgmt turns a code into
 * a new fragment object. Only codes listed in lightFragmentTypes go to ProxyLightAct.
 */
package com.daltabex.plugin.fgmt;

import app.account.WxH5PayFragment;
import app.account.ChangeEmailFragment;
import app.account.ChangePasswordByEmail;
import app.account.ChangePassword;
import app.account.LoginTypeChooser;
import app.account.CommonLogin;
import app.account.ShareHandler;
import app.account.ExitGame;
import app.account.FacebookFgmt;
import app.account.FindPasswordFgmt;
import app.account.GoogleFgmt;
import app.account.GooglePayFgmt;
import app.account.GooglePayFragment;
import app.account.ShareFragment;
import app.account.LinkAccountFragment;
import app.account.QuickLoginFragment;
import app.account.LoginFragment;
import app.account.WebFragment;
import app.account.RegisterFragment;
import app.account.CustomerServiceFragment;
import app.account.ShareActivity;
import app.account.AccountCenterActivity;
import app.account.BindEmailActivity;
import app.account.SupportActivity;
import app.account.ChangeEmailPswActivity;

import android.app.Activity;
import android.content.Intent;

import com.garneria.bgsdk.plugin.KWSdkFragment;
import com.garneria.bgsdk.plugin.ProxyAct;
import com.garneria.bgsdk.plugin.ProxyLightAct;

import java.util.ArrayList;
import java.util.List;

public class FgmtFactory {

    /**
     * The list holds boxed Integers; contains in getActivityClass autoboxes its int argument and
     * compares by value, so 674 matches the stored 674.
     */
    public static final List<Integer> lightFragmentTypes;

    //这些fragmentType使用轻量级代理Activity
    static {
        lightFragmentTypes = new ArrayList<>();
        // Of these four codes, only 675 also has a case in getFgmt; 674, 679 and 683 make getFgmt
        // return null.
        lightFragmentTypes.add(674);
        lightFragmentTypes.add(675);
        lightFragmentTypes.add(679);
        lightFragmentTypes.add(683);
    }


    public static void start(Activity context, int fragmentType) {
        context.startActivity(new Intent(context, getActivityClass(fragmentType)).putExtra("fgmtType", fragmentType));
    }

    /**
     * finish is called right after startActivity, so the current Activity closes while the new one
     * opens.
     */
    public static void startAndFinish(Activity context, int fragmentType) {
        context.startActivity(new Intent(context, getActivityClass(fragmentType)).putExtra("fgmtType", fragmentType));
        context.finish();
    }

    /**
     * The caller's intent is changed in place: its existing extras are kept, "fgmtType" is added
     * or overwritten, and setClass replaces any component already set.
     */
    public static void startWithIntent(Activity context, int fragmentType, Intent intent) {
        intent.putExtra("fgmtType", fragmentType);
        intent.setClass(context, getActivityClass(fragmentType));
        context.startActivity(intent);
    }

    /**
     * Example: 679 gives ProxyLightAct; 702, or any code not in the list, gives ProxyAct.
     */
    public static Class<?> getActivityClass(int fragmentType) {
        if (lightFragmentTypes.contains(fragmentType)) {
            return ProxyLightAct.class;
        } else {
            return ProxyAct.class;
        }
    }

    public static KWSdkFragment getFgmt(int fragmentType) {
        // Every call creates a new fragment; a code with no case, such as 674, falls to default
        // and returns null, so callers must check the result.
        KWSdkFragment fragment = null;
        switch (fragmentType) {
            case 685:
                fragment = new ExitGame();
                break;
            case 696:
                fragment = new AccountCenterActivity();
                break;
            case 666:
                fragment = new CommonLogin();
                break;
            case 699:
                fragment = new LinkAccountFragment();
                break;
            case 702:
                fragment = new LoginFragment();
                break;
            case 668:
                fragment = new RegisterFragment();
                break;
            case 694:
                fragment = new GoogleFgmt();
                break;
            case 693:
                fragment = new FacebookFgmt();
                break;
            // 675 is also in lightFragmentTypes, so this fragment runs in ProxyLightAct.
            case 675:
                fragment = new WebFragment();
                break;
            case 698:
                fragment = new QuickLoginFragment();
                break;
            case 700:
                fragment = new BindEmailActivity();
                break;
            case 687:
                fragment = new WxH5PayFragment();
                break;
            case 677:
                fragment = new ChangePassword();
                break;
            case 705:
                fragment = new ChangeEmailFragment();
                break;
            case 707:
                fragment = new LoginTypeChooser();
                break;
            case 701:
                fragment = new SupportActivity();
                break;
            case 715:
                fragment = new ShareHandler();
                break;
            case 704:
                fragment = new ChangeEmailPswActivity();
                break;
            case 689:
                fragment = new CustomerServiceFragment();
                break;
            case 706:
                fragment = new ChangePasswordByEmail();
                break;
            case 717:
                fragment = new FindPasswordFgmt();
                break;
            case 713:
                fragment = new ShareFragment();
                break;
            case 711:
                fragment = new ShareActivity();
                break;
            case 695:
                fragment = new GooglePayFgmt();
                break;
            case 709:
                fragment = new GooglePayFragment();
                break;

            default:
                break;
        }
        return fragment;
    }
}
