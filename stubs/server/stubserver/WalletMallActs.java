/* Replacement server (see ReplacementServer): the acts of coins, top-up, withdrawal, bank cards, mall.
 *
 * Coins (海康币), the convention for every act that moves them (e.g. rewardHaikang, the daily check-in):
 * - table "haikang": one row per doctor {doctorId, haikangNum (String)}: the seeded start;
 * - table "haikangBills": one row per movement {doctorId (int), haikangNum (String, signed: "10", "-50000"),
 *   typeFlag (int, the labels of ZhiChuMingXi_Adapter: 12 提现, 16 充值, 36 推荐患者购买商品返利, ...),
 *   createTime (long, ms)}; add one with WalletMallActs.addBill(s, doctorId, num, typeFlag);
 * - a doctor's balance = the start + the sum of his bills: WalletMallActs.balance(s, doctorId).
 * The seeded doctor 1 starts at 70 and holds two commissions of 15 and three consultation incomes
 * (30000, 40000, 50000), so 120100 as his myHaikang says: enough for a withdrawal of 50 or 100 yuan.
 * Rates and limits are the seed object "walletParams" (proportion coins per yuan; a withdrawal's fee in
 * yuan between minFee and maxFee, at most dayTimes a day). A top-up order stays unpaid: WeChat Pay
 * (the app, and its notice to this server) is not here. A withdrawal needs a WeChat bound to the doctor
 * (doctors.wxOpenid); it is stored in "withdrawals" and takes its coins at once. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static stubserver.ReplacementServer.reply;
import static stubserver.ReplacementServer.str;

/**
 * Handlers registered in s.acts read and change the tables of ReplacementServer. A coin balance is
 * the start row plus the signed bills. A withdrawal runs its checks (SMS code, rate, WeChat
 * binding, fee range, daily count, balance) in order, then records a withdrawal row and a negative
 * bill. The bank-card and mall acts filter rows by user, type or goods, page them ten at a time
 * and, for cards, keep at most one default.
 */
class WalletMallActs {

    static long balance(ReplacementServer s, String doctorId) {
        JsonObject start = s.find("haikang", "doctorId", doctorId);
        long sum = start == null ? 0 : Long.parseLong(str(start, "haikangNum"));
        for (JsonObject bill : rows(s, "haikangBills", "doctorId", doctorId)) {
            sum += Long.parseLong(str(bill, "haikangNum"));
        }
        return sum;
    }

    static JsonObject addBill(ReplacementServer s, String doctorId, long num, int typeFlag) {
        JsonObject bill = new JsonObject();
        bill.addProperty("doctorId", Integer.parseInt(doctorId));
        bill.addProperty("haikangNum", String.valueOf(num));
        bill.addProperty("typeFlag", typeFlag);
        bill.addProperty("createTime", System.currentTimeMillis());
        return s.insert("haikangBills", bill);
    }

