/*
 * Retrofit declaration of the SDK server's endpoints. Every call is a POST. Its Map becomes
 * URL-encoded query parameters, not a form body. The response is parsed into the given bean and
 * delivered as an RxJava Flowable that emits once per call. Endpoints that only acknowledge return
 * BaseHttpResult. Calls that produce the same kind of answer share one bean, so the caller handles
 * them alike.
 */
package com.dradevan.sdk.net;

import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.PluginBean;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.bean.SocketToHttpBackBean;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.sdk.bean.BindInfoBean;
import com.dradevan.sdk.bean.BindWXBean;
import com.dradevan.sdk.bean.CheckVersionBean;
import com.dradevan.sdk.bean.CoinDetailBean;
import com.dradevan.sdk.bean.FaqBean;
import com.dradevan.sdk.bean.FindAccountWithDeviceBean;
import com.dradevan.sdk.bean.FloatMenuBean;
import com.dradevan.sdk.bean.GameDataBean;
import com.dradevan.sdk.bean.IndentStatusBean;
import com.dradevan.sdk.bean.MsgUnreadBean;
import com.dradevan.sdk.bean.OaidCertBean;
import com.dradevan.sdk.bean.PayConfigBean;
import com.dradevan.sdk.bean.RedPacketExchangeBean;
import com.dradevan.sdk.bean.RedPacketGetBean;
import com.dradevan.sdk.bean.RedPacketInfoBean;
import com.dradevan.sdk.bean.RedPacketListBean;
import com.dradevan.sdk.bean.RedPacketWithdrawResultBean;
import com.dradevan.sdk.bean.ShareResultBean;
import com.dradevan.sdk.bean.WalletListBean;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * The SDK server's API, relative to Api.DRADEVAN_DOMAIN. The signed params travel as the query;
 * exeCmd and saveGameData post a JSON body, uploadData a multipart form.
 */
public interface DradeVanService {

    /**
     * The update check answers with a CheckVersionBean.
     */
    @POST("power-sdk/checkVersion")
    Flowable<CheckVersionBean> checkVersion(@QueryMap Map<String, String> params);

    /**
     * Shares LoginResultBean with refreshToken and getRegisterResult, so login, token refresh and
     * registration results are handled by the same code.
     */
    @POST("power-sdk/getLoginResult")
    Flowable<LoginResultBean> getLoginResult(@QueryMap Map<String, String> params);

    @POST("power-sdk/refreshToken")
    Flowable<LoginResultBean> refreshToken(@QueryMap Map<String, String> params);

    /**
     * Like most account actions below, this answers with only a BaseHttpResult.
     */
    @POST("power-sdk/certification")
    Flowable<BaseHttpResult> certification(@QueryMap Map<String, String> params);

    @POST("power-sdk/bindPhone")
    Flowable<BaseHttpResult> bindPhone(@QueryMap Map<String, String> params);

    /**
     * Answers with a BindInfoBean, while inviteShare answers with a ShareResultBean.
     */
    @POST("power-sdk/inviteBind")
    Flowable<BindInfoBean> inviteBind(@QueryMap Map<String, String> params);

    @POST("power-sdk/inviteShare")
    Flowable<ShareResultBean> inviteShare(@QueryMap Map<String, String> params);

    @POST("power-sdk/editPassword")
    Flowable<BaseHttpResult> editPassword(@QueryMap Map<String, String> params);

    @POST("power-sdk/setAlias")
    Flowable<BaseHttpResult> setAlias(@QueryMap Map<String, String> params);

    @POST("power-sdk/setUserPassword")
    Flowable<BaseHttpResult> setUserPassword(@QueryMap Map<String, String> params);

    @POST("power-sdk/accountLogOff")
    Flowable<BaseHttpResult> accountLogOff(@QueryMap Map<String, String> params);

    @POST("power-sdk/deleteAccountQuery")
    Flowable<BaseHttpResult> deleteAccountQuery(@QueryMap Map<String, String> params);

    @POST("power-sdk/logout")
    Flowable<BaseHttpResult> logout(@QueryMap Map<String, String> params);

    /**
     * Returns BindWXBean, not a plain result, so the reply carries bind data.
     */
    @POST("power-sdk/bindWX")
    Flowable<BindWXBean> bindWX(@QueryMap Map<String, String> params);

    @POST("power-sdk/cancelDelete")
    Flowable<BaseHttpResult> cancelDelete(@QueryMap Map<String, String> params);

    /**
     * getPayConfig and getPayResult use separate beans for the payment options and the outcome.
     */
    @POST("power-sdk/getPayConfig")
    Flowable<PayConfigBean> getPayConfig(@QueryMap Map<String, String> params);

    @POST("power-sdk/getPayResult")
    Flowable<PayResultBean> getPayResult(@QueryMap Map<String, String> params);

    /**
     * The RequestBody is passed through as built, with its own media type, while the query still
     * carries params. SocketPresent's item exchange reaches the server through this endpoint, via
     * HttpClient.exeCmd with the "redeem/exchange" command.
     */
    @POST("power-sdk/exeCmd")
    Flowable<SocketToHttpBackBean> exeCmd(@Body RequestBody body, @QueryMap Map<String, String> params);

    @POST("power-sdk/findAccountWithDevice")
    Flowable<FindAccountWithDeviceBean> findAccountWithDevice(@QueryMap Map<String, String> params);

    @POST("power-sdk/getFloatMenu")
    Flowable<FloatMenuBean> getFloatMenu(@QueryMap Map<String, String> params);

