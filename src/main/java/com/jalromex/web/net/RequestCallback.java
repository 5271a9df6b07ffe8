/*
 * Receives one StatRequester result on the main looper: parsed JSON on success, the exception
 * otherwise.
 */
package com.jalromex.web.net;

import org.json.JSONObject;

/**
 * StatRequester 的回调，在主线程执行
 */
public interface RequestCallback {

	void onSuccess(JSONObject json);

	void onFailure(Exception e);
}
