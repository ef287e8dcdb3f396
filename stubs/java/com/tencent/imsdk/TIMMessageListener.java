// Stand-in for the Tencent IM SDK 4.x (its core is native): a local in-process group store.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returning true stops the later listeners from receiving the same messages. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
