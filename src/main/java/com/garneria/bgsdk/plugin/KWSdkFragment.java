/*
 * Base fragment that stores its activity in that during onCreate and inflates getLayoutResId once,
 * calling initView only on that first inflation. Its view lookup searches the fragment's own view
 * before the activity's. Both startActivity forms open ProxyAct with the fragment type in
 * KEY_FGMT_TYPE, then finish the current activity.
 */
package com.garneria.bgsdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.garneria.bgsdk.interf.IKWActFgmt;

public abstract class KWSdkFragment extends Fragment implements IKWActFgmt {
    public Activity that;
    public View rootView;

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later onCreateView for the same fragment, the first view is returned again and
        // initView does not rerun.
        if(rootView==null){
            rootView=inflater.inflate(getLayoutResId(),container,false);
            initView();
        }
        return rootView;
    }

    @Override
    public View findViewById(int resId) {
        View view = rootView.findViewById(resId);
        if(view==null){
            view=that.findViewById(resId);
        }
        return view;
    }

    public void startActivity(int type) {
        that.startActivity(new Intent(that,ProxyAct.class).putExtra(ProxyAct.KEY_FGMT_TYPE,type));
        that.finish();
    }

    /**
     * The caller's intent is changed in place: its extra and target class are overwritten.
     */
    public void startActivity(int type, Intent intent) {
        intent.putExtra(ProxyAct.KEY_FGMT_TYPE,type);
        intent.setClass(that,ProxyAct.class);
        that.startActivity(intent);
        that.finish();
    }

    @Override
    public Intent getIntent() {
        return that.getIntent();
    }
}
