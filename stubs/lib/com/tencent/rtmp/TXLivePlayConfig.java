// Stands in for the Tencent LiteAV player's TXLivePlayConfig (native SDK, not served): cache times and the request headers for the stream.
package com.tencent.rtmp;

import java.util.HashMap;
import java.util.Map;

public class TXLivePlayConfig {

    boolean autoAdjustCacheTime;
    float maxAutoAdjustCacheTime = 5f;
    float minAutoAdjustCacheTime = 1f;
    Map<String, String> headers = new HashMap<>();

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        autoAdjustCacheTime = autoAdjust;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }
}
