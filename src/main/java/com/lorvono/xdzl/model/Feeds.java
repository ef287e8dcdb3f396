/*
 * Feed-record model built from fastjson objects. from(JSONObject) copies the first image url out
 * of basic.images into image before binding the object to a Feeds, and from(JSONArray) does that
 * for each element and then parses each non-blank msg string into a FeedsMessage. Annotated fields
 * bind snake_case keys, and FeedsType maps the numeric feeds_type to a named kind.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lorvono.xdzl.ui.views.live.FeedsBasicInfo;
import com.lorvono.xdzl.ui.views.live.FeedsUser;

import org.apache.commons.lang3.StringUtils;

public class Feeds {

    /**
     * Bound from the basic key; from(JSONObject) also reads its images to set image.
     */
    private FeedsBasicInfo basic; // basic JSON中的信息

    private long id; // 记录id

    private FeedsUser user;

    private String tag; // 记录的标签

    private long cdate; // 记录创建的时间

    private String msg; // 记录的message内容

    @JSONField(name = "owner_uid")
    private Long ownerUid;

    @JSONField(name = "owner_name")
    private String ownerName;

    /**
     * Boxed, so a missing comment_num stays null; getCommentNum unboxes it.
     */
    @JSONField(name = "comment_num")
    private Integer commentNum; // 评论数


    private String name; // 名称

    @JSONField(name = "feeds_type")
    private Integer feedsType;

    private long edate; // 最后修改的时间

    private String image;

    private String ext;

    private Long attribute; // 属性

    @JSONField(name = "msg_type")
    private Integer msgType; // 类型

    private int status;

    private Item refer;

    /**
     * Filled by from(JSONArray) by parsing msg; from(JSONObject) used alone does not parse msg.
     */
    private FeedsMessage feedsMessage;

    private String[] images;

    public FeedsUser getUser() {
        return user;
    }

    public void setUser(FeedsUser user) {
        this.user = user;
    }

    public Long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(Long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public FeedsBasicInfo getBasic() {
        return basic;
    }

    public void setBasic(FeedsBasicInfo basic) {
        this.basic = basic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static Feeds[] from(JSONArray array) {
        // A null array gives null rather than an empty array.
        if (array == null) {
            return null;
        }
        // parse data
        return array.stream()
                .map(a -> Feeds.from((JSONObject) a))
                .map(feed -> {
                    // A blank or null msg leaves feedsMessage untouched.
                    if (StringUtils.isNotBlank(feed.msg)) {
                        feed.feedsMessage = JSON.parseObject(feed.msg, FeedsMessage.class);
                    }
                    return feed;
                })
                .toArray(Feeds[]::new);
    }

    public static Feeds from(JSONObject object) {
        if (object != null) {
            JSONObject basic;
            // The assignment inside the condition both fetches basic and skips the image step when
            // it is absent.
            if ((basic = (JSONObject) object.get("basic")) != null) {
                JSONArray images;
                // Only the first entry is used, and only when the list is non-empty; e.g. images
                // [{url:a},{url:b}] sets image to a.
                if ((images = basic.getJSONArray("images")) != null && images.size() > 0) {
                    // 第一张图片作为封面
                    String url = ((JSONObject) images.get(0)).getString("url");
                    // This writes into the caller's JSONObject, so the passed object gains an
                    // image key.
                    object.put("image", url);
                }
            }
            // Binding happens after the put, so the copied url lands in the image field.
            return object.toJavaObject(Feeds.class);
        }
        return null;
    }

    public FeedsType getFeedsType() {
        // Unboxes feedsType, so the field must be set; an unmatched code gives null.
        return FeedsType.get(feedsType);
    }

    public void setFeedsType(int feedsType) {
        this.feedsType = feedsType;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public long getEdate() {
        return edate;
    }

    public void setEdate(long edate) {
        this.edate = edate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Unboxes the Long attribute, so it must be set before reading.
     */
    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    /**
     * msgType is boxed; reading it unboxed needs it set.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getCdate() {
        return cdate;
    }

    public void setCdate(long cdate) {
        this.cdate = cdate;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Item getRefer() {
        return refer;
    }

    public void setRefer(Item refer) {
        this.refer = refer;
    }

    public FeedsMessage getFeedsMessage() {
        return feedsMessage;
    }

    public void setFeedsMessage(FeedsMessage feedsMessage) {
        this.feedsMessage = feedsMessage;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    /**
     * Named feed kinds keyed by their numeric code, each with a display name.
     */
    public enum FeedsType {

        ITEM(1, "商品活动"),

        STEPWISE(16, "阶梯价"),

        LIVE(23, "直播"),

        FACTORY_DIRECT(13, "分销");

        final private int type;
        final private String cname;

        FeedsType(int type, String cname) {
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
         * Linear scan over all constants; e.g. 23 gives LIVE, and a code none of them has, such as
         * 2, gives null.
         */
        public static FeedsType get(int type) {
            FeedsType[] values = FeedsType.values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].type == type) {
                    return values[i];
                }
            }
            return null;
        }
    }

}
