package com.dradevan.sdk.bean;

import com.dradevan.base.net.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class FaqBean extends BaseHttpResult {

    public Data data;

    /**
     * The status flags use 0 to hide and 1 to show; unread_num arrives as 0 and is then set
     * locally to the unread count.
     */
    public static class Data{
//        exclusive_customer_msg	    string	专属客服显示文字
//        exclusive_customer_status		int	专属客服icon(0不显示，1显示)
//        official_account_status		int	广告位按钮(0不显示，1显示)
//        official_account_img		广告位图标
//        unread_num			int	0暂时无用，在app端赋值客服未读数量
//                feedback_url		string	提交问题item跳转地址
//                feedback_list_url	        string	提交记录item跳转地址
        public String exclusive_customer_msg;
        public int exclusive_customer_status;
        public int official_account_status;
        public int official_account_img;
        public int unread_num;
        public String feedback_url;
        public String feedback_list_url;

        /**
         *
         *  {
         "question": "问题标题3",
         "answer": "答案3",
         "arrow_status" : 1    //1 关闭，0展开
         }
         */
        public List<FAQ> qa_list;

        public static class FAQ implements Serializable{
            public String question;
            public String answer;
            public String attachments;
            /**
             * A newly constructed FAQ starts collapsed (1); 0 means the answer is expanded.
             */
            public int arrow_status = 1;   //1 关闭，0展开
        }
    }
}
