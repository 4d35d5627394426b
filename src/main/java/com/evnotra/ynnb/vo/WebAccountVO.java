/*
 * Extends WebAccount with the login result: lists of the account's departments, wards and
 * hospitals, a token, an account string and an integer audit state. The three lists start empty so
 * they can be iterated at once. The setters store whatever reference is passed, null included.
 */
package com.evnotra.ynnb.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录账号：在 WebAccount 之上带有所属科室、病区、医院列表和登录凭据；audit 为加入医院的审核状态。
 */
public class WebAccountVO extends WebAccount {

    private static final long serialVersionUID = 1L;

    private List<Department> deptList = new ArrayList<Department>();
    private List<HospitalWard> wardList = new ArrayList<HospitalWard>();
    private List<Hospital> hospitalsList = new ArrayList<Hospital>();
    /**
     * The login credential, held as a plain string with no expiry or validation here.
     */
    private String token;
    private String account;
    /**
     * An int, so it is 0 on an instance where the audit state was never set.
     */
    private int audit;

    public List<Department> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<Department> deptList) {
        this.deptList = deptList;
    }

    public List<HospitalWard> getWardList() {
        return wardList;
    }

    public void setWardList(List<HospitalWard> wardList) {
        this.wardList = wardList;
    }

    public List<Hospital> getHospitalsList() {
        return hospitalsList;
    }

    public void setHospitalsList(List<Hospital> hospitalsList) {
        this.hospitalsList = hospitalsList;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }
}
