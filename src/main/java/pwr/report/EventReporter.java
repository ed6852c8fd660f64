/*
 * Uploads cached analytics events and sends single events to the SDK server. startReport schedules
 * a tick every 3 s that reads the MMKV cache, trims each entry to 60 events and hands the list to
 * uploadEvents on the network executor. The uploading flag and EventCache.clearing keep ticks from
 * overlapping an upload or a cache rewrite. On an HTTP 200 response, uploadEvents rereads the
 * cache, removes the events it sent and writes the cache back. reportToSdk posts one event with
 * signed query parameters through Retrofit, and reportActive uses it for an activation event.
 */
package pwr.report;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.dradevan.base.Constants;
import com.dradevan.base.bean.EventToSdkBean;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.net.Api;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.net.frame.XApi;
import com.dradevan.base.util.AppExecutors;
import com.dradevan.base.util.Base64Util;
import com.dradevan.base.util.HttpUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.base.util.xxeta.XXTeaUtil;
import com.dradevan.report.bean.EventV3Data;
import com.dradevan.report.net.ApiService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pwr.event.ApiServiceHolder;
import pwr.support.EventCache;

public class EventReporter {


    /**
     * Set before work is handed to the network thread and cleared on every exit path of
     * uploadEvents, so ticks skip while a request is in flight. volatile lets the scheduler thread
     * see writes made on the network thread.
     */
    public static volatile boolean uploading = false;

    public static boolean isConfigMissing(SdkConfigBean.DataBean config) {
        // Config counts as missing if the config object is null or the URL, secret or alias is
        // empty; each stage checks this again.
        return Kits.Empty.check(Api.EVENT_URL_V3) || config == null
                || (Kits.Empty.check(Constants.REPORT_SECRET) || Kits.Empty.check(Constants.GAME_ALIAS));
    }

