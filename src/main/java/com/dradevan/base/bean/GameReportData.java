package com.dradevan.base.bean;

import java.io.Serializable;

/**
 * @desc: 游戏行为上报数据
 */
public class GameReportData implements Serializable {

    // 行为类型(curr_role：角色登录数据, Register_data:注册数据)
    public String action_type = "";

    // 时间戳(秒级)
    public long time = System.currentTimeMillis() / 1000;
    //角色id
    public String role_id = "";
    //角色名称
    public String role_name = "";
    // 服id
    public String server_id = "";
    // 服名称
    public String server_name = "";
    // 角色注册时间
    public long newrole_time;
    /**
     * Unlike the string fields, these int and long fields default to 0, and 0 goes out as a real
     * value if never set.
     */
    public int game_level;// 角色等级
    public String money_num = "";// 持有货币数量
    // 角色阵营id
    public String profession_id = "";
    // 角色阵营名称
    public String profession_name = "";
    // 角色性别
    public int role_gender;
    // 角色eff
    public int power;
    // 角色vip等级
    public int vip_level;
    // 关卡数
    public int stage;
    // 行会id
    public String party_id = "";
    // 行会名称
    public String party_name = "";
    // 行会会长id
    public String party_master_id = "";
    // 行会会长名称
    public String party_master_name = "";

}
