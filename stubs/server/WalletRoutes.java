// Stand-in for the SDK's server: the wallet (getWallet: the i币 balance and recharge levels, getCoinDetail: the
// account's coin records, paged) and red packets (getRedPacketList, getRedPacketInfo, redPacketExchange: a withdrawal
// to Alipay or WeChat that takes the amount off the packet's balance, getRedPacketGetRecord and
// getRedPacketExchangeRecord, paged, and reExchange: a failed or uncollected withdrawal paid again). Coin recharges
// are pay orders (PayRoutes, item awItemPtb, amount in yuan = coins / 10); the coins of a paid one are added when the
// wallet is read, and those of a paid coin order (pay channel 792, the same coins / 10) are taken off then.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.SdkServer.Sign.APP_KEY;

public class WalletRoutes implements SdkServer.Group {

    /** Recharge levels in yuan (10 i币 a yuan). */
    static final int[] LEVELS = {6, 30, 68, 128, 328, 648};
    /** Withdrawal tiers of a red packet in yuan; each may be withdrawn once. */
    static final int[] TIERS = {1, 2, 5, 10, 20, 50};
    private static int nextId = 1;

    /** One account's coins and red packets (State.wallets, by uid). */
    public static class Wallet {
        public int coins;
        /** {type 1 got / 2 spent, item_name, num, create_time}, oldest first. */
        public final List<JSONObject> coinRecords = new ArrayList<>();
        /** withdraw_id -> {withdraw_id, withdraw_name, balance, tiers: [{amount, available_times}]}. */
        public final Map<Integer, JSONObject> packets = new LinkedHashMap<>();
        /** Red packets received and withdrawals made ({exchange_id, withdraw_id, withdraw_name, amount, status ...}). */
        public final List<JSONObject> gets = new ArrayList<>(), exchanges = new ArrayList<>();
        /** The Alipay account withdrawals go to (given with the first one). */
        public String realName, zfbAccount;
    }

    /** The account's wallet, with the coins of its paid recharge orders added and those of its paid coin orders taken. */
    public static Wallet wallet(State st, State.Account a) {
        Wallet w = st.wallets.computeIfAbsent(a.uid, uid -> new Wallet());
        for (JSONObject o : st.orders.values()) {
            boolean spent = o.getIntValue("pay_channel") == 792;
            if (o.getIntValue("uid") == a.uid && (spent || "awItemPtb".equals(o.getString("item_id")))
                    && o.getIntValue("status") == 2 && !o.getBooleanValue("coins_added")) {
                o.put("coins_added", true);
                int coins = o.getBigDecimal("amount").multiply(BigDecimal.TEN).intValue();
                coins(w, spent ? -coins : coins, spent ? o.getString("item_name")
                        : o.getIntValue("channel") == 10 ? "微信充值" : "支付宝充值");
            }
        }
        return w;
    }

    static void coins(Wallet w, int num, String itemName) {
        w.coins += num;
        w.coinRecords.add(State.obj("type", num < 0 ? 2 : 1, "item_name", itemName, "num", Math.abs(num),
                "create_time", State.time(System.currentTimeMillis())));
    }

    /** Adds amount yuan to the account's red packet of this name (made with the tiers when new); returns its withdraw_id. */
    static int redPacket(State st, State.Account a, String name, BigDecimal amount) {
        Wallet w = wallet(st, a);
        JSONObject packet = null;
        for (JSONObject p : w.packets.values()) if (p.getString("withdraw_name").equals(name)) packet = p;
        if (packet == null) {
            JSONArray tiers = new JSONArray();
            for (int t : TIERS) tiers.add(State.obj("amount", t, "available_times", 1));
            packet = State.obj("withdraw_id", nextId++, "withdraw_name", name, "balance", BigDecimal.ZERO, "tiers", tiers);
            w.packets.put(packet.getIntValue("withdraw_id"), packet);
        }
        packet.put("balance", packet.getBigDecimal("balance").add(amount));
        w.gets.add(record(packet, amount, 2, "已领取"));
        a.unread.merge("red_packet", 1, Integer::sum);
        return packet.getIntValue("withdraw_id");
    }

