/*
 * Reads the resultStatus and result entries of a string map once, when constructed; the getters
 * only return what was read then.
 */
package com.norletor.pretouch.payment;

import java.util.Map;

/**
 * A payment's result as the pay step hands it back: its keys resultStatus and result.
 */
public class ResultParser {

    private String resultStatus;
    private String result;

    public ResultParser(Map<String, String> rawResult) {
        // A null map, or one without either key, leaves the matching field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
