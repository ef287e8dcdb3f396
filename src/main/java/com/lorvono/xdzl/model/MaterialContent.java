/*
 * Models one material item that fastjson builds from JSON, after which dealMaterial completes it
 * by deriving the editable and root flags, the file type with its leading dot, the .sy flag and a
 * default cover. Every from overload parses first and runs dealMaterial second, so the derived
 * fields are only right on objects made through from. Display helpers read this state: the owner
 * name by owner type, the file type label, and the video and live checks. toRes turns the item
 * into the small map that addMaterial sends as a resource payload.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.constants.FileConst;
import com.lorvono.xdzl.constants.MaterialConst;
import com.lorvono.xdzl.constants.UserConst;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MaterialContent {
    private long id;
    private String name;
    private String description;
    private String location;
    private long startTime;
    private long endTime;
    private String tag;
    // 权限位
    private Long ipermission;


    private long ownerGid;
    private int ownerType;

    // 管理者ID
    private long managerUid;

    /**
     * When set, this overrides ipermission for the editable and root flags in dealMaterial.
     */
    private IPermissions iPermissions;

    private String etag;

    //图片路径
    private String images;
    // 封面路径
    private String cover;

    /**
     * Extension with a leading dot, e.g. ".mp4". dealMaterial overwrites it from the name whenever
     * the name contains a dot; otherwise the value bound from JSON stays.
     */
    private String fileType;
    private String source;

    /**
     * Read by getOwnerName only when ownerType is the group owner type.
     */
    private Group ownerGroup;
    // 管理者
    private Manager manager;
    // 是否有编辑权限
    private boolean editable;
    // 是否拥有者
    private boolean isRoot;
    // 是否 .sy 源文件
    private boolean isFileTypeSy;
    // 属性
    private long attribute;

    /**
     * Boxed so an absent value stays null. from(Map) fills it from the snake-case is_default key.
     */
    private Integer isDefault;

    /**
     * Strips one leading dot, so ".mp4" is checked as "mp4". A null file type is never a video.
     */
    public boolean isVideo() {
        if(fileType != null) {
            return FileConst.isVideo(fileType.replaceFirst("^\\.", ""));
        }
        return false;
    }

    /**
     * For group owners it returns the first non-blank of short name, name and group name, or the
     * last one even if that is blank. For other owner types it returns the manager's name. It
     * returns an empty string when the group or manager is not set.
     */
    public String getOwnerName() {
        if(ownerType == UserConst.OwnerType.group.getValue()) {
            if (ownerGroup != null) {
                String groupName = ownerGroup.getShortName();
                if (StringUtils.isBlank(groupName)) {
                    groupName = ownerGroup.getName();
                }
                if (StringUtils.isBlank(groupName)) {
                    groupName = ownerGroup.getGroupName();
                }
                return groupName;
            }
        }else {
            if(manager != null) {
                return manager.getName();
            }
        }
        return "";
    }

    /**
     * Tests the attribute value against the Live attribute constant.
     */
    public boolean isLive() {
        return MaterialConst.Attribute.Live.isIn(attribute);
    }


    /**
     * Uses the same dot stripping as isVideo. Without a file type it returns a fixed default
     * label.
     */
    public String getFileTypeCn() {
        if(fileType != null) {
            return FileConst.getFileCnName(fileType.replaceFirst("^\\.", ""));
        }
        return "宣传文件";
    }


    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Copies is_default to the isDefault key in the caller's map, which is changed in place. It
     * then goes through the JSON string overload so that dealMaterial still runs.
     */
    public static MaterialContent from(Map dictionary) {
        Integer isDefault = (Integer)dictionary.get("is_default");
        if(isDefault != null) {
            dictionary.put("isDefault", isDefault);
        }
        return MaterialContent.from(JSON.toJSONString(dictionary));
    }

    /**
     * Binds the object with fastjson, then derives the flags, file type and cover.
     */
    public static MaterialContent from(JSONObject object) {
        MaterialContent  materialContent = object.toJavaObject(MaterialContent.class);
        dealMaterial(materialContent);
        return materialContent;
    }

    /**
     * The resource id overrides any id inside resInfo. Returns null when resInfo is null or parses
     * to null.
     */
    public static MaterialContent from(Res res) {
        String resInfo = res.getResInfo();
        if(resInfo != null) {
            MaterialContent materialContent = JSON.parseObject(resInfo, MaterialContent.class);
            if(materialContent != null) {
                materialContent.setId(res.getResId());
                dealMaterial(materialContent);
            }
            return materialContent;
        }
        return null;
    }


    /**
     * Blank input returns null without reaching the parser.
     */
    public static MaterialContent from(String json) {
        if(StringUtils.isNotBlank(json)) {
            MaterialContent materialContent = JSON.parseObject(json, MaterialContent.class);
            dealMaterial(materialContent);
            return materialContent;
        }
        return null;
    }

    /**
     * Fills the derived fields after binding. A null argument is ignored.
     */
    private static void dealMaterial(MaterialContent materialContent) {
        if(materialContent == null) return;

        // iPermissions takes precedence over ipermission. When neither is set, editable and isRoot
        // keep whatever the JSON set through their setters.
        if(materialContent.iPermissions != null) {
            materialContent.editable = materialContent.iPermissions.getEditContent() == 1;
            materialContent.isRoot = Boolean.TRUE.equals(materialContent.iPermissions.getRoot());
        } else if(materialContent.ipermission != null) {
            materialContent.editable = MaterialConst.Permission.Editable.isIn(materialContent.ipermission);
            materialContent.isRoot = MaterialConst.Permission.Root.isIn(materialContent.ipermission);
        }

        String name = materialContent.name;
        if(StringUtils.isNotBlank(name)) {
            // The last dot-separated part becomes the type. For example, "report.v2.SY" splits
            // into report, v2 and SY, giving ".SY", which lowercases to ".sy" and sets
            // isFileTypeSy.
            if (name.contains(".")) {
                String[] names = name.split("\\.");
                materialContent.fileType = "." + names[names.length - 1];
                materialContent.isFileTypeSy = materialContent.fileType.toLowerCase().equals(".sy");
            }
        }

        // A cover that is already present is kept. Otherwise the first comma-separated image is
        // used, so "a.jpg,b.jpg" gives "a.jpg".
        if(StringUtils.isBlank(materialContent.cover)) {
            if(StringUtils.isNotBlank(materialContent.images)) {
                materialContent.cover = materialContent.images.split(",")[0];
            }
        }
    }



    public Group getOwnerGroup() {
        return ownerGroup;
    }

    public void setOwnerGroup(Group ownerGroup) {
        this.ownerGroup = ownerGroup;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public long getOwnerGid() {
        return ownerGid;
    }

    public void setOwnerGid(long ownerGid) {
        this.ownerGid = ownerGid;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public long getManagerUid() {
        return managerUid;
    }

    public void setManagerUid(long managerUid) {
        this.managerUid = managerUid;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }

    public boolean isFileTypeSy() {
        return isFileTypeSy;
    }

    public void setFileTypeSy(boolean fileTypeSy) {
        isFileTypeSy = fileTypeSy;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public IPermissions getiPermissions() {
        return iPermissions;
    }

    public void setiPermissions(IPermissions iPermissions) {
        this.iPermissions = iPermissions;
    }

    public Long getIpermission() {
        return ipermission;
    }

    public void setIpermission(Long ipermission) {
        this.ipermission = ipermission;
    }

    public Manager getManager() {
        return manager;
    }

    public void setManager(Manager manager) {
        this.manager = manager;
    }

    /**
     * Null when no manager is set.
     */
    public String getMia() {
        if(this.getManager() != null) {
            return this.getManager().getMia();
        }
        return null;
    }

    /**
     * The images key carries the cover, not the full image list. The id and etag come from the
     * fields as they are now.
     */
    public Map<String, Object> toRes() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", this.getName());
        map.put("images", this.getCover());
        map.put("id", this.getId());
        map.put("etag", this.getEtag());
        return map;
    }
}
