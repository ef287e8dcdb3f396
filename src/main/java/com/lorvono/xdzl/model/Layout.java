package com.lorvono.xdzl.model;

/**
 * Description 布局类
 */
public class Layout {
}
