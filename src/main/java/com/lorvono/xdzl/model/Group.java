package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSON;
import com.lorvono.xdzl.constants.UserConst;

import org.apache.commons.lang3.StringUtils;

/**
 * The group (company or individual) the user currently acts for. The web layer stores it as JSON
 * through DataFeatureImpl.changeGroup; materials carry their owner group.
 */
public class Group {

    private long id;
    private int type;
    private String name;
    private String shortName;
    private String groupName;
    private String logo;
    private long ownerId;

    /**
     * Null when no group has been chosen.
     */
    public static Group loadFromContext() {
        return JSON.parseObject(Context.getGroup(), Group.class);
    }

    public boolean isIndividual() {
        return type == UserConst.GroupType.individual.getValue();
    }

    /**
     * The short name, else the name, else the group name.
     */
    public String getBestName() {
        if (StringUtils.isNotBlank(shortName)) {
            return shortName;
        }
        if (StringUtils.isNotBlank(name)) {
            return name;
        }
        return groupName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
}
