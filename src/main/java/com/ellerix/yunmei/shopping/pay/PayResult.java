/*
 * Splits the raw result on semicolons and keeps the braced values of the resultStatus and result
 * parts. A null or empty input leaves both fields null.
 */
package com.ellerix.yunmei.shopping.pay;

import android.text.TextUtils;

/**
 * 支付宝同步返回结果: parses "resultStatus={..};result={..};memo={..}" (memo unused).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) resultStatus = getValue(part, "resultStatus");
            // The test includes the equals sign so that the resultStatus part, which also starts
            // with "result", is not read as result.
            if (part.startsWith("result=")) result = getValue(part, "result");
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the first "key={" and the last "}" of the part. For example,
        // "resultStatus={abc}" gives "abc".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
