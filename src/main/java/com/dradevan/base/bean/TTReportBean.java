/*
 * Outcome of one report: the status code as text in reason, with request id, error message and
 * report status.
 */
package com.dradevan.base.bean;

import java.io.Serializable;

public class TTReportBean implements Serializable {

    public String reason =""; // @是否上报成功  1:成功状态码 0:失败状态码 2:表示覆盖上报状态码
    public String request_id ="";
    public String error_msg ="";
    public String report_status ="";

}
