/*
 * Offers one shared entry point that turns game, ad, custom and other events into beans holding an
 * event id and a property map. Each bean goes either to EventReporter to be sent or to EventStore
 * to be saved. Game reports also copy role, server and level into the shared Constants fields, so
 * later reports see the latest values. One-time flags live in MMKV under keys starting with
 * aw_sdk_sp_. isNeedReport clears its flag on the first read, while the agreement flag changes
 * only through setNoNeedAgreeAgreementReport.
 */
package com.dradevan.report;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.AdReportData;
import com.dradevan.base.bean.EventToSdkBean;
import com.dradevan.base.bean.GameReportCustomData;
import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.report.bean.EventV3Data;

import java.util.HashMap;
import java.util.Map;

import pwr.report.EventReporter;
import pwr.report.SilentReportListener;
import pwr.store.EventStore;

public class PowerReport {

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final PowerReport INSTANCE = new PowerReport();

    public static PowerReport getInstance() {
        LogTool.d("获取到INSTANCE");
        return INSTANCE;
    }

    private PowerReport() {
    }

    public void activeReport() {
        EventReporter.reportActive();
    }

    public void customReport(GameReportCustomData data) {
        // A null event name is logged and the event is dropped; otherwise the properties go to
        // PowerReportPresent.saveEvents rather than straight to EventStore.
        String event_name = data.event_name;
        if (event_name == null) {
            LogTool.e("自定义事件名称为空");
        } else {
            PowerReportPresent.saveEvents(data.event_properties, event_name);
        }
    }

    public void gameReport(GameReportData data) {
        // String fields are added only when Kits.Empty.check reports them non-empty, so blank
        // values never appear as keys, while the six fields from newrole_time to vip_level are
        // always put.
        HashMap<String, Object> map = new HashMap<>();
        if (!Kits.Empty.check(data.role_id)) {
            map.put("role_id", data.role_id);
        }
        if (!Kits.Empty.check(data.role_name)) {
            map.put("role_name", data.role_name);
        }
        if (!Kits.Empty.check(data.server_id)) {
            map.put("server_id", data.server_id);
        }
        if (!Kits.Empty.check(data.server_name)) {
            map.put("server_name", data.server_name);
        }
        map.put("newrole_time", data.newrole_time);
        map.put("game_level", data.game_level);
        map.put("power", data.power);
        map.put("stage", data.stage);
        map.put("role_gender", data.role_gender);
        map.put("vip_level", data.vip_level);
        if (!Kits.Empty.check(data.money_num)) {
            map.put("money_num", data.money_num);
        }
        if (!Kits.Empty.check(data.profession_id)) {
            map.put("profession_id", data.profession_id);
        }
        if (!Kits.Empty.check(data.profession_name)) {
            map.put("profession_name", data.profession_name);
        }
        if (!Kits.Empty.check(data.party_id)) {
            map.put("party_id", data.party_id);
        }
        if (!Kits.Empty.check(data.party_name)) {
            map.put("party_name", data.party_name);
        }
        if (!Kits.Empty.check(data.party_master_id)) {
            map.put("party_master_id", data.party_master_id);
        }
        if (!Kits.Empty.check(data.party_master_name)) {
            map.put("party_master_name", data.party_master_name);
        }
        // These shared Constants are overwritten on every call, even with empty values, so other
        // reports read the most recent role, server and level.
        Constants.game_level = data.game_level;
        Constants.server_id = data.server_id;
        Constants.role_id = data.role_id;
        EventToSdkBean bean = new EventToSdkBean();
        // The caller's action_type becomes the event id, so this one method serves every kind of
        // game event.
        bean.event_id = data.action_type;
        bean.properties = map;
        EventReporter.reportToSdk(bean, null);
    }

    public boolean isNeedReport(String name) {
        // Reads and clears a per-name flag in one step: the first call for "login" reads key
        // aw_sdk_sp_login, gets the default true and stores false, so the next call returns false.
        String key = "aw_sdk_sp_" + name;
        boolean need = MMKVUtils.kv.getBoolean(key, true);
        MMKVUtils.kv.putBoolean(key, false);
        return need;
    }

    public boolean needAgreeAgreementReport() {
        // Reading does not clear this flag, unlike isNeedReport; it stays true until
        // setNoNeedAgreeAgreementReport stores false.
        return MMKVUtils.kv.getBoolean("aw_sdk_sp_first_agree_agreement", true);
    }

    public void reportAd(AdReportData data) {
        EventToSdkBean bean = new EventToSdkBean();
        // Ad events always use the fixed id sys.ad and a SilentReportListener, while gameReport
        // and reportToSdk pass a null listener.
        bean.event_id = "sys.ad";
        HashMap<String, Object> map = new HashMap<>();
        map.put("ad_id", data.ad_id);
        map.put("ad_type", data.ad_type);
        map.put("action_type", data.action_type);
        map.put("adv_platform", data.adv_platform);
        map.put("ad_time", data.ad_time);
        map.put("status", data.status);
        map.put("ad_place", data.ad_place);
        map.put("revenue", data.revenue);
        map.put("advertiser", data.advertiser);
        bean.properties = map;
        EventReporter.reportToSdk(bean, new SilentReportListener());
    }

    public void reportEvent(SdkConfigBean.DataBean bean) {
        EventReporter.reportEvent(bean);
    }

    public void reportToSdk(Map<String, Object> properties, String event_id) {
        LogTool.d("reportToSdk:" + event_id + " map:" + properties);
        EventToSdkBean bean = new EventToSdkBean();
        bean.event_id = event_id;
        bean.properties = properties;
        EventReporter.reportToSdk(bean, null);
    }

    public void saveEvents(Map<String, Object> properties, String event_id) {
        // Creating the EventsBean stamps its time, random flag and channel id; the bean is then
        // saved locally instead of being sent.
        EventV3Data.EventsBean bean = new EventV3Data.EventsBean();
        bean.properties = properties;
        bean.event_id = event_id;
        EventStore.saveEvent(bean);
    }

    public void setNoNeedAgreeAgreementReport() {
        MMKVUtils.kv.putBoolean("aw_sdk_sp_first_agree_agreement", false);
    }

    public void startReport(SdkConfigBean.DataBean bean) {
        EventReporter.startReport(bean);
    }

    public void saveEvents(String events) {
        // Hands an already-built batch string straight to EventStore.
        EventStore.saveEvents(events);
    }
}
