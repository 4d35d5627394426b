/*
 * Message categories with one display label each; the label is set once in the constructor and
 * read through getName.
 */
package com.evnotra.ynnb.vo.enums;

/**
 * @Description 消息枚举
 */
public enum MessageType {
    NURSE_PUSH_CLASS ("护士推送课程"),
  NURSE_PUSH_MESSAGE ("护士推送消息"),
 PATIENT_QUESTION("病人有疑问"),
 NEW_PATIENT("新病人入院");
    private String name;
   MessageType(String name){
      this.name=name;
    }
    public String getName() {
        return name;
    }
}
