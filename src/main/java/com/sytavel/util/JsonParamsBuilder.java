/*
 * ApiRequest.send calls it only when it is given null params.
 */
package com.sytavel.util;

import org.json.JSONObject;

/**
 * Builds the JSON params of a request when it is sent.
 */
public interface JsonParamsBuilder {
	public JSONObject buildParams();
}
