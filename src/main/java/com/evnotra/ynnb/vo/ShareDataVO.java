/*
 * Declares no fields beyond its serial version, so an instance carries no data.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 分享内容。
 */
public class ShareDataVO implements Serializable {

    private static final long serialVersionUID = 1L;


}
