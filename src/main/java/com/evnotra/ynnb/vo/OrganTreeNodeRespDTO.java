/*
 * Recursive node of a hospital's organization tree. Each node has a numeric id and string ids, a
 * business id and name, and children of the same type, so campuses, departments and wards can nest
 * to any depth.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 医院组织树的节点（院区、科室、病区）。
 */
public class OrganTreeNodeRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private long bizId;
    private String bizName;
    /**
     * String ids are kept beside the numeric id; this class does not link nodes by them.
     */
    private String sid;
    private String sparentId;
    /**
     * Null until set. A leaf may have either null or an empty list, so code walking the tree must
     * handle both.
     */
    private List<OrganTreeNodeRespDTO> children;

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

    public long getBizId() {
        return bizId;
    }

    public void setBizId(long bizId) {
        this.bizId = bizId;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSparentId() {
        return sparentId;
    }

    public void setSparentId(String sparentId) {
        this.sparentId = sparentId;
    }

    public List<OrganTreeNodeRespDTO> getChildren() {
        return children;
    }

    public void setChildren(List<OrganTreeNodeRespDTO> children) {
        this.children = children;
    }
}
