/*
 * A named group of favorite courses owned by one nurse, identified by nurseId. It holds the
 * group's entries as a NurseClassFavoriteMapper list, along with an ordering key and a selection
 * flag. The selection flag is plain state with no link to the other fields.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 护士收藏的课程分组；nurseClassFavoriteMapper 为组内的课程，sortOrder 决定排序。
 */
public class NurseClassFavorite implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private long nurseId;
    private int type;
    /**
     * This class does not sort anything; callers must order the groups by this value themselves.
     */
    private int sortOrder;
    private Date createTime;
    /**
     * Stored as given and not derived from the list, so it can differ from
     * nurseClassFavoriteMapper.size().
     */
    private int sunNumber;
    /**
     * Primitive, so it defaults to false.
     */
    private boolean selected;
    /**
     * Starts as an empty ArrayList; the setter replaces the reference rather than adding to it.
     */
    private List<NurseClassFavoriteMapper> nurseClassFavoriteMapper = new ArrayList<NurseClassFavoriteMapper>();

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

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getSunNumber() {
        return sunNumber;
    }

    public void setSunNumber(int sunNumber) {
        this.sunNumber = sunNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<NurseClassFavoriteMapper> getNurseClassFavoriteMapper() {
        return nurseClassFavoriteMapper;
    }

    public void setNurseClassFavoriteMapper(List<NurseClassFavoriteMapper> nurseClassFavoriteMapper) {
        this.nurseClassFavoriteMapper = nurseClassFavoriteMapper;
    }
}
