/*
 * Buffers analytics events in MMKV as a JSON list of per-user groups, each carrying a user id,
 * device id, app version and its own events list. reportEvent and recordEventWhenIdle wrap or pass
 * on one event to recordEvent. recordEvent loads the list, finds or creates the group for the
 * logged-in account or the blank-id guest group, and writes the list back through saveEvents.
 * backupAndClearEvents copies the stored JSON to a temporary key and empties every group's events.
 * While it runs, the volatile uploading flag makes the other entry points retry after 1500 ms on
 * the main looper instead of writing.
 */
package pwr.event;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.report.bean.EventV3Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据上报工具类
 */

public class EventReporter {
    //正在备份并清理待上报数据时为true
    public static volatile boolean uploading;

    /**
     * 获取数据
     *
     * @return 本地保存的数据，没有时为null
     */
    public static List<EventV3Data> getSavedEvents() {
        // An empty default means nothing has been stored yet, so callers must handle null as well
        // as an empty list.
        String savedString = MMKVUtils.kv.getString("aw_sdk_sp_user_event_v3", "");
        if (Kits.Empty.check(savedString)) {
            return null;
        }
        List<EventV3Data> eventV3Data = FastJsonUtils.toList(savedString,
                EventV3Data.class);
        return eventV3Data;
    }

    /**
     * 事件上报
     *
     * @param action_type 事件id
     */
    public static void reportEvent(String action_type) {
        // While a backup runs, the call re-posts itself every 1500 ms until uploading clears.
        // action_type is only validated once idle.
        if (uploading) {
                MainLooper.getInstance().postDelayed(() -> reportEvent(action_type), 1500);
        } else {
            if (Kits.Empty.check(action_type)) {
                LogTool.e("保存要上报的数据Key为空");
                return;
            }
            EventV3Data.EventsBean eventsBean = new EventV3Data.EventsBean();
            eventsBean.event_id = action_type;
            recordEvent(eventsBean);
        }
    }


    public static void recordEvent(EventV3Data.EventsBean eventsBean) {
        // There are three cases: a logged-in user with cached data, a guest with cached data, and
        // no cache in either login state.
        LoginResultBean.DataBean userInfo = MMKVUtils.getUserInfo();
        List<EventV3Data> savedEvents = getSavedEvents();

        if (!Kits.Empty.check(savedEvents) && userInfo != null) {
            int size = savedEvents.size();
            // Once more than 50 groups are stored, the five oldest groups are dropped and a fresh
            // group is appended without searching. For example, 51 groups become 46, then 47 after
            // the append. At exactly 50, the normal search runs.
            if (size > 50) {
                savedEvents.subList(0, 5).clear();
                addNewUserEvent(userInfo, savedEvents, eventsBean);
                saveEvents(savedEvents, eventsBean);
                return;
            }
            boolean exists = false;
            // The first group whose user_id equals the account takes the event, and its device id
            // and app version are refreshed to current values.
            for (int i = 0; i < savedEvents.size(); i++) {
                EventV3Data eventsDataV3 = savedEvents.get(i);
                if (!Kits.Empty.check(eventsDataV3.user_id) &&
                        eventsDataV3.user_id.equals(userInfo.account)) {

                    List<EventV3Data.EventsBean> events = eventsDataV3.events;
                    eventsDataV3.device_id = Constants.OAID;
                    eventsDataV3.app_ver = Kits.Package.getVersionName();

                    // A missing or empty events list is replaced by a new list, which is assigned
                    // back below.
                    if (Kits.Empty.check(events)) {
                        events = new ArrayList<>();
                    }
                    events.add(eventsBean);
                    eventsDataV3.events = events;
                    exists = true;
                    break;
                }
            }
            // No group matched this account, so a new one is appended.
            if (!exists) {
                addNewUserEvent(userInfo, savedEvents, eventsBean);
            }
        } else if (!Kits.Empty.check(savedEvents) && userInfo == null) {
            //用户未登录但是有本地缓存，，可以假定为游客用户，进入一次创建过游客用户，则理解为同一用户数据
            for (int i = 0; i < savedEvents.size(); i++) {
                EventV3Data eventsDataV3 = savedEvents.get(i);
                // The first group with a blank user_id is treated as the guest group. It is saved
                // and the method returns at once, so the trailing save does not run a second time.
                if (Kits.Empty.check(eventsDataV3.user_id)) {
                    List<EventV3Data.EventsBean> eventsBeanList = eventsDataV3.events;
                    if (eventsBeanList == null) {
                        eventsBeanList = new ArrayList<>();
                        eventsDataV3.events = eventsBeanList;
                    }
                    eventsDataV3.events.add(eventsBean);
                    saveEvents(savedEvents, eventsBean);
                    return;
                }
            }
            // With null userInfo, the new group's user_id stays unset unless APP_ID matches the
            // placeholder, so later guest events will find it.
            addNewUserEvent(userInfo, savedEvents, eventsBean);
        } else {
            // This case is reached when the cache is null or empty, whether or not a user is
            // logged in.
            savedEvents = new ArrayList<>();
            //没有本地缓存时，新建数据缓存，等待上报
            addNewUserEvent(userInfo, savedEvents, eventsBean);
        }
        saveEvents(savedEvents, eventsBean);
    }

