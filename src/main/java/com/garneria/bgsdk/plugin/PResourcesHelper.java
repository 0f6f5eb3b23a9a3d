/*
 * Static helpers over the Resources PluginLoader returns for a context. getPluginDrawable prints
 * any failure, such as an unknown id, and returns null instead of throwing.
 */
package com.garneria.bgsdk.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.garneria.binner.PluginLoader;

public class PResourcesHelper {

    public static Resources get(Context context){
        return PluginLoader.getResources(context);
    }
    public static Drawable getPluginDrawable(Context context,int id){
        Drawable d=null;
        try {
            d=PluginLoader.getResources(context).getDrawable(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
}
