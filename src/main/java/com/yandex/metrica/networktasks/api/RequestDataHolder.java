/*
 * Mutable request parts for a network task: the method, defaulting to GET; headers with several
 * values per name; an optional POST body; and a send time and timezone that stay null until set.
 */
package com.yandex.metrica.networktasks.api;

import java.util.HashMap;
import java.util.List;

public final class RequestDataHolder {
    public NetworkTask.Method method = NetworkTask.Method.GET;
    public final HashMap<String, List<String>> headers = new HashMap<String, List<String>>();
    public byte[] postData;
    public Long sendTimestamp;
    public Integer sendTimezone;
}
