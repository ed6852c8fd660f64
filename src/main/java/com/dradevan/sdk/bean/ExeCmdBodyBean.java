/*
 * Serializable holder for a single body string passed when running a command.
 */
package com.dradevan.sdk.bean;

import java.io.Serializable;

public class ExeCmdBodyBean implements Serializable {
    public String body;//一方执行命令时传的body
}
