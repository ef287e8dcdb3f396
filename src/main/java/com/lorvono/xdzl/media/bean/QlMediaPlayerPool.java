/*
 * A lazily created single instance, alongside a static player list and a maximum count of 10.
 * Neither the list nor the maximum is read in this class.
 */
package com.lorvono.xdzl.media.bean;

import java.util.ArrayList;
import java.util.List;

public class QlMediaPlayerPool {
    private static final int MAX_PLAYER_COUNT = 10;
    private static List<QlMediaPlayer> pool = new ArrayList<>();
    private static QlMediaPlayerPool instance;

    private QlMediaPlayerPool() {
    }

    /**
     * Returns the one instance, creating it on the first call.
     */
    public static QlMediaPlayerPool create() {
        if (null == instance) {
            instance = new QlMediaPlayerPool();
        }
        return instance;
    }
}
