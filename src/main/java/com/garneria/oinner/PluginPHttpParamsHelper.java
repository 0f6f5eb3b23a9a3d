/*
 * Request parameter helper whose signature is an MD5 over the request's defVer value and a fixed
 * key.
 */
package com.garneria.oinner;

import com.garneria.binner.PHttpParamsHelper;
import com.garneria.common.utils.MD5;

public class PluginPHttpParamsHelper extends PHttpParamsHelper {
    public static final String SIGN_PARAMS = "defVer";
    private final static String SIGN_KEY = "YOUR_SIGN_KEY";

    public PluginPHttpParamsHelper(String requestname) {
        super(requestname);
    }

    @Override
    public String getSign() {
        // For defVer "3" the hashed text is "3-" followed by SIGN_KEY; if defVer is absent,
        // String.format writes "null" in its place.
        String signData = String.format("%s-%s", map.get(SIGN_PARAMS), SIGN_KEY);
        return MD5.getStringMd5(signData);
    }
}
