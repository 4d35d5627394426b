/*
 * Holds fixed id/name option lists for positions, titles, levels, sex, two operation choices, two
 * resume actions, two project types and provinces. The static initializer fills them once, when
 * the class loads, so every getter and lookup sees them already filled. The getters hand out these
 * shared lists, and two lookup methods scan the position and title lists to turn a stored id back
 * into its display name. The fields are public, mutable and static, so a change made through a
 * field or a getter is seen by every caller.
 */
package com.evnotra.ynnb.utils;

import com.evnotra.ynnb.vo.ProductAttributeDTO;

import java.util.ArrayList;
import java.util.List;

public class ListConstantUtil {
    /**
     * Ids run from 1 to 9 in insertion order; getPositionName matches on the id, not on the
     * entry's place in the list.
     */
    public static List<ProductAttributeDTO> POSITION_LIST = new ArrayList<>();// 护理部主任等
    /**
     * Ids run from 1 to 7, and this is the only list getOfficeName searches.
     */
    public static List<ProductAttributeDTO> OFFICE_LIST = new ArrayList<>();// 护士
    /**
     * Ids here start at 125 rather than 1, so code must match entries by id and never use an id as
     * an index into this list.
     */
    public static List<ProductAttributeDTO> LEVEL_LIST = new ArrayList<>();// N0
    public static List<ProductAttributeDTO> SEX_LIST = new ArrayList<>();// 男
    public static List<ProductAttributeDTO> OPERATE_LIST = new ArrayList<>();// 扫一扫申报
    public static List<ProductAttributeDTO> CV_LIST = new ArrayList<>();// 直接发送
    public static List<ProductAttributeDTO> PROJECT_TYPE_LIST = new ArrayList<>();// 课题立项
    /**
     * Entries are added in a fixed display order whose ids are neither sorted nor contiguous; for
     * example, the first entry has id 205 and the second has 601.
     */
    public static List<ProductAttributeDTO> AREA_LIST = new ArrayList<>();// 省份

    static {
        // 添加数据
        POSITION_LIST.add(new ProductAttributeDTO("护理部主任", 1L));
        POSITION_LIST.add(new ProductAttributeDTO("护理部副主任", 2L));
        POSITION_LIST.add(new ProductAttributeDTO("科室护士长", 3L));
        POSITION_LIST.add(new ProductAttributeDTO("病区护士长", 4L));
        POSITION_LIST.add(new ProductAttributeDTO("护士", 5L));
        POSITION_LIST.add(new ProductAttributeDTO("其他", 6L));
        POSITION_LIST.add(new ProductAttributeDTO("护理组长", 7L));
        POSITION_LIST.add(new ProductAttributeDTO("科室副护士长", 8L));
        POSITION_LIST.add(new ProductAttributeDTO("护理部干事", 9L));

        OFFICE_LIST.add(new ProductAttributeDTO("护士", 1L));
        OFFICE_LIST.add(new ProductAttributeDTO("护师", 2L));
        OFFICE_LIST.add(new ProductAttributeDTO("主管护师", 3L));
        OFFICE_LIST.add(new ProductAttributeDTO("副主任护师", 4L));
        OFFICE_LIST.add(new ProductAttributeDTO("主任护师", 5L));
        OFFICE_LIST.add(new ProductAttributeDTO("其他", 6L));
        OFFICE_LIST.add(new ProductAttributeDTO("未定护士", 7L));

        LEVEL_LIST.add(new ProductAttributeDTO("N0", 125L));
        LEVEL_LIST.add(new ProductAttributeDTO("N1", 126L));
        LEVEL_LIST.add(new ProductAttributeDTO("N2", 127L));
        LEVEL_LIST.add(new ProductAttributeDTO("N3", 128L));
        LEVEL_LIST.add(new ProductAttributeDTO("N4", 129L));
        LEVEL_LIST.add(new ProductAttributeDTO("N5", 130L));
        LEVEL_LIST.add(new ProductAttributeDTO("实习生", 131L));
        LEVEL_LIST.add(new ProductAttributeDTO("其他", 132L));

        SEX_LIST.add(new ProductAttributeDTO("男", 1L));
        SEX_LIST.add(new ProductAttributeDTO("女", 2L));

        OPERATE_LIST.add(new ProductAttributeDTO("扫一扫申报", 1L));
        OPERATE_LIST.add(new ProductAttributeDTO("我的文件选择申报", 2L));

        CV_LIST.add(new ProductAttributeDTO("直接发送", 1L));
        CV_LIST.add(new ProductAttributeDTO("预览简历", 2L));

        PROJECT_TYPE_LIST.add(new ProductAttributeDTO("课题立项", 1L));
        PROJECT_TYPE_LIST.add(new ProductAttributeDTO("创新发明方案", 2L));

        AREA_LIST.add(new ProductAttributeDTO("安徽省", 205L));
        AREA_LIST.add(new ProductAttributeDTO("北京市", 601L));
        AREA_LIST.add(new ProductAttributeDTO("重庆市", 408L));
        AREA_LIST.add(new ProductAttributeDTO("福建省", 306L));
        AREA_LIST.add(new ProductAttributeDTO("甘肃省", 404L));
        AREA_LIST.add(new ProductAttributeDTO("广东省", 301L));
        AREA_LIST.add(new ProductAttributeDTO("广西省", 302L));
        AREA_LIST.add(new ProductAttributeDTO("贵州省", 305L));
        AREA_LIST.add(new ProductAttributeDTO("海南省", 303L));
        AREA_LIST.add(new ProductAttributeDTO("河北省", 603L));
        AREA_LIST.add(new ProductAttributeDTO("河南省", 204L));
        AREA_LIST.add(new ProductAttributeDTO("黑龙江省", 501L));
        AREA_LIST.add(new ProductAttributeDTO("湖北省", 202L));
        AREA_LIST.add(new ProductAttributeDTO("湖南省", 201L));
        AREA_LIST.add(new ProductAttributeDTO("吉林省", 502L));
        AREA_LIST.add(new ProductAttributeDTO("江苏省", 101L));
        AREA_LIST.add(new ProductAttributeDTO("江西省", 203L));
        AREA_LIST.add(new ProductAttributeDTO("辽宁省", 503L));
        AREA_LIST.add(new ProductAttributeDTO("内蒙古", 504L));
        AREA_LIST.add(new ProductAttributeDTO("宁夏省", 405L));
        AREA_LIST.add(new ProductAttributeDTO("青海省", 403L));
        AREA_LIST.add(new ProductAttributeDTO("山东省", 104L));
        AREA_LIST.add(new ProductAttributeDTO("山西省", 505L));
        AREA_LIST.add(new ProductAttributeDTO("陕西省", 406L));
        AREA_LIST.add(new ProductAttributeDTO("上海市", 102L));
        AREA_LIST.add(new ProductAttributeDTO("四川省", 407L));
        AREA_LIST.add(new ProductAttributeDTO("天津市", 602L));
        AREA_LIST.add(new ProductAttributeDTO("西藏", 402L));
        AREA_LIST.add(new ProductAttributeDTO("新疆", 401L));
        AREA_LIST.add(new ProductAttributeDTO("云南省", 304L));
        AREA_LIST.add(new ProductAttributeDTO("浙江省", 103L));
    }

