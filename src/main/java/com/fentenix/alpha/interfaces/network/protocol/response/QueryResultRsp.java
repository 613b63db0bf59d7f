/*
 * Extracts the "PageID" string from a reply's "Body" into pageID, which getPageID returns.
 */
package com.fentenix.alpha.interfaces.network.protocol.response;

import com.fentenix.alpha.interfaces.network.framwork.Response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryResultRsp extends Response implements Serializable,Cloneable {
	String pageID;

	public String getPageID() {
		return pageID;
	}

	
	@Override
	public void bodyReadFrom(JSONObject json) {
		if (json != null && json.has("Body")) {
			JSONObject body;
			try {
				body = json.getJSONObject("Body");
				if (body != null) {
					// getString throws when "PageID" is absent; the catch then prints the trace
					// and leaves pageID at its previous value.
					pageID = body.getString("PageID");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

}
