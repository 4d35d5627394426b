/*
 * Pairs one overall read rate with a list of ReportSurveyVO rows. Both this class and its element
 * type are Serializable, so the report can go through Java serialization.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;
import java.util.List;

public class ReportReadingRateVO implements Serializable {
    // 阅读率
    private double readRate;
    // 阅读率列表
    private List<ReportSurveyVO> readRateList;

    public double getReadRate() {
        return readRate;
    }

    public void setReadRate(double readRate) {
        this.readRate = readRate;
    }

    public List<ReportSurveyVO> getReadRateList() {
        return readRateList;
    }

    public void setReadRateList(List<ReportSurveyVO> readRateList) {
        this.readRateList = readRateList;
    }
}
