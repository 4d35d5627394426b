package com.evnotra.ynnb.vo;

/**
 * 服务中心课程类型VO
 */
public class STCourseTypeVO extends DataDictionaryRespDTO {
}
