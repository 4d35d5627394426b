/*
 * Base for course response DTOs, adding a course id and a version id to BaseDTO. Both are
 * primitive longs, so an unset id reads as 0.
 */
package com.evnotra.ynnb.vo.vo_course;

public class GuidanceClassBaseRespDTO extends BaseDTO  {

    private long classId;
    private long classVersionId;




    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getClassVersionId() {
        return classVersionId;
    }

    public void setClassVersionId(long classVersionId) {
        this.classVersionId = classVersionId;
    }


}
