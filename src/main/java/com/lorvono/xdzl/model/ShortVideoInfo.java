/*
 * Models one short video: its base details and a list of playable renditions, filled by fastjson
 * from a JSONObject whose keys the JSONField annotations name. The from method converts the
 * object, and the selection methods then work on the playInfo array. getPlayUrl and
 * getBestPlayInfo share one order of preference. They first try the m3u8 renditions, taking the
 * one whose definition is FD or else the first m3u8 entry. With no m3u8 entry, they take the first
 * FD rendition of the whole list, or else its first element.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class ShortVideoInfo {
    public static class BaseInfo {
        @JSONField(name = "video_id")
        private String videoId;
        private String title;
        @JSONField(name = "cover_u_r_l")
        private String cover;
        private Double duration;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public Double getDuration() {
            return duration;
        }

        public void setDuration(Double duration) {
            this.duration = duration;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }

    /**
     * One rendition of the video; format and definition are the two fields the selection methods
     * match on, and url is read from play_u_r_l.
     */
    public static class PlayInfo {
        private Float bitrate;
        private String definition;
        @JSONField(name = "play_u_r_l")
        private String url;
        private Integer fps;
        private Float width;
        private Float height;
        private String format;
        private Integer encrypt;
        private Float duration;
        private Integer size;

        public Float getBitrate() {
            return bitrate;
        }

        public void setBitrate(Float bitrate) {
            this.bitrate = bitrate;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getFps() {
            return fps;
        }

        public void setFps(Integer fps) {
            this.fps = fps;
        }

        public Float getWidth() {
            return width;
        }

        public void setWidth(Float width) {
            this.width = width;
        }

        public Float getHeight() {
            return height;
        }

        public void setHeight(Float height) {
            this.height = height;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public Integer getEncrypt() {
            return encrypt;
        }

        public void setEncrypt(Integer encrypt) {
            this.encrypt = encrypt;
        }

        public Float getDuration() {
            return duration;
        }

        public void setDuration(Float duration) {
            this.duration = duration;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }
    }

    @JSONField(name = "video_base")
    private BaseInfo baseInfo;
    @JSONField(name = "play_info_list")
    private PlayInfo[] playInfo;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public PlayInfo[] getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayInfo[] playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Returns null for a null argument; otherwise fastjson maps the whole object, and keys absent
     * from it leave their fields null.
     */
    public static ShortVideoInfo from(JSONObject jsonObject) {
        if (jsonObject != null) {
            return jsonObject.toJavaObject(ShortVideoInfo.class);
        }
        return null;
    }

    /**
     * Keeps the entries whose format is exactly the text m3u8, case-sensitive, in their original
     * order; it needs playInfo to be non-null, which getPlayUrl checks before calling it.
     */
    public PlayInfo[] getM3u8Infos() {
        return Arrays.stream(getPlayInfo()).filter(x -> VideoFormat.m3u8.toString().equals(x.format)).toArray(PlayInfo[]::new);
    }

    /**
     * Same filter as getM3u8Infos but on a definition equal to FD; a null definition never
     * matches, because equals is called on the constant's text.
     */
    public PlayInfo[] getFDInfos() {
        return Arrays.stream(getPlayInfo()).filter(x -> Definition.FD.toString().equals(x.definition)).toArray(PlayInfo[]::new);
    }

    /**
     * Worked case: entries [mp4 FD, m3u8 LD, m3u8 FD] give the m3u8 list [m3u8 LD, m3u8 FD], and
     * the FD filter picks the third entry's url. Entries [mp4 LD, mp4 SD] have no m3u8 and no FD,
     * so the first entry's url is returned. A null or empty list returns null.
     */
    public String getPlayUrl() {
        PlayInfo[] playInfos = getPlayInfo();
        if (ArrayUtils.isNotEmpty(playInfos)) {
            PlayInfo[] m3u8Infos = getM3u8Infos();
            if (ArrayUtils.isNotEmpty(m3u8Infos)) {
                return Arrays.stream(m3u8Infos).filter(x -> Definition.FD.toString().equals(x.definition)).findFirst()
                        .orElse(m3u8Infos[0]).getUrl();
            }
            return Arrays.stream(playInfos).filter(x -> Definition.FD.toString().equals(x.definition)).findFirst()
                    .orElse(playInfos[0]).getUrl();
        }
        return null;
    }

    /**
     * Makes the same choice as getPlayUrl but returns the whole PlayInfo, so callers can read
     * size, resolution or bitrate; keep the two methods in step when changing the preference.
     */
    public PlayInfo getBestPlayInfo() {
        PlayInfo[] playInfos = getPlayInfo();
        if (ArrayUtils.isNotEmpty(playInfos)) {
            PlayInfo[] m3u8Infos = getM3u8Infos();
            if (ArrayUtils.isNotEmpty(m3u8Infos)) {
                return Arrays.stream(m3u8Infos).filter(x -> Definition.FD.toString().equals(x.definition)).findFirst()
                        .orElse(m3u8Infos[0]);
            }
            return Arrays.stream(playInfos).filter(x -> Definition.FD.toString().equals(x.definition)).findFirst()
                    .orElse(playInfos[0]);
        }
        return null;
    }

    /**
     * Both enums are matched through toString, which yields the constant name, so renaming FD or
     * m3u8 changes which JSON values are accepted.
     */
    enum Definition {
        FD
    }

    enum VideoFormat {
        m3u8
    }
}