    /**
     * 获取所有地区列表
     *
     * @return List
     */
    public static List<ProductAttributeDTO> getAreaList() {
        // Returns the shared static list itself, not a copy, so a caller that adds, removes or
        // sorts entries changes what every later caller sees. The empty-list branch applies only
        // if the field has been set to null.
        return AREA_LIST != null ? AREA_LIST : new ArrayList<ProductAttributeDTO>();
    }

    /**
     * 获取所有层级列表
     *
     * @return List
     */
    public static List<ProductAttributeDTO> getLevelList() {
        return LEVEL_LIST != null ? LEVEL_LIST : new ArrayList<ProductAttributeDTO>();
    }

    /**
     * 获取所有职位列表
     *
     * @return List
     */
    public static List<ProductAttributeDTO> getPositionList() {
        return POSITION_LIST != null ? POSITION_LIST : new ArrayList<ProductAttributeDTO>();
    }

    /**
     * 获取所有职称列表
     *
     * @return List
     */
    public static List<ProductAttributeDTO> getOfficeList() {
        return OFFICE_LIST != null ? OFFICE_LIST : new ArrayList<ProductAttributeDTO>();
    }

    /**
     * 获取所有性别列表
     *
     * @return List
     */
    public static List<ProductAttributeDTO> getSexList() {
        return SEX_LIST != null ? SEX_LIST : new ArrayList<ProductAttributeDTO>();
    }

    /**
     * 操作
     *
     * @return List
     */
    public static List<ProductAttributeDTO> getOperateList() {
        return OPERATE_LIST != null ? OPERATE_LIST : new ArrayList<ProductAttributeDTO>();
    }

    /**
     * 简历操作
     *
     * @return List
     */
    public static List<ProductAttributeDTO> getCVList() {
        return CV_LIST != null ? CV_LIST : new ArrayList<ProductAttributeDTO>();
    }

    /**
     * 课题立项或创新发明
     *
     * @return List
     */
    public static List<ProductAttributeDTO> getProjectTypeList() {
        return PROJECT_TYPE_LIST != null ? PROJECT_TYPE_LIST : new ArrayList<ProductAttributeDTO>();
    }

    /**
     * 获取职位名称
     *
     * @param positionId
     * @return
     */
    public static String getPositionName(long positionId) {
        // Linear scan in list order where the first entry whose id equals positionId wins; for
        // example, 3 matches the third entry added above and returns its name.
        for (int i = 0; i < POSITION_LIST.size(); i++) {
            if (POSITION_LIST.get(i).getId() == positionId) {
                return POSITION_LIST.get(i).getName();
            }
        }
        // An id with no match, such as 0 or 10, yields an empty string rather than null, so
        // callers can show the result directly.
        return "";
    }

    /**
     * 获取职称名称
     *
     * @param officeId
     * @return
     */
    public static String getOfficeName(long officeId) {
        // Same scan over the title list: 7 returns the last entry's name, and any id outside 1 to
        // 7 falls through to the empty string.
        for (int i = 0; i < OFFICE_LIST.size(); i++) {
            if (OFFICE_LIST.get(i).getId() == officeId) {
                return OFFICE_LIST.get(i).getName();
            }
        }
        return "";
    }
}
