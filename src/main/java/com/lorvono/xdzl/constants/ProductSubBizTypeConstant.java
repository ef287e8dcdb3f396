package com.lorvono.xdzl.constants;

/**
 * 
 * 商品子业务分类
 *
 */
public class ProductSubBizTypeConstant extends MEnum {
	/**
	 * 订购标识
	 */
	public static final ProductSubBizTypeConstant ORDER = (ProductSubBizTypeConstant) create("ORDER", 1, "订购");

	/**
	 * 续订标识
	 */
	public static final ProductSubBizTypeConstant RENEW = (ProductSubBizTypeConstant) create("RENEW", 2, "续订");

	/**
	 * 升级标识
	 */
	public static final ProductSubBizTypeConstant UPGRATE = (ProductSubBizTypeConstant) create("UPGRATE", 3, "升级");

	/**
	 * 后台新增标识
	 */
	public static final ProductSubBizTypeConstant BACKEND_ADD = (ProductSubBizTypeConstant) create("BACKEND_ADD", 4,
			"后台新增");

	/**
	 * 后台续订标识
	 */
	public static final ProductSubBizTypeConstant BACKEND_RENEW = (ProductSubBizTypeConstant) create("BACKEND_RENEW",
			5, "后台续订");

	/**
	 * 后台审核通过标识
	 */
	public static final ProductSubBizTypeConstant BACKEND_ACCEPT = (ProductSubBizTypeConstant) create("BACKEND_ACCEPT",
			6, "后台审核通过");

	/**
	 * 试用标识
	 */
	public static final ProductSubBizTypeConstant TRIAL = (ProductSubBizTypeConstant) create("TRIAL", 9, "试用");

}
