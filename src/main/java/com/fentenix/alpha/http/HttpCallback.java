/*
 * A callback pair that hands a JSONObject to either onPostExeute or onError.
 */
package com.fentenix.alpha.http;

import org.json.JSONObject;

public interface HttpCallback {

    public void onPostExeute(JSONObject jsonObj);

    public void onError(JSONObject jsonObj);
}
