package com.dradevan.base.bean;

import java.io.Serializable;

/**
 * Holds the inner data object of the auth reply, not the msg_id wrapper.
 */
public class AuthBean implements Serializable {

    /**
     * 返回的就是
     * <p>
     * {
     * "msg_id": "1",
     * "data": {
     * "sex": 0,
     * "age": 401,
     * "is_adult": 0,
     * "birth_date": "34"
     * }
     * }
     */

    public int sex;
    public int age;
    public int is_adult;
    public String birth_date;

}
