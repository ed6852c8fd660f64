/*
 * Holds one ad event report: which ad, its type, platform, placement, action and time, plus
 * revenue and status. Server, role and level are copied from Constants when the object is built,
 * so reassigning those Constants later leaves an existing report unchanged.
 */
package com.dradevan.base.bean;

import com.dradevan.base.Constants;

import java.io.Serializable;

/**
 * @desc: 广告上报数据
 */
public class AdReportData implements Serializable {

    /**
     * The only private field; it starts empty and goes through getToken and setToken.
     */
    private String token="";
    public String ad_id="";
    public String ad_type=""; //         广告类型(customer：客户,partner：合作商,mg:火星,mtg：芒果,pb：频宝,kw：快玩,xz：星智,tt：头条,gdt：广点通) 上报全部支持
    public String adv_platform=""; // 广告平台 上报全部支持
    /**
     * -1 means no call time has been set yet; a set value is in seconds.
     */
    public int ad_time = -1; //广告接口调用时间(发送曝光,点击,获取广告,不返回或者错误的时间,播放完成的时候的时间戳--秒级)
    public String action_type = ""; // 广告类型(5:曝光,7:点击,9:激励播放完成,10:全屏播放完成)
    public String ad_place=""; // 广告位置(happy_reward：开心奖励,drill：穿越传,Level_gift:一键领取,Mistery_shop:神秘商店,Dr:xxxxx) 上报全部支持
    public String ad_data=""; //    渠道返回广告素材的数据
    public String advertiser=""; //广告主(unity)
    public String server_id= Constants.server_id;
    public String role_id= Constants.role_id;
    public int game_level= Constants.game_level;
    public float revenue;
    public int status;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
