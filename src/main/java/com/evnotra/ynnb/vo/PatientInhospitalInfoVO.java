/*
 * Represents one patient row: identity, bed, admission codes, class, questionnaire and read
 * counts, plus UI flags for edit mode, selection and confirm dialogs. Several accessors compute
 * rather than just return: getProgress derives read over total, getProgressPercent formats the
 * stored progress, isEmpty tests the name, and the no-argument setInpatientStatus derives the
 * status from the counts. getProgressPercent formats the field without recomputing it, so
 * getProgress must run after the counts change for the percentage to be current. compareTo orders
 * rows by a status rank and, for equal status, by compareBedName's numeric bed order.
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.utils.BaseUtil;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * 首页出院和护士站病人VO
 */
public class PatientInhospitalInfoVO implements Serializable, Comparable<PatientInhospitalInfoVO> {
    private long patientInhospitalId;
    private String name = ""; //病人名字
    private String bedName = ""; //床位名称
    private String medicalRecordNumber = "";// 住院号
    private int inorout;//已出院标识 0:未出 1:已出

    public long getInhospitalDay() {
        return inhospitalDay;
    }

    public void setInhospitalDay(long inhospitalDay) {
        this.inhospitalDay = inhospitalDay;
    }

    /**
     * compareTo ranks these codes as 2 first, then 1, then 3, with 0 last.
     */
    private int inpatientStatus; //就诊完成状态：0：到期；1：待入院；2：处于住院; 3:已完整全部教育，出院;
    private int totalClassCount; //总教育数
    /**
     * Read only by the no-argument setInpatientStatus, where any value above 0 yields status 2.
     */
    private int questionCount; //总的问卷设计数（如果已读数小于总的问卷数，就显示未读）
    private int readCount; //已读数
    /**
     * Overwritten by every getProgress call; getProgressPercent reads it as it stands.
     */
    private float progress; //就诊完成进度
    private String progressPercent = ""; //进度百分比数字
    private String inhospitalDateStr = "";
    private long inhospitalDay;//入院天数；
    //是否正在编辑模式，true：可以对病人信息进行编辑，false：正常模式
    private boolean inEditMode = false;
    //是否被选中，用于在编辑模式时对UI做是否选中更换，selected == true, 需更换UI
    private boolean selected = false;
    //用于判断是否显示确认出院对话框，如果值为true，则显示，否则不显示，并且将其设置为false
    private boolean showConfirmOut = false;
    //用于判断是否显示确认入院对话框，如果值为true，则显示，否则不显示，并且将其设置为false
    private boolean showConfirmIn = false;
    private boolean isCheck;
    private String patientBindStatus;
    private int outHospitalButtonShowFlag; //1， 可直接出院 2，伴有出院部分功能未完成 3，有部分待处理事项        点击【出院】按钮后，按钮右边显示随机小红点，按钮变为【撤销】按钮
    private long bedId;

    public boolean isSystemDockingFlag() {
        return systemDockingFlag;
    }

    private boolean systemDockingFlag;

    public void setSystemDockingFlag(boolean systemDockingFlag) {
        this.systemDockingFlag = systemDockingFlag;
    }

    public long getBedId() {
        return bedId;
    }

    public void setBedId(long bedId) {
        this.bedId = bedId;
    }

    public int getOutHospitalButtonShowFlag() {
        return outHospitalButtonShowFlag;
    }

    public void setOutHospitalButtonShowFlag(int outHospitalButtonShowFlag) {
        this.outHospitalButtonShowFlag = outHospitalButtonShowFlag;
    }

    public String getPatientBindStatus() {
        return patientBindStatus;
    }

