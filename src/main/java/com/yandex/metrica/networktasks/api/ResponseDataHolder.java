/*
 * Mutable slot for a response's status code, headers and body, paired with a checker that decides
 * whether a status code counts as valid. The fields hold 0 or null until filled.
 */
package com.yandex.metrica.networktasks.api;

import java.util.List;
import java.util.Map;

public final class ResponseDataHolder {
    public int responseCode;
    public Map<String, List<String>> responseHeaders;
    public byte[] responseData;
    public final ResponseValidityChecker responseValidityChecker;

    public ResponseDataHolder(ResponseValidityChecker responseValidityChecker) {
        this.responseValidityChecker = responseValidityChecker;
    }

    public interface ResponseValidityChecker {
        boolean isResponseValid(int responseCode);
    }
}