    public static void startReport(SdkConfigBean.DataBean config) {
        if (isConfigMissing(config)) return;
        // No initial delay, then 3000 ms from the end of one tick to the start of the next. A tick
        // only dispatches work, so the gap is not tied to how long the upload takes.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(
                () -> {
                    // Skipping the tick avoids reading the cache while uploadEvents is rewriting
                    // it.
                    if (EventCache.clearing) {
                        LogTool.d("正在清理上次遗留数据，延迟到下轮上报");
                        return;
                    }
                    if (uploading) {
                        LogTool.d("未完成上次请求");
                        return;
                    }
                    reportPendingEvents(config);
                },
                0, 3000,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Once set, later reportEvent calls return early, so only one periodic loop is scheduled.
     */
    private static boolean reportStarted;

    /**
     * Starts the periodic upload once, when the first usable config is applied.
     */
    public static void reportEvent(SdkConfigBean.DataBean config) {
        if (reportStarted || isConfigMissing(config)) return;
        reportStarted = true;
        startReport(config);
    }

    public static void reportPendingEvents(SdkConfigBean.DataBean config) {
        if (isConfigMissing(config)) return;
        // This is the same key that uploadEvents rewrites after a successful send.
        String json = MMKVUtils.kv.getString("aw_sdk_sp_user_event_v3_temporary", "");
        List<EventV3Data> eventV3Data = FastJsonUtils.toList(json, EventV3Data.class);
        if (Kits.Empty.check(eventV3Data)) {
            EventCache.clear();
            eventV3Data = null;
        } else {
            boolean empty = true;
            for (EventV3Data v3Data : eventV3Data) {
                if (!Kits.Empty.check(v3Data.events)) {
                    // For example, an entry with 75 events sends its first 60. Cleanup removes
                    // only events that were sent, so the other 15 stay cached for a later tick.
                    if (v3Data.events.size() > 60) {
                        LogTool.d("数据上报事件超过60条，取前60条");
                        v3Data.events = v3Data.events.subList(0, 60);
                    }
                    empty = false;
                }
            }
            // If no entry holds any events, the cache is cleared and nothing is sent.
            if (empty) {
                EventCache.clear();
                eventV3Data = null;
            }
        }
        if (Kits.Empty.check(eventV3Data)) {
            return;
        }
        final List<EventV3Data> finalEventV3Data = eventV3Data;
        // Set on the scheduler thread before execute, so the next tick sees it even if the network
        // task has not started yet.
        uploading = true;
        AppExecutors.getInstance().networkIO().execute(() -> uploadEvents(finalEventV3Data));
    }

    public static void uploadEvents(List<EventV3Data> eventV3Datas) {
        // Set again here because uploadEvents is public and can be called without going through
        // reportPendingEvents.
        EventReporter.uploading = true;
        if (Kits.Empty.check(Constants.GAME_ALIAS)
                || Kits.Empty.check(Api.EVENT_URL_V3)) {
            EventReporter.uploading = false;
            return;
        }
        boolean empty = true;
        if (!Kits.Empty.check(eventV3Datas)) {
            for (EventV3Data v3Data : eventV3Datas) {
                if (!Kits.Empty.check(v3Data.events)) {
                    empty = false;
                    break;
                }
            }
        }
        if (empty) {
            EventReporter.uploading = false;
            return;
        }
        String json = FastJsonUtils.toJson(eventV3Datas);
        if (Kits.Empty.check(json)) {
            LogTool.e("json is null!");
            EventReporter.uploading = false;
            return;
        }

        LogTool.v("aw_event_v3", "数据中心3.0开始上报数据：" + json);
        // For example, alias "abc" at 1000 seconds gives "abc_1000_".
        String oper = Constants.GAME_ALIAS + "_" + (System.currentTimeMillis() / 1000) + "_";
        // 签名：MD5(游戏alias_时间秒_ + 明文信息 + _ + 秘钥)
        String decodeOrderInfo = oper +
                json +
                "_" +
                XXTeaUtil.decryptBase64StringToString(Constants.REPORT_SECRET, Constants.APP_KEY);
        // The signature is the MD5 of oper, json, "_" and the secret decrypted with APP_KEY.
        // Base64 of oper plus this hash is then passed to sendPost together with the json body.
        decodeOrderInfo = MD5Util.md5Encode(decodeOrderInfo);

        String info = Base64Util.encode(oper + decodeOrderInfo);
        String code = HttpUtil.sendPost(Api.EVENT_URL_V3, info, json);
        LogTool.v("aw_event_v3", "数据中心3.0上报请求返回code:" + code);
        // Any code other than "200" leaves the cache unchanged, so the same events are sent again
        // on a later tick.
        if (code.equals("200")) {
            LogTool.w("aw_event_v3", "数据中心3.0上报成功");
            if (Kits.Empty.check(eventV3Datas)) {
                EventReporter.uploading = false;
                return;
            }
            // 清除已上报的缓存数据
            String cacheJsonStr = MMKVUtils.kv.getString("aw_sdk_sp_user_event_v3_temporary", "");
            final List<EventV3Data> cacheList;
            if (Kits.Empty.check(cacheJsonStr)) {
                cacheList = null;
            } else {
                cacheList = FastJsonUtils.toList(cacheJsonStr, EventV3Data.class);
            }
            // Blocks scheduled ticks while the cache is rewritten; the flag is reset at the end of
            // this block.
            EventCache.clearing = true;
            if (!Kits.Empty.check(cacheList)) {
                for (Iterator<EventV3Data> iterator = cacheList.iterator(); iterator.hasNext(); ) {
                    EventV3Data eventV3Data = iterator.next();
                    if (eventV3Data == null) {
                        continue;
                    }
                    String userId = eventV3Data.user_id;
                    if (Kits.Empty.check(userId)) {
                        // Entries with no user_id match sent guest entries. Entries with no events
                        // are dropped outright.
                        userId = "";
                    }
                    List<EventV3Data.EventsBean> cacheEvents = eventV3Data.events;
                    if (Kits.Empty.check(cacheEvents)) {
                        iterator.remove();
                        continue;
                    }

                    for (int i = 0; i < eventV3Datas.size(); i++) {
                        EventV3Data nowEventV3Data = eventV3Datas.get(i);
                        // An empty user_id becomes "" on both sides, so guest entries match guest
                        // entries.
                        String nowUserId = Kits.Empty.check(nowEventV3Data.user_id) ? "" : nowEventV3Data.user_id;
                        if (nowUserId != null) {
                            if (userId.equals(nowUserId)) {
                                List<EventV3Data.EventsBean> nowEvents = nowEventV3Data.events;
                                if (Kits.Empty.check(nowEvents)) {
                                    continue;
                                }

                                for (Iterator<EventV3Data.EventsBean> eventsIterator = cacheEvents.iterator(); eventsIterator.hasNext(); ) {
                                    EventV3Data.EventsBean cacheEvent = eventsIterator.next();
                                    boolean isRemove = false;
                                    for (EventV3Data.EventsBean nowEvent : nowEvents) {
                                        // A match needs equal event_time, event_id and event_flag.
                                        // One sent event removes every cached event that is equal
                                        // on those three fields.
                                        if (nowEvent.event_time == cacheEvent.event_time
                                                && nowEvent.event_id.equals(cacheEvent.event_id)
                                                && nowEvent.event_flag.equals(cacheEvent.event_flag)) {
                                            isRemove = true;
                                            break;
                                        }
                                    }
                                    if (isRemove) {
                                        eventsIterator.remove();
                                    }
                                }
                            }
                        }
                    }
                }
                // Entries emptied here are still written back; the empty-events check at the next
                // successful cleanup drops them.
                MMKVUtils.kv.putString("aw_sdk_sp_user_event_v3_temporary", FastJsonUtils.toJson(cacheList));
            }
            EventCache.clearing = false;
        }
        // Reached after a 200 response and after any other code.
        EventReporter.uploading = false;
    }

    public static void reportToSdk(EventToSdkBean eventToSdkBean, BaseHttpListener<BaseHttpResult> listener) {
        String json = FastJsonUtils.toJson(eventToSdkBean);
        // The base parameters plus the token are sorted by key and joined, and the sign is the MD5
        // of that string plus APP_ID. It is computed before "sign" is added, so it does not cover
        // itself.
        Map params = HttpUtil.getBaseParamsMap();
        params.put("token", MMKVUtils.getToken());
        String sign;
        Map sortMap = Kits.sortMapByKey(params);
        String paramStr = HttpUtil.getParamStr(sortMap);
        sign = MD5Util.md5Encode(paramStr + Constants.APP_ID);
        params.put("sign", sign);

        // The event goes in the JSON body, and the signed parameters are sent separately.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // A shared service is created once, with double-checked locking on the holder class.
        if (ApiServiceHolder.service == null) {
            synchronized (ApiServiceHolder.class) {
                if (ApiServiceHolder.service == null) {
                    ApiServiceHolder.service = XApi.getInstance().getRetrofit(Api.DRADEVAN_DOMAIN, true).create(ApiService.class);
                }
            }
        }
        ApiServiceHolder.service.reportToSdk(requestBody, params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new BaseHttpListener<BaseHttpResult>() {
                    @Override
                    public void onFail(NetError error) {
                        // Failures go only to handleFail; the caller's listener is called only on
                        // success.
                        handleFail(error, false);
                    }

                    @Override
                    public void onNext(BaseHttpResult baseHttpResult) {
                        super.onNext(baseHttpResult);

                        LogTool.d("上报SDK成功：" + eventToSdkBean.event_id);
                        if (listener != null) {
                            listener.onNext(baseHttpResult);
                        }
                    }
                });
    }

    public static void reportActive() {
        // Runs 2000 ms later on the main looper.
        MainLooper.getInstance().postDelayed(() -> {
            // The event is sent only when isNeedActiveReport() returns false.
            // setNotNeedActiveReport() is called only after a successful response, and a failure
            // stores nothing.
            if (MMKVUtils.isNeedActiveReport()) {
                return;
            }
            EventToSdkBean eventToSdkBean = new EventToSdkBean();
            eventToSdkBean.event_id = "sys.activate";
            reportToSdk(eventToSdkBean, new BaseHttpListener<BaseHttpResult>() {
                @Override
                public void onNext(BaseHttpResult baseHttpResult) {
                    MMKVUtils.setNotNeedActiveReport();
                }
            });
        }, 2000);
    }
}
