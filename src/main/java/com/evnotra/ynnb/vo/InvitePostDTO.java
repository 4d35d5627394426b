/*
 * Carries one invitation as a flat object: the user id, the chosen department and ward ids, and
 * the contacts to invite. Each field is set through its setter and read back unchanged.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请同事的请求体（以 JSON 提交）。
 */
public class InvitePostDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String deptId;
    private String wardId;
    /**
     * Starts as null. Nothing in this class checks that the list is non-empty or that wardId
     * belongs to deptId.
     */
    private List<ContactsVO> contacts;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public List<ContactsVO> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsVO> contacts) {
        this.contacts = contacts;
    }
}
