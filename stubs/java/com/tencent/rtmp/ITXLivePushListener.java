// Stand-in for the Tencent LiteAV live pusher SDK (a camera device and a stream server): the push listener.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
