/*
 * Describes one department or ward node in a course tree: its id and name, which level it lists,
 * its course data, child entries, a count and a selection flag. The accessors only read and write
 * fields. No method here builds the tree or keeps the lists in step.
 */
package com.evnotra.ynnb.vo.vo_course;

import com.evnotra.ynnb.vo.GuidanceClass;
import com.evnotra.ynnb.vo.GuidanceClassVO;

import java.util.ArrayList;
import java.util.List;

public class GuidanceClassDTO {
    private String id;//科室ID/病区ID 如果是顶层传0
    private String name;//科室/病区  名称
    private int layoutType;//如果科室ID为空,那就是查询出所有的科室,此字段=1.如果有科室ID,就是查询该科室下的病区 ,此字段 =2.
    private List<GuidanceClass> deptClassList;//该科室下的病区数据集合
    private long hospitalId;//当前医院id:layoutType=1医院下的科室id, 其他情况可忽略
    /**
     * Starts at 0 and changes only through setSunNumber. Nothing here counts childGuidances or
     * deptClassList to update it.
     */
    private int sunNumber = 0;
    private boolean isSelected = false;
    /**
     * Starts as an empty list, so reads need no null check. deptClassList, by contrast, stays null
     * until it is set. setChildGuidances can still store null.
     */
    private List<GuidanceClassVO> childGuidances = new ArrayList<GuidanceClassVO>();

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getSunNumber() {
        return sunNumber;
    }

    public void setSunNumber(int sunNumber) {
        this.sunNumber = sunNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GuidanceClass> getDeptClassList() {
        return deptClassList;
    }

    public void setDeptClassList(List<GuidanceClass> deptClassList) {
        this.deptClassList = deptClassList;
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * The isSelected/setSelected pair gives bean tools a boolean property named selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public List<GuidanceClassVO> getChildGuidances() {
        return childGuidances;
    }

    public void setChildGuidances(List<GuidanceClassVO> childGuidances) {
        this.childGuidances = childGuidances;
    }
}
