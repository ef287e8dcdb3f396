/*
 * Declares product constants as MEnum values built by MEnum.create from a code string, a numeric
 * id and a display label.
 */
package com.lorvono.xdzl.constants;

/**
 * 
 * 产品常量
 *
 */
public class ProductConstants extends MEnum {

	/**
	  * 三叶演播厅产品
	 */
	public static final MEnum SANYE_PROGRAM = MEnum.create("SANYE_PROGRAM_10G_2H", 20133, "三叶演播厅（10G存储 2小时直播）");

	public static final MEnum ZHINV_MICRO_MARKING = MEnum.create("ZHINV_MICRO_MARKTING", 20127,"三叶演播厅（10G存储 2小时直播）");

}
