package com.dradevan.base.bean;

import android.graphics.Bitmap;

import com.dradevan.base.net.BaseHttpResult;

import java.io.File;
import java.util.List;

/**
 * @desc: 分享参数
 */
public class ShareInfoBean extends BaseHttpResult {

    public String title; // 标题
    public String msg; // 内容，内容文字使用url 解码存储在公告内容里。
    public String url; //跳转分享外跳转链接
    public File file; //图片资源  file,bmp,path
    public List<File> files;
    public String extra_info;//	用户自定义。用户分享时候可以带进来。分享回调时候渠道回调的url公共参数会把用户自带字段带过去。
    /**
     * share_scope and type both default to 0, which matches none of the listed codes, so callers
     * must set them.
     */
    public int share_scope;// 分享范围1 wx,2 pyw, 3 wxmini
    public String sg_name;// 合服名
    public String sg_section; // 合服区间
    public int type;// 分享消息类型 1：文本消息，2：图片消息，3：图文消息，4：图文链接，5 小程序
    public Bitmap bmp;
    public Bitmap thum;
}
