/*
 * Collects request parameters in insertion order and renders them as a UTF-8, URL-encoded query
 * string.
 */
package com.jalromex.web.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，toString() 为 URL 编码的查询串 a=1&b=2
 */
public class DHotelRequestParams {

	/**
	 * Put order is kept; putting a name again replaces its value but keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		params.put(name, value);
	}

	@Override
	public String toString() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				// A null value becomes empty; e.g. adId "a b&c" then tenantid "1" renders as
				// adId=a+b%26c&tenantid=1.
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
