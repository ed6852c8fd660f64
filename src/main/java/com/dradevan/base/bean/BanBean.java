/*
 * Carries a banned account with the ban reason and when the ban ends.
 */
package com.dradevan.base.bean;

import java.io.Serializable;

/**
 * @desc: 封号对象
 */
public class BanBean implements Serializable {

    public String account;
    public String reason;
    public String un_ban_time;

}