    /** the rows of a table whose field has the value, newest (highest id) first */
    static List<JsonObject> rows(ReplacementServer s, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, field).equals(value)) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** one page of 10 as {totalPage, data}; past the last page data is empty */
    static JsonObject page(List<JsonObject> rows, String pageNo) {
        int page = pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * AccountActs.PAGE_SIZE; i < Math.min(rows.size(), page * AccountActs.PAGE_SIZE); i++) {
            data.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalPage", (rows.size() + AccountActs.PAGE_SIZE - 1) / AccountActs.PAGE_SIZE);
        result.add("data", data);
        return result;
    }

    static int param(ReplacementServer s, String name) {
        return s.db.getAsJsonObject("walletParams").get(name).getAsInt();
    }

    static void register(final ReplacementServer s) {
        // coins
        s.acts.put("getHaikangNum", data -> {
            if (s.find("doctors", "id", str(data, "userID")) == null) {
                return reply("-1", "用户未找到");
            }
            JsonObject result = new JsonObject();
            result.addProperty("accountNum", String.valueOf(balance(s, str(data, "userID"))));
            return reply("1", "成功", result);
        });
        s.acts.put("getHaiKangBillList", data -> reply("1", "成功", page(rows(s, "haikangBills", "doctorId", str(data, "userID")), str(data, "pageNo"))));
        s.acts.put("getCashWithDrawalParam", data -> {
            JsonObject reply = new JsonObject();
            if (s.find("doctors", "id", str(data, "patientID")) == null) {
                reply.addProperty("code", -1);
                reply.addProperty("msg", "参数为空");
                return reply;
            }
            JsonObject result = new JsonObject();
            result.addProperty("proportion", param(s, "proportion"));
            result.addProperty("minFee", param(s, "minFee"));
            reply.addProperty("code", 1);
            reply.addProperty("msg", "成功");
            reply.add("result", result);
            return reply;
        });

        // top-up: an order, then WeChat Pay's prepay parameters; the order stays unpaid here
        s.acts.put("insertOrder", data -> {
            if (s.find("doctors", "id", str(data, "userID")) == null || data.get("price") == null
                    || data.get("price").getAsDouble() * param(s, "proportion") != data.get("haikangNum").getAsDouble()) {
                return reply("-1", "订单添加失败");
            }
            JsonObject order = new JsonObject();
            order.addProperty("userID", Integer.parseInt(str(data, "userID")));
            order.addProperty("price", data.get("price").getAsDouble());
            order.addProperty("haikangNum", data.get("haikangNum").getAsLong());
            order.addProperty("status", 0);
            order.addProperty("createTime", System.currentTimeMillis());
            s.insert("orders", order);
            order.addProperty("orderId", "HK" + order.get("createTime").getAsLong() + order.get("id").getAsInt());
            return reply("1", "订单添加成功", order.get("orderId"));
        });
        s.acts.put("getPayModel", data -> {
            JsonObject order = s.find("orders", "orderId", str(data, "orderId"));
            if (order == null || order.get("status").getAsInt() != 0 || !str(order, "userID").equals(str(data, "userID"))) {
                return reply("-1", "订单不存在或已支付");
            }
            order.addProperty("name", str(data, "name"));
            // The prepay_id is built here from the order id rather than obtained from WeChat Pay,
            // where a prepay_id comes from WeChat's own order API.
            order.addProperty("prepay_id", "wx" + str(order, "orderId"));
            JsonObject result = new JsonObject();
            result.addProperty("partnerid", "1900000000");
            result.addProperty("prepay_id", str(order, "prepay_id"));
            result.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
            result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is an upper-cased hex String.hashCode of prepay_id plus nonce_str, and
            // partnerid above is a fixed value. WeChat Pay instead signs the parameters with MD5
            // or HMAC-SHA256 using the merchant key.
            result.addProperty("sign", Integer.toHexString((str(order, "prepay_id") + str(result, "nonce_str")).hashCode()).toUpperCase());
            return reply("1", "成功", result);
        });

        // withdrawal to the bound WeChat
        s.acts.put("bindingWeChat", data -> {
            JsonObject doctor = s.find("doctors", "id", str(data, "userID"));
            if (doctor == null || str(data, "wxopenid").isEmpty()) {
                return reply("-1", "微信绑定失败");
            }
            doctor.addProperty("wxOpenid", str(data, "wxopenid"));
            return reply("1", "微信绑定成功");
        });
        s.acts.put("cashWithDrawalToWechat", data -> {
            String id = str(data, "userID");
            if (id.isEmpty() || data.get("totalFee") == null || data.get("haikangNum") == null) {
                return reply("-4", "参数为空");
            }
            JsonObject doctor = s.find("doctors", "id", id);
            if (doctor == null) {
                return reply("-6", "用户未找到");
            }
            if (!s.checkSms(str(data, "msg_id"), str(doctor, "mobile"), str(data, "smsCode"))) {
                return reply("-17", "验证码错误");
            }
            double fee = data.get("totalFee").getAsDouble();
            long coins = data.get("haikangNum").getAsLong();
            if (fee * param(s, "proportion") != coins) {
                return reply("-18", "海康币兑换比例不正确");
            }
            if (str(doctor, "wxOpenid").isEmpty()) {
                return reply("-5", "请先绑定微信，没有openid");
            }
            if (fee < param(s, "minFee") || fee > param(s, "maxFee")) {
                return reply("-1", "提现额度超过限制");
            }
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            int times = 0;
            for (JsonObject w : rows(s, "withdrawals", "userID", id)) {
                times += w.get("createTime").getAsLong() >= today.getTimeInMillis() ? 1 : 0;
            }
            if (times >= param(s, "dayTimes")) {
                return reply("-2", "超过一天最大提现次数");
            }
            if (balance(s, id) < coins) {
                return reply("-7", "海康币余额不足");
            }
            JsonObject withdrawal = new JsonObject();
            withdrawal.addProperty("userID", Integer.parseInt(id));
            withdrawal.addProperty("totalFee", fee);
            withdrawal.addProperty("haikangNum", coins);
            withdrawal.addProperty("openid", str(doctor, "wxOpenid"));
            withdrawal.addProperty("createTime", System.currentTimeMillis());
            s.insert("withdrawals", withdrawal);
            addBill(s, id, -coins, 12);
            return reply("1", "提现成功");
        });

        // bank cards: {userID, account_holder, opening_bank, bank_account, idCard, typeFlag (1 default)}
        s.acts.put("sendSMSCode", data -> AccountActs.smsReply(s, str(data, "mobile")));
        s.acts.put("getUserBankList", data -> {
            JsonArray cards = new JsonArray();
            for (JsonElement e : s.table("userBanks")) {
                if (str(e.getAsJsonObject(), "userID").equals(str(data, "userID"))) {
                    cards.add(e);
                }
            }
            return reply("1", "成功", cards);
        });
        s.acts.put("insertUserBank", data -> {
            String id = str(data, "userID");
            JsonObject doctor = s.find("doctors", "id", id);
            List<JsonObject> cards = rows(s, "userBanks", "userID", id);
            if (doctor == null || cards.size() >= 3 || !s.checkSms(str(data, "msg_id"), str(doctor, "mobile"), str(data, "smsCode"))) {
                return reply("-1", "绑定失败");
            }
            for (JsonObject card : cards) {
                if (str(card, "bank_account").equals(str(data, "bank_account"))) {
                    return reply("-2", "重复绑定");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("userID", Integer.parseInt(id));
            for (String key : new String[]{"account_holder", "opening_bank", "bank_account", "idCard"}) {
                card.addProperty(key, str(data, key));
            }
            card.addProperty("typeFlag", data.get("typeFlag").getAsInt());
            card.addProperty("createTime", System.currentTimeMillis());
            setDefault(cards, card);
            s.insert("userBanks", card);
            return reply("1", "绑定成功");
        });
        s.acts.put("updateUserBank", data -> {
            JsonObject card = s.find("userBanks", "id", str(data, "id"));
            if (card == null || !str(card, "userID").equals(str(data, "userID"))) {
                return reply("-1", "修改失败");
            }
            card.addProperty("typeFlag", data.get("typeFlag").getAsInt());
            setDefault(rows(s, "userBanks", "userID", str(data, "userID")), card);
            return reply("1", "修改成功");
        });
        s.acts.put("deleteUserBank", data -> {
            JsonObject card = s.find("userBanks", "id", str(data, "id"));
            if (card == null) {
                return reply("-1", "解除失败");
            }
            s.table("userBanks").remove(card);
            return reply("1", "解除成功");
        });

        // mall
        s.acts.put("getGoodsRotationList", data -> reply("1", "成功", s.table("goodsBanners")));
        s.acts.put("getClassificationList", data -> reply("1", "成功", s.table("goodsTypes")));
        s.acts.put("getGoodsList", data -> {
            String type = str(data, "typeCode");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : s.table("goods")) {
                if (type.isEmpty() || str(e.getAsJsonObject(), "typeCode").equals(type)) {
                    goods.add(e.getAsJsonObject());
                }
            }
            JsonObject result = page(goods, str(data, "pageNo"));
            if (goods.isEmpty()) {
                result.remove("data");
                return reply("-1", "暂无数据", result);
            }
            return reply("1", "成功", result);
        });
        s.acts.put("getGoodsInfo", data -> {
            JsonObject goods = s.find("goods", "id", str(data, "id"));
            return goods == null ? reply("-1", "商品不存在") : reply("1", "成功", goods);
        });
        // status: 0 all, 1 good (startRating 1), 2 middling (startRating 2)
        s.acts.put("getReviewsList", data -> {
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonObject review : rows(s, "goodsReviews", "goodsId", str(data, "id"))) {
                int status = data.get("status").getAsInt();
                if (status == 0 || review.get("startRating").getAsInt() == status) {
                    reviews.add(review);
                }
            }
            return reply(reviews.isEmpty() ? "-1" : "1", reviews.isEmpty() ? "暂无数据" : "成功", page(reviews, str(data, "pageNo")));
        });
        // commissions on goods that patients bought on the doctor's recommendation
        s.acts.put("getGoodsDoctorRebateList", data -> reply("1", "成功", page(rows(s, "goodsDoctorRebates", "doctorId", str(data, "doctorId")), str(data, "pageNo"))));
    }

    /** the card made default clears the others' default */
    private static void setDefault(List<JsonObject> cards, JsonObject card) {
        if (card.get("typeFlag").getAsInt() == 1) {
            for (JsonObject other : cards) {
                if (other != card) {
                    other.addProperty("typeFlag", 0);
                }
            }
        }
    }
}
