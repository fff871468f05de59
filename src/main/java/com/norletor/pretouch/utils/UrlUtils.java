/*
 * Parses the query part of a URL into a map of decoded keys and values. TruncateUrlPage picks the
 * query text and urlSplit splits it into pairs.
 */
package com.norletor.pretouch.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
	/**
	 * Returns the text after the last '?': "a?b?c" gives "c". A URL without '?', or one shorter
	 * than two characters after trimming, gives null.
	 */
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		String[] arrSplit = null;

		strURL = strURL.trim();

		arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				for (int i = 1; i < arrSplit.length; i++) {
					strAllParam = arrSplit[i];
				}
			}
		}
		return strAllParam;
	}

	public static Map<String, String> urlSplit(String strURL) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		String[] arrSplit = null;
		String strParam = TruncateUrlPage(strURL);
		if (strParam == null)
			return mapRequest;

		arrSplit = strParam.split("[&]");
		for (String strSplit : arrSplit) {
			// Splits only at the first '='. "a=1&b&&c=2=3" gives a→1, b→"" and c→"2=3", and skips
			// the empty piece. A key without '=' is stored undecoded. A repeated key keeps its
			// last value.
			String[] arrSplitEqual = strSplit.split("[=]", 2);

			if (arrSplitEqual.length > 1) {
				mapRequest.put(Uri.decode(arrSplitEqual[0]), Uri.decode(arrSplitEqual[1]));

			} else {
				if (!arrSplitEqual[0].isEmpty()) {
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}
}