    /**
     * 不在备份上报数据时保存事件，否则延迟后重试
     * @param eventsBean 要保存的事件
     */
    public static void recordEventWhenIdle(EventV3Data.EventsBean eventsBean){
        // This uses the same 1500 ms retry loop as reportEvent.
        if (uploading) {
            MainLooper.getInstance().postDelayed(() -> recordEventWhenIdle(eventsBean), 1500);
        } else {
            recordEvent(eventsBean);
        }
    }

    public static void saveEvents(List<EventV3Data> savedEvents, EventV3Data.EventsBean eventsBean) {
        // The deferred path discards the passed list and reruns recordEvent. The event is then
        // merged into storage as reloaded after the backup, not into the stale list.
        if (uploading) {
            //正在上报时，延迟执行保存
            MainLooper.getInstance().postDelayed(() -> {
                LogTool.v("aw_event", "正在上报数据，延迟1500ms重新走一遍保存");
                recordEvent(eventsBean);
            }, 1500);
        } else {
            //操作存储数据
            String json = FastJsonUtils.toJson(savedEvents);
            MMKVUtils.kv.putString("aw_sdk_sp_user_event_v3", json);
            LogTool.v("aw_event", "保存要上报的数据：" + json);
        }
    }

    /**
     * 重上报数据先备份，再清理
     */
    public static void backupAndClearEvents() {
        // The flag is raised before reading so that concurrent savers defer instead of overwriting
        // the cleared data.
        uploading = true;
        String savedString = MMKVUtils.kv.getString("aw_sdk_sp_user_event_v3", "");
        if (Kits.Empty.check(savedString)) {
            uploading = false;
            return;
        }
        // The raw JSON is kept under the temporary key before the events are cleared.
        MMKVUtils.kv.putString("aw_sdk_sp_user_event_v3_temporary", savedString);
        List<EventV3Data> eventV3Data = getSavedEvents();

        if (!Kits.Empty.check(eventV3Data)) {
            for (EventV3Data v3Data : eventV3Data) {
                // Only the events are cleared. Groups keep their user, device and version fields,
                // so later events reuse them.
                v3Data.events.clear();
            }
        }
        MMKVUtils.kv.putString("aw_sdk_sp_user_event_v3", FastJsonUtils.toJson(eventV3Data));
        // Clearing the flag lets the pending 1500 ms retries proceed on their next run.
        uploading = false;
    }

    public static void addNewUserEvent(LoginResultBean.DataBean dataBean, List<EventV3Data> savedEvents,
                                        EventV3Data.EventsBean eventsBean) {
        EventV3Data eventsDataV3 = new EventV3Data();
        // When APP_ID equals the placeholder, the group is keyed by REPORT_GAME_ID regardless of
        // login. Otherwise it uses a non-empty account, or leaves user_id unset for guests.
        if (Constants.APP_ID.equals("APP_ID_PLACEHOLDER")){
            eventsDataV3.user_id = Constants.REPORT_GAME_ID;
        } else if (dataBean != null && !Kits.Empty.check(dataBean.account)) {
            eventsDataV3.user_id = dataBean.account;
        }
        eventsDataV3.device_id = Constants.OAID;
        eventsDataV3.app_ver = Kits.Package.getVersionName();

        List<EventV3Data.EventsBean> events = new ArrayList<>();
        eventsDataV3.events = events;
        events.add(eventsBean);
        savedEvents.add(eventsDataV3);
    }
}
