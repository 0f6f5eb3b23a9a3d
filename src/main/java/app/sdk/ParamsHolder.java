/*
 * Carries a signed request map on the event bus when a bind gets response code 5132.
 */
package app.sdk;

import java.util.TreeMap;

public class ParamsHolder {

    public TreeMap<String, String> params ;

    public ParamsHolder(TreeMap<String, String> params) {
        this.params = params;
    }

    public TreeMap<String, String> getParams() {
        return params;
    }

}
