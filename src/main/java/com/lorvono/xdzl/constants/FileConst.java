/*
 * Turns file-type strings into display labels and picks out video types, using Apache Commons
 * EnumUtils to test whether a string names an enum constant. getFileCnName matches the string
 * exactly against FileType, while isVideo lowercases it first and checks VideoFileType. So "MP4"
 * counts as a video but gets an empty label.
 */
package com.lorvono.xdzl.constants;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 文件类型
 */
public class FileConst {

    /**
     * 视频文件
     */
    public enum VideoFileType {
        //注意，对象名称不能修改大小写，否者下边EnumUtils.isValidEnum()校验失效
        mp4, flv, mov, mpeg, swf, wav, rmvb, rtmp, amv, mtv, avi, dmv
    }

    public enum FileType {
        sy,
        pdf,
        xls,
        xlsx,
        mp4,
        flv,
        mov,
        mpeg,
        swf,
        wav,
        rmvb,
        rtmp,
        amv,
        mtv,
        avi,
        dmv
    }

    /**
     * 根据文件类型返回显示的中文名称
     */
    public static String getFileCnName(String fileType){
        // isValidEnum returns false for null or unknown names, so valueOf below cannot throw; for
        // example, "docx" returns the empty string.
        if (EnumUtils.isValidEnum(FileType.class, fileType)){
            switch (FileType.valueOf(fileType)){
                case sy:
                    return "电子册";
                case pdf:
                    return "PDF";
                case xls:
                case xlsx:
                    return "电子表格";
                case mp4:
                case flv:
                case mov:
                case mpeg:
                case swf:
                case wav:
                case rmvb:
                case rtmp:
                case amv:
                case mtv:
                case avi:
                case dmv:
                    return "短视频";
                // Every FileType constant has a case above, so this branch runs only if a constant
                // is added without one.
                default:
                    return "";
            }
        }else {
            return "";
        }

    }



    /**
     * 根据文件类型，判断是否是视频文件
     */
    public static boolean isVideo(String fileType) {
        // isNotBlank rejects null, empty and whitespace-only strings before toLowerCase is called,
        // so " " returns false.
        if (StringUtils.isNotBlank(fileType)) {
            return EnumUtils.isValidEnum(VideoFileType.class, fileType.toLowerCase());
        }
        return false;
    }
}
