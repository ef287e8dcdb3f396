/*
 * Product model bound from a fastjson object by from, which returns null for null input. Fields
 * with @JSONField read snake_case keys such as shop_id or sale_rule_do; the rest bind by their own
 * names. DiscountType turns the stored int discount code into a named kind, or null when no
 * constant carries that code.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 商品描述
 */
public class Item {

    /**
     * Primitive ids read 0 when the key is missing.
     */
    private long id;

    @JSONField(name = "shop_id")
    private long shopId;

    // 售价
    private int price;

    /**
     * Bound from promotion_title.
     */
    @JSONField(name = "promotion_title")
    private String promotionTitle;

    /**
     * Bound from category_id; primitive, so 0 when absent.
     */
    @JSONField(name = "category_id")
    private int categoryId;

    @JSONField(name = "image_value")
    private String imageValue;

    /**
     * The *_value fields are kept as strings exactly as received, separate from the int price.
     */
    @JSONField(name = "cost_price_value")
    private String costPriceValue;

    @JSONField(name = "spot_price_value")
    private String spotPriceValue;

    @JSONField(name = "price_value")
    private String priceValue;

    /**
     * Stored as the raw int; getDiscountType converts it on each read.
     */
    @JSONField(name = "discount_type")
    private int discountType;

    /**
     * Display name sent alongside the code, independent of DiscountType's own cname.
     */
    @JSONField(name = "discount_type_cname")
    private String discountTypeCname;

    private String unit;

    private String imgUrl;

    /**
     * Bound under the plain key itemName.
     */
    private String itemName;

    /**
     * Bound from order_num; 0 when the key is missing.
     */
    @JSONField(name = "order_num")
    private int orderNum;// 已经订购的商品

    /**
     * Nested object under sale_rule_do, bound to ItemSaleRule.
     */
    @JSONField(name = "sale_rule_do")
    private ItemSaleRule saleRule;

    private String spec;    // 规格

    private String origin;

    private String sin; // 商品编码

    /**
     * Boxed, so it stays null when the key is absent; getAttribute returns it as is.
     */
    private Long attribute; // 属性

    /**
     * Primitive int, so it reads 0 unless the JSON or setNum sets it.
     */
    private int num; // 数量 -- 自定义

    /**
     * Primitive, defaulting to 0 when the key is absent.
     */
    private int storage;

    /**
     * Primitive boolean, false when absent.
     */
    private boolean wholesale;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public Long getAttribute() {
        return attribute;
    }

    public void setAttribute(Long attribute) {
        this.attribute = attribute;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public static Item from(JSONObject object) {
        // Null input gives null instead of an empty Item.
        if (object != null) {
            return object.toJavaObject(Item.class);
        }
        return null;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public ItemSaleRule getSaleRule() {
        return saleRule;
    }

    public void setSaleRule(ItemSaleRule saleRule) {
        this.saleRule = saleRule;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSin() {
        return sin;
    }

    public void setSin(String sin) {
        this.sin = sin;
    }

    public String getCostPriceValue() {
        return costPriceValue;
    }

    public void setCostPriceValue(String costPriceValue) {
        this.costPriceValue = costPriceValue;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getImageValue() {
        return imageValue;
    }

    public void setImageValue(String imageValue) {
        this.imageValue = imageValue;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getSpotPriceValue() {
        return spotPriceValue;
    }

    public void setSpotPriceValue(String spotPriceValue) {
        this.spotPriceValue = spotPriceValue;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDiscountTypeCname() {
        return discountTypeCname;
    }

    public void setDiscountTypeCname(String discountTypeCname) {
        this.discountTypeCname = discountTypeCname;
    }

    public DiscountType getDiscountType() {
        // A value with no matching constant, including the default 0, yields null, so callers must
        // check.
        return DiscountType.get(discountType);
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isWholesale() {
        return wholesale;
    }

    public void setWholesale(boolean wholesale) {
        this.wholesale = wholesale;
    }

    /**
     * Discount kinds with their numeric codes and display names; only codes 4 and 10 are known.
     */
    public enum DiscountType {

        LIMIT(4, "限购"),

        GROUP_ON(10, "团购");

        final private int type;
        final private String cname;

        DiscountType(int type, String cname) {
            this.type = type;
            this.cname = cname;
        }

        public int getType() {
            return type;
        }

        public String getCname() {
            return cname;
        }

        /**
         * Linear scan; e.g. 10 gives GROUP_ON and 4 gives LIMIT.
         */
        public static DiscountType get(int type) {
            DiscountType[] values = DiscountType.values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].type == type) {
                    return values[i];
                }
            }
            return null;
        }
    }
}
