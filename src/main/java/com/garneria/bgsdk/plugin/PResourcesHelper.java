package com.garneria.bgsdk.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.garneria.binner.PluginLodaer;

public class PResourcesHelper {

    public static Resources get(Context context){
        return PluginLodaer.getmResources(context);
    }
    public static Drawable getPluginDrawable(Context context,int id){
        Drawable d=null;
        try {
            d=PluginLodaer.getmResources(context).getDrawable(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
}
