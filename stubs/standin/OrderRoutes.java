// Part of the cloud platform's stand-in (see CloudServer): the service catalogue, the areas of the
// area picker, and orders. Services, recharges and rewards are ordered through WeChat: each order
// request keeps a new unpaid order in the top-level "orders" list (ordertype 0 service, 1 fund
// recharge, 2 reward; status 0 unpaid, 1 paid; with its imei and account) and answers the payment
// parameters the app hands to the WeChat SDK. Nothing here marks an order paid: the payment is
// WeChat's, which never completes here. The catalogue ("vipServices"), areas, the merchant
// ("payMerchants") and earlier orders come from the seed.
package standin;

import static standin.CloudServer.ok;
import static standin.CloudServer.reply;
import static standin.Routes.compact;
import static standin.Routes.device;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void install(CloudServer s) {
        s.route("GET", "/api/svipInfo", r -> ok(matching(s.list("vipServices"), "vipType", r.q("vipType"))));
        s.route("GET", "/api/areas/areasDetail", r -> ok(matching(s.list("areas"), "parentId", r.q("parentId"))));
        // A service order: the chosen sub-services in the body, or (older form) one service by vipid.
        s.route("POST", "/api/deviceInfoDetail/wechatOrder", r -> {
            JsonArray sons = new JsonArray();
            int total = 0;
            JsonElement chosen = r.json().getAsJsonObject().get("vordersSons");
            for (JsonElement e : chosen == null || chosen.isJsonNull() ? new JsonArray() : chosen.getAsJsonArray()) {
                JsonObject pick = e.getAsJsonObject();
                JsonObject service = service(s, pick.get("vipId").getAsInt());
                JsonObject son = service == null ? null : byId(service.getAsJsonArray("vipSons"), pick.get("vipSonId").getAsInt());
                if (son == null) {
                    return reply(404, "服务不存在", null);
                }
                JsonObject item = new JsonObject();
                item.addProperty("vipname", str(service, "name"));
                item.addProperty("vipSonName", str(son, "name"));
                item.addProperty("vipSonTotalfee", son.get("price").getAsInt());
                item.addProperty("autoCharge", pick.get("autoCharge").getAsInt());
                sons.add(item);
                total += son.get("price").getAsInt();
            }
            if (sons.size() == 0) {
                return reply(400, "请选择服务", null);
            }
            JsonObject order = order(r, 0, total);
            order.add("vordersSon", sons);
            return pay(s, r, order);
        });
        s.route("GET", "/api/deviceInfoDetail/wechatOrder", r -> {
            JsonObject service = service(s, Integer.parseInt(r.q("vipid")));
            if (service == null) {
                return reply(404, "服务不存在", null);
            }
            JsonObject order = order(r, 0, service.get("price").getAsInt());
            order.add("vip", service);
            return pay(s, r, order);
        });
        s.route("GET", "/api/deviceInfoDetail/wechatOrderRecharge", r -> {
            int fee = Integer.parseInt(r.q("totalfee"));
            return fee <= 0 ? reply(400, "充值金额错误", null) : pay(s, r, order(r, 1, fee));
        });
        // A reward to a doctor: the reward's price is the catalogue entry vipid.
        s.route("GET", "/api/deviceInfoDetail/wechatOrderGift", r -> {
            JsonObject gift = service(s, Integer.parseInt(r.q("vipid")));
            if (gift == null) {
                return reply(404, "服务不存在", null);
            }
            JsonObject order = order(r, 2, gift.get("price").getAsInt());
            order.addProperty("vipid", gift.get("id").getAsInt());
            order.addProperty("touserid", Integer.parseInt(r.q("touserid")));
            return pay(s, r, order);
        });
        // A device's orders of one type (and status, when asked), newest first, paged.
        s.route("GET", "/api/vordersInfo/infoDetail", r -> {
            if (device(s, r.account, r.q("imei")) == null) {
                return reply(404, "设备不存在", null);
            }
            return ok(Routes.query(s, r, "orders", r.q("imei"), "createTime", o ->
                    str(o, "ordertype").equals(r.q("ordertype"))
                            && (r.q("apptype") == null || r.q("apptype").equals(o.has("apptype") ? str(o, "apptype") : "0"))
                            && (r.q("status") == null || r.q("status").equals(str(o, "status")))));
        });
    }

    private static JsonArray matching(JsonArray all, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            if (value == null || value.equals(str(e.getAsJsonObject(), key))) {
                found.add(e);
            }
        }
        return found;
    }

    private static JsonObject byId(JsonArray all, int id) {
        for (JsonElement e : all == null ? new JsonArray() : all) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject service(CloudServer s, int id) {
        return byId(s.list("vipServices"), id);
    }

    /** A new unpaid order of the request's device and account. */
    private static JsonObject order(CloudServer.Request r, int type, int totalFee) {
        JsonObject order = new JsonObject();
        order.addProperty("createTime", compact(System.currentTimeMillis()));
        order.addProperty("imei", r.q("imei"));
        order.addProperty("account", r.account);
        order.addProperty("ordertype", type);
        order.addProperty("apptype", 0);
        order.addProperty("status", 0);
        order.addProperty("totalFee", totalFee);
        order.addProperty("healthFund", 0);
        return order;
    }

    /**
     * Keeps the order and answers WeChat's app-payment parameters for it, signed as WeChat asks
     * (MD5 of the sorted parameters).
     */
    private static JsonObject pay(CloudServer s, CloudServer.Request r, JsonObject order) throws Exception {
        if (device(s, r.account, r.q("imei")) == null) {
            return reply(404, "设备不存在", null);
        }
        JsonArray merchants = s.list("payMerchants");
        if (merchants.size() == 0) {
            return reply(500, "未配置微信支付", null);
        }
        JsonObject merchant = merchants.get(0).getAsJsonObject();
        order.addProperty("orderNo", order.get("createTime").getAsString() + String.format("%04d", s.list("orders").size() + 1));
        order.addProperty("prepayid", "wx" + s.newToken());
        s.list("orders").add(order);
        JsonObject params = new JsonObject();
        params.addProperty("appid", str(merchant, "appid"));
        params.addProperty("noncestr", s.newToken());
        params.addProperty("package", "Sign=WXPay");
        params.addProperty("partnerid", str(merchant, "partnerid"));
        params.addProperty("prepayid", str(order, "prepayid"));
        params.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (String key : params.keySet()) {
            signed.append(key).append('=').append(str(params, key)).append('&');
        }
        signed.append("key=").append(str(merchant, "key"));
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        params.addProperty("sign", String.format("%032X", new BigInteger(1, digest)));
        return reply(200, "yes", params);
    }
}