    public void setPatientBindStatus(String patientBindStatus) {
        this.patientBindStatus = patientBindStatus;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private String firstVisit; // 首诊医生工号

    public long getPatientInhospitalId() {
        return patientInhospitalId;
    }

    /**
     * Takes a boxed Long but stores it into a primitive long, so passing null throws a
     * NullPointerException on unboxing.
     */
    public void setPatientInhospitalId(Long patientInhospitalId) {
        this.patientInhospitalId = patientInhospitalId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }


    public int getInpatientStatus() {
        return inpatientStatus;
    }

    /**
     * Derives the status from counts already set, so call it after setTotalClassCount and
     * setQuestionCount. No classes gives 1 whatever questionCount is; otherwise any pending
     * questionnaire gives 2, else 3. It never yields 0, which only the int overload can set.
     * Example: total 5 with questions 2 gives 2, and total 5 with questions 0 gives 3.
     */
    public void setInpatientStatus() {
        if (totalClassCount == 0)//没有生成 教育章节时
            inpatientStatus = 1;//待入院
        else if (questionCount > 0)//存在问卷为待处理状态
            inpatientStatus = 2;//处于住院
        else
            inpatientStatus = 3;//已完整全部教育
    }

    public int getTotalClassCount() {
        return totalClassCount;
    }

    public void setTotalClassCount(int totalClassCount) {
        this.totalClassCount = totalClassCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Stores any value unchecked, including codes outside 0 to 3.
     */
    public void setInpatientStatus(int inpatientStatus) {
        this.inpatientStatus = inpatientStatus;
    }

    public int getInorout() {
        return inorout;
    }

    public void setInorout(int inorout) {
        this.inorout = inorout;
    }

    public String getFirstVisit() {
        return firstVisit;
    }

    public void setFirstVisit(String firstVisit) {
        this.firstVisit = firstVisit;
    }

    /**
     * Returns 0 when there are no classes, which avoids dividing by zero. Otherwise it returns
     * readCount over totalClassCount as a float and saves the result into progress. Example: 3
     * read of 4 gives 0.75. A readCount above the total gives a value over 1, since nothing clamps
     * it.
     */
    public float getProgress() {
        if (totalClassCount == 0)
            progress = 0;
        else
            progress = ((float) readCount) / totalClassCount;
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private boolean isEmpty;

    /**
     * Recomputed from name on every call and saved in isEmpty, so a value from setIsEmpty lasts
     * only until the next isEmpty call.
     */
    public boolean isEmpty() {
        if (BaseUtil.isEmpty(name))
            isEmpty = true;
        else
            isEmpty = false;
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    /**
     * Formats the stored progress with the default locale's percent format, keeping at most 3
     * integer digits and no fraction digits, then saves the text. Example: progress 0.75 formats
     * as 75% in a typical locale. A fresh object has progress 0 and gives 0%.
     */
    public String getProgressPercent() {
        NumberFormat num = NumberFormat.getPercentInstance();
        num.setMaximumIntegerDigits(3);
        num.setMaximumFractionDigits(0);
        progressPercent = num.format(this.progress);
        return progressPercent;
    }

    /**
     * Whatever is set here is replaced on the next getProgressPercent call.
     */
    public void setProgressPercent(String progressPercent) {
        this.progressPercent = progressPercent;
    }

    public String getMedicalRecordNumber() {
        return medicalRecordNumber;
    }

    public void setMedicalRecordNumber(String medicalRecordNumber) {
        this.medicalRecordNumber = medicalRecordNumber;
    }

    public boolean isShowConfirmOut() {
        return showConfirmOut;
    }

    public void setShowConfirmOut(boolean showConfirmOut) {
        this.showConfirmOut = showConfirmOut;
    }

    public boolean isShowConfirmIn() {
        return showConfirmIn;
    }

    public String getInhospitalDateStr() {
        return inhospitalDateStr;
    }

    public void setInhospitalDateStr(String inhospitalDateStr) {
        this.inhospitalDateStr = inhospitalDateStr;
    }

    public void setShowConfirmIn(boolean showConfirmIn) {
        this.showConfirmIn = showConfirmIn;
    }

    @Override
    public int compareTo(PatientInhospitalInfoVO patientInhospitalInfoVO) {
        // A null argument returns 1 instead of throwing. This local value shadows the static
        // constant of the same name.
        int value = 1;
        if (patientInhospitalInfoVO == null)
            return value;
        else if (patientInhospitalInfoVO.getInpatientStatus() == getInpatientStatus()) {
            String bedName = this.getBedName();
            String otherBedName = patientInhospitalInfoVO.getBedName();
            value = compareBedName(bedName, otherBedName);

        } else {
            // Maps each status to a rank (2 becomes 0, 0 becomes 4, and 1 and 3 stay as they are)
            // and subtracts the other row's rank. Example: this at status 2 (rank 0) against
            // status 1 (rank 1) gives -1, so this row sorts first.
            int oInpStatus = (patientInhospitalInfoVO.getInpatientStatus() == 2 ? 0 : (patientInhospitalInfoVO.getInpatientStatus() == 0 ? 4 : patientInhospitalInfoVO.getInpatientStatus()));
            int inpStatus = (this.getInpatientStatus() == 2 ? 0 : (this.getInpatientStatus() == 0 ? 4 : this.getInpatientStatus()));
            value = inpStatus - oInpStatus;
        }
        return value;
    }

    /**
     * Turns each bed name into an int. A trailing + is dropped and flagged; otherwise the first -
     * is removed and the digits are joined; a name that fails to parse becomes -1. Example: "12-3"
     * reads as 123, and "12+" reads as 12 with the flag set. If otherBedName is null it returns 1
     * without parsing; otherwise bedName must be non-null, since endsWith is called on it.
     */
    public int compareBedName(String bedName, String otherBedName) {
        String a = bedName;
        String b = otherBedName;
        int aValue = 0, bValue = 0; // 重新计算后的值
        int aAddFlag = 0, bAddFlag = 0; // 是否在尾部加加号
        if (otherBedName != null) {

            //计算acturalA
            int index = 0;
            if (a.endsWith("+")) { // xx+
                String tmp = a.substring(0, a.length() - 1);
                aValue = -1;
                try {
                    aValue = Integer.valueOf(tmp);
                } catch (NumberFormatException e) {
                }
                aAddFlag = 1;
            } else if (!a.contains("-")) {
                // As in the plus branch, a non-numeric name keeps -1.
                aValue = -1;
                try {
                    aValue = Integer.valueOf(a);
                } catch (NumberFormatException e) {
                }
            } else {
                // Only the first - is removed, so "1-2-3" becomes "12-3", which fails to parse and
                // yields -1.
                index = a.indexOf("-");
                aValue = -1;
                try {
                    aValue = Integer.valueOf(a.substring(0, index) + a.substring(index + 1));
                } catch (NumberFormatException e) {
                }
            }


            //计算acturalB
            if (b.endsWith("+")) {// xx+
                String tmp = b.substring(0, b.length() - 1);
                bValue = -1;
                try {
                    bValue = Integer.valueOf(tmp);
                } catch (NumberFormatException e) {
                }
                bAddFlag = 1;
            } else if (!b.contains("-")) {
                bValue = -1;
                try {
                    bValue = Integer.valueOf(b);
                } catch (NumberFormatException e) {
                }
            } else {
                index = b.indexOf("-");
                bValue = -1;
                try {
                    bValue = Integer.valueOf(b.substring(0, index) + b.substring(index + 1));
                } catch (NumberFormatException e) {
                }
            }
            //  比较acturalA和acturalB
            if (aAddFlag == bAddFlag && aAddFlag == 1) {// + + 两数都带+号的情况
                // When both names are flagged, the result is the numeric difference. Equal
                // numbers, including two unparsable names at -1, fall back to String.compareTo.
                int value = aValue - bValue;
                if (value == 0) { // 比较数字相同，则按字母顺序排列比较
                    value = bedName.compareTo(otherBedName);
                }
                return value;
            }
            else if (aAddFlag == bAddFlag && aAddFlag == 0) {// 都不是+号的情况
                int value = aValue - bValue;
                if (value == 0) { // 比较数字相同，则按字母顺序排列比较
                    value = bedName.compareTo(otherBedName);
                }
                return value;
            } else {// 一个带+号一个不带的情况，比如 xx和（xx+），则+号排在后面
                // Mixed flags give 1 or -1, so a + bed sorts after a plain bed whatever the
                // numbers: "5+" against "30" returns 1.
                return aAddFlag - bAddFlag;
            }
        }
        // Only reached when otherBedName is null. The locals named value live inside the branches,
        // so this returns the static constant, 1.
        return value;
    }

    /**
     * Static constant returned by compareBedName when otherBedName is null.
     */
    private static final int value = 1;

}