    @Override
    public void register(SdkServer s) {
        State st = s.state;
        s.api("getWallet", APP_KEY, c -> {
            State.Account a = c.user();
            Wallet w = wallet(st, a);
            JSONArray levels = new JSONArray();
            for (int level : LEVELS) levels.add(level);
            BigDecimal redPackets = BigDecimal.ZERO;
            for (JSONObject p : w.packets.values()) redPackets = redPackets.add(p.getBigDecimal("balance"));
            JSONArray items = new JSONArray();
            items.add(State.obj("type", 1, "balance", w.coins, "items", levels, "num", 0));
            items.add(State.obj("type", 2, "balance", redPackets, "items", new JSONArray(), "num", w.packets.size()));
            return State.obj("items", items);
        });
        s.api("getCoinDetail", APP_KEY, c -> page(c, wallet(st, c.user()).coinRecords));
        s.api("getRedPacketList", APP_KEY, c -> {
            Wallet w = wallet(st, c.user());
            JSONArray list = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject p : w.packets.values()) {
                total = total.add(p.getBigDecimal("balance"));
                list.add(State.obj("withdraw_id", p.get("withdraw_id"), "withdraw_name", p.get("withdraw_name"),
                        "balance", p.get("balance"), "is_big", 0, "big_total_amount", 0, "sort", list.size() + 1, "tag", ""));
            }
            return State.obj("total_balance", total.intValue(), "rule", "红包可提现到支付宝或微信，每个档位可提现一次", "list", list);
        });
        s.api("getRedPacketInfo", APP_KEY, c -> {
            State.Account a = c.user();
            Wallet w = wallet(st, a);
            JSONObject p = packet(w, c.need("withdraw_id"));
            int times = 0;
            for (Object t : p.getJSONArray("tiers")) times += ((JSONObject) t).getIntValue("available_times");
            JSONArray types = new JSONArray();
            types.add("alipay");
            types.add("weixin");
            return State.obj("balance", p.get("balance"), "use_rule", "提现金额不能超过红包余额", "withdraw_type", types,
                    "withdraw_item_rules", p.get("tiers"), "available_times", times, "withdraw_id", p.get("withdraw_id"),
                    "withdraw_name", p.get("withdraw_name"), "is_bind_zfb", w.zfbAccount == null ? 0 : 1,
                    "real_name", w.realName, "zfb_account", w.zfbAccount, "is_bind_wx", a.openId == null ? 0 : 1,
                    "wx_bind_code", "RP" + a.uid, "wx_official_name", c.app.config.getJSONObject("master").getString("name"));
        });
        // A withdrawal within the packet's balance and a tier's available times; Alipay needs the real name and account.
        s.api("redPacketExchange", APP_KEY, c -> {
            State.Account a = c.user();
            Wallet w = wallet(st, a);
            JSONObject p = packet(w, c.need("withdraw_id"));
            BigDecimal amount = new BigDecimal(c.need("amount"));
            String type = c.need("type");
            JSONObject tier = null;
            for (Object t : p.getJSONArray("tiers")) {
                if (((JSONObject) t).getBigDecimal("amount").compareTo(amount) == 0) tier = (JSONObject) t;
            }
            if (tier == null) throw new SdkServer.Fail(422, "提现金额错误");
            if (tier.getIntValue("available_times") <= 0) throw new SdkServer.Fail(422, "该档位提现次数已用完");
            if (amount.compareTo(p.getBigDecimal("balance")) > 0) throw new SdkServer.Fail(422, "红包余额不足");
            if (type.equals("alipay")) {
                w.realName = c.need("real_name");
                w.zfbAccount = c.need("zfb_account");
            } else if (!type.equals("weixin")) {
                throw new SdkServer.Fail(422, "不支持的提现方式");
            } else if (a.openId == null) {
                throw new SdkServer.Fail(422, "请先绑定微信");
            }
            p.put("balance", p.getBigDecimal("balance").subtract(amount));
            tier.put("available_times", tier.getIntValue("available_times") - 1);
            JSONObject exchange = record(p, amount, 1, "");
            exchange.put("type", type);
            w.exchanges.add(exchange);
            return payout(s, c.app, exchange);
        });
        s.api("getRedPacketGetRecord", APP_KEY, c -> {
            State.Account a = c.user();
            a.unread.put("red_packet", 0);
            return page(c, wallet(st, a).gets);
        });
        s.api("getRedPacketExchangeRecord", APP_KEY, c -> page(c, wallet(st, c.user()).exchanges));
        // Pays a failed or uncollected withdrawal (status 1) again.
        s.api("reExchange", APP_KEY, c -> {
            Wallet w = wallet(st, c.user());
            for (JSONObject e : w.exchanges) {
                if (e.getString("exchange_id").equals(c.need("exchange_id")) && e.getIntValue("status") == 1) return payout(s, c.app, e);
            }
            throw new SdkServer.Fail(422, "该记录不能重新兑换");
        });
    }

    /**
     * Transfers the withdrawal (failing while SdkServer.failPayouts says so: it stays retryable; ending in review as
     * SdkServer.rejectPayout says); answers the result. The app's rp_version "v2" leaves a WeChat one to the user to
     * collect in WeChat: it stays claimable (status 1) and the answer holds the transfer's package.
     */
    private static JSONObject payout(SdkServer s, State.App app, JSONObject exchange) {
        if (s.payoutsToFail > 0) {
            s.payoutsToFail--;
            exchange.put("status_name", "提现失败");
            exchange.put("remark", "转账失败，请重新领取");
            System.out.println("[server] red packet payout " + exchange.get("exchange_id") + " failed");
            throw new SdkServer.Fail(422, "提现失败，可在红包记录中重新领取");
        }
        JSONObject answer = State.obj("type", exchange.get("type"), "order_no", "RP" + exchange.get("exchange_id"), "is_approve", 0,
                "rp_version", "v1", "deal_no", String.valueOf(exchange.get("exchange_id")));
        JSONObject rejection = s.payoutRejection;
        if (rejection != null) {
            s.payoutRejection = null;
            exchange.putAll(rejection);
            System.out.println("[server] red packet payout " + exchange.get("exchange_id") + " " + rejection.get("status_name"));
            answer.put("is_approve", 1);
        } else if (exchange.getString("type").equals("weixin") && app.rpVersion.equals("v2")) {
            exchange.put("status_name", "待收款");
            answer.put("rp_version", "v2");
            answer.put("wx_app_id", app.config.getJSONObject("application").getString("wx_app_id"));
            answer.put("mch_id", String.valueOf(1600000000 + Math.floorMod(app.id.hashCode(), 100000000)));
            answer.put("package_info", "RP" + exchange.get("exchange_id") + "_" + SdkServer.randomHex(24));
            System.out.println("[server] red packet payout " + exchange.get("exchange_id") + " to collect in WeChat");
        } else {
            exchange.put("status", 2);
            exchange.put("status_name", "提现成功");
            exchange.put("remark", "");
        }
        return answer;
    }

    private static JSONObject packet(Wallet w, String withdrawId) {
        JSONObject p = w.packets.get(Integer.valueOf(withdrawId));
        if (p == null) throw new SdkServer.Fail(422, "红包不存在");
        return p;
    }

    private static JSONObject record(JSONObject packet, BigDecimal amount, int status, String statusName) {
        return State.obj("exchange_id", nextId++, "withdraw_id", packet.get("withdraw_id"), "withdraw_name",
                packet.get("withdraw_name"), "amount", amount, "status", status, "status_name", statusName,
                "create_time", State.time(System.currentTimeMillis()), "remark", "");
    }

    /** Page current (from 1) of page_size records, newest first. */
    private static JSONObject page(SdkServer.Call c, List<JSONObject> records) {
        int current = Math.max(1, Integer.parseInt(c.need("current")));
        int size = Math.max(1, Integer.parseInt(c.need("page_size")));
        JSONArray list = new JSONArray();
        for (int i = records.size() - 1 - (current - 1) * size; i >= 0 && list.size() < size; i--) list.add(records.get(i));
        return State.obj("page", current, "page_size", size, "total", records.size(), "list", list);
    }
}
