/*
 * Writes DataUtil's debug data map to the warning log under tag "a", but only when
 * DataUtil.noData() returns false.
 */
package app.login;

import com.daltabex.plugin.bean.OverSeaInitInfo;
import com.garneria.bgsdk.utils.DataUtil;
import com.garneria.common.utils.CLU;

public class DebugDataLogger {

    public static final String TAG = "a";

    public static void logDebugData(OverSeaInitInfo overSeaInitInfo){
        if(!DataUtil.noData()){
            CLU.w(TAG,"调试数据："+DataUtil.dataMap);
        }
    }
}
