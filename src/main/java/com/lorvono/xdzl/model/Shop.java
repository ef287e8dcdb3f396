/*
 * Holds one shop record mapped by fastjson, with JSONField annotations binding fields to JSON keys
 * that differ from the Java names. Most members are plain accessors, but two do work.
 * getDescription turns the stored description text into a Description object on each call.
 * getShopTypeCN turns the numeric type into a Chinese label using the codes in ShopType. The
 * getter never hands back the raw description string, only its parsed form.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import org.apache.commons.lang3.StringUtils;

public class Shop {
    /**
     * Primitive ids, so a value missing from the JSON leaves 0 rather than null.
     */
    private long id;
    private long uid;
    private String shopName;
    private String picValue;
    private String address;
    private String openCode;
    /**
     * Numeric shop type code that getShopTypeCN checks against ShopType values; it stays 0 when
     * the JSON omits it.
     */
    private int type;
    private String description;
    private String pid;
    /**
     * This key and the IS_MI_HUIYUAN one below are upper case, unlike the snake_case keys used
     * elsewhere.
     */
    @JSONField(name = "IS_B2B_SHOP")
    private Boolean isB2bShop; // 是否是 b2b 商家
    @JSONField(name = "user_cashier")
    private Boolean useCashier; // 是否启用收银台
    /**
     * Unlike the neighbouring flags, this one is a String, so its value is kept as text rather
     * than as a Boolean.
     */
    @JSONField(name = "is_b2c_shop")
    private String isB2cShop; // 是否是 b2c 商家
    private String tag;
    private String level;
    @JSONField(name = "vip_value")
    private String vipValue;
    @JSONField(name = "spot_code")
    private String spotCode;
    @JSONField(name = "time_colse")
    private String timeClose;
    private String lng;
    @JSONField(name = "shop_item")
    private String shopItem;
    private Long assurance;
    @JSONField(name = "contact_phone")
    private String contactPhone;
    @JSONField(name = "IS_MI_HUIYUAN")
    private Boolean isMiHuiyuan;
    @JSONField(name = "proxy_distribution")
    private Boolean proxyDistribution; // 是否是代理商
    private String contact;
    @JSONField(name = "provider_store")
    private Boolean providerStore; // 是否是供货商店
    @JSONField(name = "like_store")
    private Boolean likeStore;
    /**
     * Boxed, so null tells an absent status apart from a status of 0.
     */
    @JSONField(name = "status")
    private Integer status;

    public Boolean getProviderStore() {
        return providerStore;
    }

    public void setProviderStore(Boolean providerStore) {
        this.providerStore = providerStore;
    }

    public Boolean getLikeStore() {
        return likeStore;
    }

    public void setLikeStore(Boolean likeStore) {
        this.likeStore = likeStore;
    }

    public Long getAssurance() {
        return assurance;
    }

    public void setAssurance(Long assurance) {
        this.assurance = assurance;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getB2bShop() {
        return isB2bShop;
    }

    public void setB2bShop(Boolean b2bShop) {
        isB2bShop = b2bShop;
    }

    public Boolean getUseCashier() {
        return useCashier;
    }

    public void setUseCashier(Boolean useCashier) {
        this.useCashier = useCashier;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getShopItem() {
        return shopItem;
    }

    public void setShopItem(String shopItem) {
        this.shopItem = shopItem;
    }

    public String getIsB2cShop() {
        return isB2cShop;
    }

    public void setIsB2cShop(String isB2cShop) {
        this.isB2cShop = isB2cShop;
    }

    public String getSpotCode() {
        return spotCode;
    }

    public void setSpotCode(String spotCode) {
        this.spotCode = spotCode;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVipValue() {
        return vipValue;
    }

    public void setVipValue(String vipValue) {
        this.vipValue = vipValue;
    }

    public String getTimeClose() {
        return timeClose;
    }

    public void setTimeClose(String timeClose) {
        this.timeClose = timeClose;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Boolean getProxyDistribution() {
        return proxyDistribution;
    }

    public void setProxyDistribution(Boolean proxyDistribution) {
        this.proxyDistribution = proxyDistribution;
    }

    public Boolean getMiHuiyuan() {
        return isMiHuiyuan;
    }

    public void setMiHuiyuan(Boolean miHuiyuan) {
        isMiHuiyuan = miHuiyuan;
    }

    /**
     * Parses the stored JSON text into a new Description on every call, so changes to the returned
     * object are not written back to description. Null, empty or whitespace-only text returns
     * null; with one argument isNoneBlank behaves like isNotBlank. Malformed JSON makes fastjson
     * throw rather than return null.
     */
    public Description getDescription() {
        if (StringUtils.isNoneBlank(description)) {
            return JSON.parseObject(description, Description.class);
        }
        return null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOpenCode() {
        return openCode;
    }

    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPicValue() {
        return picValue;
    }

    public void setPicValue(String picValue) {
        this.picValue = picValue;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Compares type against four ShopType codes in turn and returns the matching label: 2 gives
     * supplier, 1 retail store, 101 directly administered store and 21 chain store. Any other
     * value, including ShopType.base (9) and the default 0, gives an empty string. Example: type
     * 101 returns 直辖店.
     */
    public String getShopTypeCN() {
        if (ShopType.provider.getType() == type) {
            return "供货商";
        } else if (ShopType.store.getType() == type) {
            return "零售店";
        } else if (ShopType.carrierStore.getType() == type) {
            return "直辖店";
        } else if (ShopType.chainProvider.getType() == type) {
            return "连锁店";
        }
        return "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
