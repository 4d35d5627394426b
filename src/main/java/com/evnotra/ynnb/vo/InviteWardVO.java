/*
 * Leaf of the tree held in InviteDeptVO.children: a ward's id and display name, both strings
 * stored as given.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 邀请同事时可选的病区。
 */
public class InviteWardVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A string, the same type as InvitePostDTO.wardId.
     */
    private String wardId;
    private String wardName;

    public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
}
