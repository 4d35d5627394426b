/*
 * Holds one department and the wards under it as a two-level tree; each InviteWardVO in children
 * is one ward of this department. The getters and setters store values as given and check nothing.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请同事时可选的科室及其病区。
 */
public class InviteDeptVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deptId;
    private String deptName;
    /**
     * Starts as null, not as an empty list, so a caller must check for null before iterating.
     */
    private List<InviteWardVO> children;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<InviteWardVO> getChildren() {
        return children;
    }

    public void setChildren(List<InviteWardVO> children) {
        this.children = children;
    }
}
