/*
 * Public-field pair of a clip name and an integer time value.
 */
package com.lorvono.xdzl.model;

public class VideoClipTimeItem {
    public String name;
    public int time;
}
