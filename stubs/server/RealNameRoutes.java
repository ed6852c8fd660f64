// Stand-in for the SDK's server: real name and anti-addiction. certification (token, real_name, card_id: an
// 18-digit id card with a right check digit gives the birth date, the birth date the age: adult at 18) and the
// limits of a certified minor: no login from 20:00 to 08:00 (353) or with today's play time used up (411), both on
// getLoginResult and the token login (AccountRoutes calls loginLimit), and the pay limits on getPayResult (354, msg
// = ErrPayBean JSON; under 16: 50 yuan an order, 200 a month; under 18: 100 and 400). bindPhone is in SecurityRoutes.
package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import static server.SdkServer.Sign.APP_KEY;

public class RealNameRoutes implements SdkServer.Group {

    /** The clock the minors' rules read (SdkServer.clock sets another time of day). */
    private static volatile Clock clock = Clock.systemDefaultZone();

    private static final LocalTime OPEN = LocalTime.of(8, 0), CLOSE = LocalTime.of(20, 0);
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    @Override
    public void register(SdkServer s) {
        s.api("certification", APP_KEY, c -> {
            State.Account a = c.user();
            c.need("real_name");
            LocalDate birth = birthDate(c.need("card_id"));
            if (birth == null) throw new SdkServer.Fail(422, "身份证号码有误");
            a.cert = true;
            a.realName = c.param("real_name");
            a.cardId = c.param("card_id");
            a.birthday = birth.toString();
            a.adult = age(a) >= 18;
            return null;
        });
        s.before.put("power-sdk/getPayResult", c -> {
            payLimit(s.state, c);
            return null;
        });
    }

    static void setTime(String time) {
        Clock real = Clock.systemDefaultZone();
        clock = time.equals("now") ? real
                : Clock.offset(real, Duration.between(LocalTime.now(real), LocalTime.parse(time)));
    }

    /** A certified minor's login: 353 from 20:00 to 08:00, 411 when today's play time is used up. */
    static void loginLimit(State.Account a) {
        if (!a.cert || a.adult) return;
        LocalTime now = LocalTime.now(clock);
        if (now.isBefore(OPEN) || !now.isBefore(CLOSE)) throw new SdkServer.Fail(353, "未成年人禁止登录时段");
        if (a.leftPlayTime <= 0) throw new SdkServer.Fail(411, "您今日的游戏时间已用完，请合理安排学习及娱乐时间。");
    }

    /** Login data left_play_time of a certified account: a minor's seconds until 20:00 within today's play time. */
    static int leftPlayTime(State.Account a) {
        LocalTime now = LocalTime.now(clock);
        if (a.adult || now.isBefore(OPEN) || !now.isBefore(CLOSE)) return 0;
        return (int) Math.min(a.leftPlayTime, Duration.between(now, CLOSE).getSeconds());
    }

    /** A certified minor's order over the single or the month's limit (paid orders of this month) gets 354. */
    private static void payLimit(State st, SdkServer.Call c) {
        State.Account a = c.user();
        if (!a.cert || a.adult) return;
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.param("amount"));
        } catch (NumberFormatException e) {
            return; // PayRoutes refuses it
        }
        boolean under16 = age(a) < 16;
        int single = under16 ? 50 : 100, month = under16 ? 200 : 400;
        BigDecimal paid = BigDecimal.ZERO;
        for (JSONObject o : st.orders.values()) {
            if (o.getIntValue("uid") == a.uid && o.getIntValue("status") == 2
                    && o.getString("create_time").startsWith(YearMonth.now(clock).toString())) {
                paid = paid.add(o.getBigDecimal("amount"));
            }
        }
        String over = amount.compareTo(BigDecimal.valueOf(single)) > 0 ? "single_charge"
                : paid.add(amount).compareTo(BigDecimal.valueOf(month)) > 0 ? "month_charge" : null;
        if (over == null) return;
        throw new SdkServer.Fail(354, State.obj("title", "未成年人充值限制", "msg", (under16 ? "child_16_" : "child_18_") + over,
                "amount", String.valueOf(single), "month_amount", String.valueOf(month)).toJSONString());
    }

    static int age(State.Account a) {
        return Period.between(LocalDate.parse(a.birthday), LocalDate.now(clock)).getYears();
    }

    /** The birth date of an 18-digit id card with a right check digit (GB 11643), not after today; else null. */
    static LocalDate birthDate(String card) {
        if (!card.matches("\\d{17}[\\dXx]")) return null;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * WEIGHTS[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(card.charAt(17))) return null;
        try {
            LocalDate birth = LocalDate.parse(card.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now(clock)) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
