/*
 * Holds an account with the start and end times of its ban as strings.
 */
package com.dradevan.base.bean;

import java.io.Serializable;

public class ErrDataBean implements Serializable {
    public String account;
    public String ban_time;
    public String un_ban_time;
}