    /**
     * SocketPresent's RED_HOT push calls this through HttpClient.getMsgUnread; the answer feeds
     * SupportCenterDialog.unreadNum.
     */
    @POST("power-sdk/getMsgUnRead")
    Flowable<MsgUnreadBean> getMsgUnRead(@QueryMap Map<String, String> params);

    @POST("power-sdk/getWallet")
    Flowable<WalletListBean> getWallet(@QueryMap Map<String, String> params);

    /**
     * Shares RedPacketWithdrawResultBean with reExchange, so a retried exchange is answered in the
     * same shape as the first.
     */
    @POST("power-sdk/redPacketExchange")
    Flowable<RedPacketWithdrawResultBean> redPacketExchange(@QueryMap Map<String, String> params);

    /**
     * The red-packet list, detail, claim-record and exchange-record queries each have their own
     * bean.
     */
    @POST("power-sdk/getRedPacketList")
    Flowable<RedPacketListBean> getRedPacketList(@QueryMap Map<String, String> params);

    @POST("power-sdk/getRedPacketInfo")
    Flowable<RedPacketInfoBean> getRedPacketInfo(@QueryMap Map<String, String> params);

    @POST("power-sdk/getRedPacketGetRecord")
    Flowable<RedPacketGetBean> getRedPacketGetRecord(@QueryMap Map<String, String> params);

    @POST("power-sdk/getRedPacketExchangeRecord")
    Flowable<RedPacketExchangeBean> getRedPacketExchangeRecord(@QueryMap Map<String, String> params);

    @POST("power-sdk/reExchange")
    Flowable<RedPacketWithdrawResultBean> reExchange(@QueryMap Map<String, String> params);

    @POST("power-sdk/getGameData")
    Flowable<GameDataBean> getGameData(@QueryMap Map<String, String> params);

    /**
     * Like exeCmd, this sends a caller-built body alongside the query params. getGameData reads
     * the result back as a GameDataBean.
     */
    @POST("power-sdk/saveGameData")
    Flowable<BaseHttpResult> saveGameData(@Body RequestBody body, @QueryMap Map<String, String> params);

    @POST("power-sdk/updateDeviceId")
    Flowable<BaseHttpResult> updateDeviceId(@QueryMap Map<String, String> params);

    /**
     * Multipart form. The file Part has no name in the annotation because a MultipartBody.Part
     * carries its own form-data name. The other fields are sent as the named parts content, type,
     * phone, qq and platform_coin.
     */
    @Multipart
    @POST("power-sdk/uploadData")
    Flowable<BaseHttpResult> uploadData(@QueryMap Map<String, String> params,
                                        @Part MultipartBody.Part file,
                                        @Part("content") RequestBody content,
                                        @Part("type") RequestBody type,
                                        @Part("phone") RequestBody phone,
                                        @Part("qq") RequestBody qq,
                                        @Part("platform_coin") RequestBody platformCoin);

    /**
     * Sent with the order number for each item of an ad-rebate push in SocketPresent, through
     * HttpClient.adBackConfirm.
     */
    @POST("power-sdk/adBackConfirm")
    Flowable<BaseHttpResult> adBackConfirm(@QueryMap Map<String, String> params);

    @POST("power-sdk/orderConfirm")
    Flowable<BaseHttpResult> orderConfirm(@QueryMap Map<String, String> params);

    @POST("power-sdk/getCoinDetail")
    Flowable<CoinDetailBean> getCoinDetail(@QueryMap Map<String, String> params);

    /**
     * SupportCenterDialog.show loads this through HttpClient.getFaq before the dialog appears.
     */
    @POST("power-sdk/getFaq")
    Flowable<FaqBean> getFaq(@QueryMap Map<String, String> params);

    /**
     * The two code-sending calls and verifyCode all answer with a plain result.
     */
    @POST("power-sdk/sendVerifyCode")
    Flowable<BaseHttpResult> sendVerifyCode(@QueryMap Map<String, String> params);

    @POST("power-sdk/sendVerifyCodePhoneRegister")
    Flowable<BaseHttpResult> sendVerifyCodePhoneRegister(@QueryMap Map<String, String> params);

    @POST("power-sdk/verifyCode")
    Flowable<BaseHttpResult> verifyCode(@QueryMap Map<String, String> params);

    @POST("power-sdk/getRegisterResult")
    Flowable<LoginResultBean> getRegisterResult(@QueryMap Map<String, String> params);

    @POST("power-sdk/getOaidCert")
    Flowable<OaidCertBean> getOaidCert(@QueryMap Map<String, String> params);

    /**
     * Order status comes back as an IndentStatusBean.
     */
    @POST("power-sdk/querySdkIndent")
    Flowable<IndentStatusBean> querySdkIndent(@QueryMap Map<String, String> params);

    @POST("power-sdk/rebindPhone")
    Flowable<BaseHttpResult> rebindPhone(@QueryMap Map<String, String> params);

    /**
     * getSdkConfig and getPlugin return the shared base-package beans SdkConfigBean and
     * PluginBean.
     */
    @POST("power-sdk/getSdkConfig")
    Flowable<SdkConfigBean> getSdkConfig(@QueryMap Map<String, String> params);

    @POST("power-sdk/getPlugin")
    Flowable<PluginBean> getPlugin(@QueryMap Map<String, String> params);

    /**
     * startScan and scanLogin both answer with only a plain result.
     */
    @POST("power-sdk/startScan")
    Flowable<BaseHttpResult> startScan(@QueryMap Map<String, String> params);

    @POST("power-sdk/scanLogin")
    Flowable<BaseHttpResult> scanLogin(@QueryMap Map<String, String> params);
}
