/*
 * Exposes a static hook that takes a Context and does no work.
 */
package com.garneria.bgsdk.utils;

import android.content.Context;

public class BuglyUtil {
    public  static  void initBugly(Context context){
    }
}
