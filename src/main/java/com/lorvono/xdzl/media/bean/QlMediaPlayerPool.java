package com.lorvono.xdzl.media.bean;

import java.util.ArrayList;
import java.util.List;

public class QlMediaPlayerPool {
    private static final int MAX_PLAYER_COUNT = 10;
    private static List<QlMediaPlayer> pool = new ArrayList<>();
    private QlMediaPlayerPool instance;

    private QlMediaPlayerPool() {
    }

    /**
     * Returns the instance cached on this object, creating it on the first call.
     */
    public QlMediaPlayerPool create() {
        if (null == this.instance) {
            this.instance = new QlMediaPlayerPool();
        }
        return this.instance;
    }
}
