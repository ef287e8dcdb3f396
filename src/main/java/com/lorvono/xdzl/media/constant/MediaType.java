/*
 * Classifies a file path as video or image by the text after its last dot, and builds the two
 * yes-or-no checks on that result.
 */
package com.lorvono.xdzl.media.constant;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class MediaType {
    public static final String[] VIDEO_TYPES = {"mp4","m4a","av","avi","mov","wav","rmvb","mpa","flv","rm","mkv"};
    public static final String[] IMAGE_TYPES = {"png","jpg","jpeg","gif","bmp","tiff","svg"};
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    /**
     * Returns "" for a blank path or an unknown suffix. The match is case-sensitive, so "clip.mov"
     * gives "video" but "clip.MOV" gives "". A path with no dot is its own suffix, so "mp4" alone
     * counts as video.
     */
    public static String getType(String path){
        String result = "";
        if(StringUtils.isNotBlank(path) ) {
            String[] split = path.split("\\.");
            if (ArrayUtils.isNotEmpty(split)) {
                String suffix = split[split.length - 1];
                if (ArrayUtils.contains(VIDEO_TYPES, suffix)) {
                    result = VIDEO;
                } else if (ArrayUtils.contains(IMAGE_TYPES, suffix)) {
                    result = IMAGE;
                }
            }
        }
        return result;
    }
    public static boolean isImagePath(String path){
        return IMAGE.equals(getType(path));
    }
    public static boolean isVideoPath(String path){
        return VIDEO.equals(getType(path));
    }
}
