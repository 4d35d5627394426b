/*
 * Holds the expert rating records for a page, split into two lists of the same record type: new
 * and old. Both lists start null. Each setter stores the given list reference as is, so a caller
 * that later edits its list also changes what this object returns.
 */
package com.evnotra.ynnb.vo.vo_course;

import java.util.List;

public class ExpertAssessRecordBaseRespDTO {
    //页面需要的数据类型
    private List<ExpertAssessRecordListInfoRespDTO> newExpertAssessRecordListInfoRespDTOList;
    private List<ExpertAssessRecordListInfoRespDTO> oldExpertAssessRecordListInfoRespDTOList;

    public List<ExpertAssessRecordListInfoRespDTO> getNewExpertAssessRecordListInfoRespDTOList() {
        return newExpertAssessRecordListInfoRespDTOList;
    }

    public void setNewExpertAssessRecordListInfoRespDTOList(List<ExpertAssessRecordListInfoRespDTO> newExpertAssessRecordListInfoRespDTOList) {
        this.newExpertAssessRecordListInfoRespDTOList = newExpertAssessRecordListInfoRespDTOList;
    }

    public List<ExpertAssessRecordListInfoRespDTO> getOldExpertAssessRecordListInfoRespDTOList() {
        return oldExpertAssessRecordListInfoRespDTOList;
    }

    public void setOldExpertAssessRecordListInfoRespDTOList(List<ExpertAssessRecordListInfoRespDTO> oldExpertAssessRecordListInfoRespDTOList) {
        this.oldExpertAssessRecordListInfoRespDTOList = oldExpertAssessRecordListInfoRespDTOList;
    }
}
