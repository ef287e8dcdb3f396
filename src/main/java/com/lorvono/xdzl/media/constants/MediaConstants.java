/*
 * Holds media constants: a three-second item length and two MEnum-based constant sets, one for
 * track kind and one for player status.
 */
package com.lorvono.xdzl.media.constants;

import com.lorvono.xdzl.constants.MEnum;

public class MediaConstants {
    public static final int PER_ITEM_SECONDS = 3;

    /**
     * Each constant is built by MEnum's create from a key, a number and a Chinese label. The cast
     * requires create to return an instance of the calling subclass.
     */
    public static class TrackMimeType extends MEnum<TrackMimeType> {
        public static final TrackMimeType VIDEO = (TrackMimeType) create("video", 1, "视频");
        public static final TrackMimeType AUDIO = (TrackMimeType) create("audio", 0, "音频");

    }

    public static class PlayerStatus extends MEnum<PlayerStatus> {
        public static final PlayerStatus PLAY = (PlayerStatus) create("PLAY", 1, "播放");
        public static final PlayerStatus PAUSE = (PlayerStatus) create("PAUSE", 0, "暂停");
        public static final PlayerStatus STOP = (PlayerStatus) create("STOP", -1, "停止");
    }
}
