package com.garneria.bgsdk.utils;

import android.content.Context;

public class BugglyUtil {
    /**
     * The body is empty, so calling this initialises nothing.
     */
    public  static  void initBuggly(Context context){
    }
}
