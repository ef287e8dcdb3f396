// Stand-in for the Tencent LiteAV live pusher SDK (a camera device and a stream server): the push settings
// (the app only ever uses the defaults).
package com.tencent.rtmp;

public class TXLivePushConfig {
}
