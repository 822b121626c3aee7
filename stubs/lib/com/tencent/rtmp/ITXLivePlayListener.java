// Stands in for the Tencent LiteAV player's ITXLivePlayListener (native SDK, not served): hears player events.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
