// Backend replacement (stubs/server): the app's backend — every /api/... path the code calls, state in memory, other parties from a data file.
/*
 * Started by stubs/server/start.sh: java StandInServer <ip> <http port> <https port> <key store> <password> <data file>.
 * Every host and scheme answers every path. Query string, form body and multipart text parts are merged into one field map;
 * file parts are kept in memory and served at http://www.imagehost.example/uploads/u<N>.<ext>; pictures named in the data
 * under .../uploads/seed/ are drawn on request (one solid colour each). Answers are UTF-8 JSON, succeed "1"/"0" + error_desc.
 *
 * Seeded from the data file (stubs/server/sample-data.json, or $STANDIN_DATA; "{today+N}" and "{month-N}" in it become
 * yyyy-MM-dd / yyyy-MM relative to the start day):
 *   users      accounts: customers (role 0) and optometrists (role 1, shop_id, account_price = balance, pay_password = the
 *              secret or "", alipay_account/wx_account, verified, system_badge/pay_badge = unread counts kept elsewhere);
 *   shops      optical shops (owner = a user id, or "" for a shop whose owner has no account here);
 *   services   the service-type catalogue;  needs  customers' demands with a position (order_id once grabbed);
 *   orders     grabbed needs with the customers' bookings, payments and reviews;  reserves  bookable days;
 *   records    refraction records, with approval state and customers' reviews (discuss);  contacts  optometrist-customer links;
 *   advisories customers' questions;  comments  (to_user = the user a reply is addressed to, read = "1" once seen);
 *   articles;  bills  the income log (pay_log_type 0 order payment, 1 top-up, 2 tip, 3 withdrawal — BillList2Activity's table).
 * Rules that stand in for other parties (data "rules"; delays in seconds, -1 = never; applied before and after each request):
 *   book_after_grab_seconds      the customer books each order grabbed from their need: subscribe_state 1, the need's
 *                                appointment_time, submit_date, an unread reminder (read_id = order_id);
 *   pay_after_finish_seconds     the customer pays a finished order: pay_state 1, a bill (type 0, rules.pay_type), balance up;
 *   review_after_finish_seconds  the customer reviews a finished order with the need's "review" or rules.review_text;
 *   approve_record_after_seconds the admin approves a pending record (state 1); the customer reviews it (record_review_text);
 *   approve_verification_after_seconds  the admin certifies a user who sent /api/user/verified (verified 1 -> 2).
 *   Also: nearby_km (radius of /nearby), page_size, default_avatar (new accounts).
 * Verify codes are random per (mobile, verify_type) and returned in verify_code (there is no SMS here); the data's
 * rules.sms_code, when set, is the code every "SMS" brings (so a scripted start can type it).
 */
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class StandInServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] RECORD = {"data_id", "order_id", "optometrist_id", "user_id", "user_name", "sex", "age",
            "serial_number", "profession", "main_eye", "glasses", "eye_history", "opticians", "up_date", "state", "discuss_state"};
    private static final String[] CODES = {"sex", "age", "serial_number", "profession", "main_eye", "glasses", "eye_history", "opticians"};
    private static final String[] OD = eyes("naked_eye", "od_spherical", "od_lenticular", "od_axial", "od_redress"),
            LUN = eyes("lun_spherical", "lun_lenticular", "lun_axial", "lun_ipd", "lun_redress", "lun_pupil", "lun_add");

    private final Rec rules;
    private final List<Rec> users, shops, services, needs, orders, reserves, records, contacts, advisories, comments, articles,
            bills, packages, feedback;
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> checked = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] a) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(a[5])), StandardCharsets.UTF_8);
        StandInServer s = new StandInServer((Rec) Json.parse(relativeDates(text)));
        new Http(s::call).start(a[0], Integer.parseInt(a[1]), Integer.parseInt(a[2]), a[3], a[4]);
    }

    StandInServer(Rec d) {
        rules = d.obj("rules") == null ? new Rec() : d.obj("rules");
        users = table(d, "users");
        shops = table(d, "shops");
        services = table(d, "services");
        needs = table(d, "needs");
        orders = table(d, "orders");
        reserves = table(d, "reserves");
        records = table(d, "records");
        contacts = table(d, "contacts");
        advisories = table(d, "advisories");
        comments = table(d, "comments");
        articles = table(d, "articles");
        bills = table(d, "bills");
        packages = table(d, "packages");
        feedback = table(d, "feedback");
    }

    synchronized Rec call(String path, Http.Req q) {
        tick();
        Rec out = switch (path.replaceAll("/+$", "")) {
            case "/api/user/signin" -> signin(q);
            case "/api/user/signupoptometrist" -> signup(q);
            case "/api/user/verifycode" -> verifycode(q);
            case "/api/user/validcode" -> validcode(q);
            case "/api/user/forgetpassword" -> forgetpassword(q);
            case "/api/user/changeprofile" -> changeprofile(q);
            case "/api/user/updateprice" -> updateprice(q);
            case "/api/user/verified" -> verified(q);
            case "/api/user/shopinfo" -> shopinfo(q);
            case "/api/user/opticalshop" -> opticalshop(q);
            case "/api/user/optistinfo" -> profile(q.f("user"));
            case "/api/user/profile" -> profile(first(q, "user", "uid", "user_id"));
            case "/api/user/paypassword" -> setPayPassword(q.f("uid"), q.f("pay_password"));
            case "/api/servicetype/list" -> ok().set("services", services.stream()
                    .map(s -> s.pick("id", "father_id", "title", "icon", "large_icon", "service_price")).toList());
            case "/api/servicetype/createserve" -> createserve(q);
            case "/api/servicetype/servelist" -> servelist(q);
            case "/api/servicetype/deleteserve" -> deleteserve(q);
            case "/api/servicetype/nearby", "/api/servicetype/demandlist" -> nearby(q);
            case "/api/servicetype/roborder" -> roborder(q);
            case "/api/servicetype/optometristorder" -> orderList(q, o -> o.s("serve_state").equals("0"), "updated_at");
            case "/api/servicetype/optometristbeen" -> orderList(q, o -> o.s("serve_state").equals("1"), "served_at");
            case "/api/servicetype/orderoptometrist" -> orderList(q, o -> !o.s("subscribe_state").equals("0"), "submit_date");
            case "/api/servicetype/finishservice" -> finishservice(q);
            case "/api/servicetype/read" -> read(q);
            case "/api/servicetype/inform" -> inform(q);
            case "/api/reserve/setreserve" -> setreserve(q);
            case "/api/reserve/reservelist" -> ok().set("creat", reserves.stream()
                    .filter(r -> r.s("user_id").equals(q.f("user_id"))).sorted(by("date", false)).toList());
            case "/api/reserve/datalist" -> page(records.stream().filter(r -> r.s("optometrist_id").equals(q.f("user_id")))
                    .sorted(by("up_date", true)).map(this::recordJson).toList(), "creat", q.f("page"), "暂无验光数据");
            case "/api/reserve/optistdata" -> optistdata(q);
            case "/api/reserve/refractiondata" -> refractiondata(q);
            case "/api/reserve/updatedata" -> updatedata(q);
            case "/api/contacts/retrievedata" -> retrievedata(q);
            case "/api/contacts/seachuser" -> seachuser(q);
            case "/api/contacts/addfriend" -> addfriend(q);
            case "/api/contacts/delfriend" -> delfriend(q);
            case "/api/contacts/optistslist" -> optistslist(q);
            case "/api/advisory/questionlist" -> page(advisories.stream().filter(a -> a.s("problem").contains(q.f("find")))
                    .sorted(by("update_at", true)).map(this::advisoryJson).toList(), "advisory", q.f("page"), "暂无相关咨询");
            case "/api/advisory/commentlist" -> commentlist(q);
            case "/api/advisory/comment" -> comment(q);
            case "/api/advisory/reply" -> page(comments.stream().filter(c -> c.s("to_user").equals(q.f("user_id")))
                    .sorted(by("update_at", true)).map(this::replyJson).toList(), "comment", q.f("page"), "暂无回复");
            case "/api/advisory/advisoryread" -> advisoryread(q);
            case "/api/advisory/articlerelease" -> articlerelease(q);
            case "/api/advisory/articlelist" -> articlelist(q);
            case "/api/apppay/accountbalance" -> accountbalance(q);
            case "/api/apppay/incomerecord" -> incomerecord(q);
            case "/api/apppay/withdraw" -> withdraw(q);
            case "/api/apppay/bindingpay" -> bindingpay(q);
            case "/api/install/feedback" -> feedback(q);
            case "/api/install/judgmentpaypassword" -> judgmentpaypassword(q);
            case "/api/install/resetpaypassword" -> setPayPassword(q.f("user_id"), q.f("pay_password"));
            default -> fail("接口不存在: " + path);
        };
        tick();
        return out;
    }

    // ---- accounts ----

    private Rec signin(Http.Req q) {
        Rec u = find(users, "mobile_phone", q.f("mobile_phone"));
        if (u == null || q.f("password").isEmpty() || !u.s("password").equals(q.f("password"))) return fail("账号或密码错误");
        BigDecimal lat = dec(q.f("location[0]")), lon = dec(q.f("location[1]"));
        if (lat != null && lon != null && lat.signum() != 0 && lon.signum() != 0) u.set("lat", q.f("location[0]")).set("lon", q.f("location[1]"));
        return ok().set("user", userJson(u));
    }

    private Rec verifycode(Http.Req q) {
        String m = q.f("mobile_phone"), t = q.f("verify_type");
        if (!m.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (!t.matches("[1-4]")) return fail("验证类型错误");
        Rec u = find(users, "mobile_phone", m);
        if (t.equals("1") && u != null) return fail("该手机号已注册");
        if (t.equals("2") && u == null) return fail("该手机号未注册");
        String code = rules.s("sms_code").isEmpty() ? String.format("%06d", random.nextInt(1_000_000)) : rules.s("sms_code");
        codes.put(m + "/" + t, code);
        checked.remove(m + "/" + t);
        return ok().set("verify_code", code).set("message", "验证码已发送");
    }

    private Rec validcode(Http.Req q) {
        String k = q.f("mobile_phone") + "/" + q.f("verify_type"), code = codes.get(k);
        if (code == null) return fail("请先获取验证码");
        if (!code.equals(q.f("verify_code"))) return fail("验证码错误");
        checked.add(k);
        return ok().set("message", "验证成功");
    }

    private Rec forgetpassword(Http.Req q) {
        String m = q.f("mobile_phone"), pw = q.f("new_password");
        Rec u = find(users, "mobile_phone", m);
        if (u == null) return fail("该手机号未注册");
        if (!checked.contains(m + "/2")) return fail("请先验证手机号");
        if (pw.length() < 6 || pw.length() > 12) return fail("密码长度须为6-12位");
        checked.remove(m + "/2");
        codes.remove(m + "/2");
        u.set("password", pw);
        return ok().set("user", userJson(u));
    }

    private Rec signup(Http.Req q) {
        String m = q.f("mobile_phone"), pw = q.f("password"), shopId = q.f("shop_id");
        if (!m.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (find(users, "mobile_phone", m) != null) return fail("该手机号已注册");
        if (pw.length() < 6) return fail("密码至少6位");
        Rec sh = find(shops, "id", shopId);
        if (!shopId.isEmpty() && sh == null) return fail("所选门店不存在");
        String id = nextId(users, "id");
        Rec u = new Rec().set("id", id).set("mobile_phone", m).set("password", pw)
                .set("nickname", q.f("name").isEmpty() ? m : q.f("name")).set("real_name", q.f("name"))
                .set("contact_way", q.f("contact_way")).set("role", "1").set("verified", "0").set("pay_password", "")
                .set("account_price", "0.00").set("lat", q.f("location[0]")).set("lon", q.f("location[1]"))
                .set("avatar", q.files.getOrDefault("avatar", rules.s("default_avatar"))).set("joined_at", now());
        if (sh == null) {
            sh = new Rec().set("id", nextId(shops, "id")).set("owner", id).set("contact_way", q.f("contact_way"));
            shops.add(sh);
            applyShop(sh, q);
        }
        users.add(u.set("shop_id", sh.s("id")));
        return ok().set("user", userJson(u).set("password", pw)).set("message", "注册成功");
    }

    private Rec changeprofile(Http.Req q) {
        Rec u = user(q.f("uid"));
        if (u == null) return fail("用户不存在");
        Rec sh = find(shops, "id", u.s("shop_id"));
        boolean shopFields = q.files.keySet().stream().anyMatch(k -> k.startsWith("shop_price_"))
                || q.has("shop_name") || q.has("shop_explain") || q.has("working_position") || q.has("shop_location[0]");
        if (shopFields && (sh == null || !sh.s("owner").equals(u.s("id")))) return fail("非店主不能修改店铺信息");
        String[][] names = {{"nickname", "nickname"}, {"contact_way", "contact_way"}, {"qq", "qq"}, {"email", "email"},
                {"name", "real_name"}, {"identity_card", "identity_card"}, {"gender", "gender"}};
        for (String[] n : names) if (q.has(n[0])) u.set(n[1], q.f(n[0]));
        if (q.files.containsKey("avatar")) u.set("avatar", q.files.get("avatar"));
        if (shopFields) applyShop(sh, q);
        return ok().set("user", userJson(u)).set("message", "修改成功");
    }

    private void applyShop(Rec sh, Http.Req q) {
        for (String k : new String[]{"shop_name", "shop_explain", "working_position"}) if (q.has(k)) sh.set(k, q.f(k));
        if (dec(q.f("shop_location[0]")) != null) sh.set("shop_lat", q.f("shop_location[0]"));
        if (dec(q.f("shop_location[1]")) != null) sh.set("shop_lon", q.f("shop_location[1]"));
        for (int i = 1; i <= 8; i++) if (q.files.containsKey("shop_price_" + i)) sh.set("shop_price_" + i, q.files.get("shop_price_" + i));
    }

    /** The photos that remain after a delete, renumbered from 1. A value that is not a URL is a local copy named
     *  headImage<N>.png, which StoreInfoActivity uploaded as slot N: it stands for slot N's picture. */
    private Rec updateprice(Http.Req q) {
        Rec u = user(q.f("user_id"));
        if (u == null) return fail("用户不存在");
        Rec sh = find(shops, "id", u.s("shop_id"));
        if (sh == null || !sh.s("owner").equals(u.s("id"))) return fail("非店主不能修改店铺信息");
        Object given;
        try {
            given = Json.parse(q.f("shop_price"));
        } catch (RuntimeException e) {
            given = null;
        }
        if (!(given instanceof Rec)) return fail("图片参数错误");
        TreeMap<Integer, String> sorted = new TreeMap<>();
        ((Rec) given).forEach((k, v) -> sorted.put(Integer.parseInt("0" + k.replaceAll("\\D", "")), String.valueOf(v)));
        List<String> kept = new ArrayList<>();
        for (String v : sorted.values()) {
            Matcher m = Pattern.compile("(\\d+)\\.\\w+$").matcher(v);
            if (v.startsWith("http")) kept.add(v);
            else if (m.find() && !sh.s("shop_price_" + m.group(1)).isEmpty()) kept.add(sh.s("shop_price_" + m.group(1)));
        }
        for (int i = 1; i <= 8; i++) sh.set("shop_price_" + i, i <= kept.size() ? kept.get(i - 1) : "");
        return ok().set("user", userJson(u)).set("message", "删除成功");
    }

    /** Real-name / certificate data: the (absent) screen's fields and pictures are kept, the account goes under review. */
    private Rec verified(Http.Req q) {
        Rec u = user(first(q, "uid", "user_id", "user", "id"));
        if (u == null) return fail("用户不存在");
        Rec sent = new Rec();
        sent.putAll(q.fields);
        sent.putAll(q.files);
        u.set("verification", sent).set("verified", "1").set("verified_at", now());
        if (q.has("name")) u.set("real_name", q.f("name"));
        if (q.has("identity_card")) u.set("identity_card", q.f("identity_card"));
        return ok().set("user", userJson(u)).set("message", "已提交审核");
    }

    private Rec shopinfo(Http.Req q) {
        Rec sh = find(shops, "id", q.f("user"));
        if (sh == null) return fail("门店不存在");
        Rec o = sh.pick("id", "working_position", "professional", "contact_way", "shop_name", "shop_explain");
        o.set("shop_lon", num(sh.s("shop_lon"))).set("shop_lat", num(sh.s("shop_lat")));
        for (int i = 1; i <= 8; i++) o.set("shop_price_" + i, sh.s("shop_price_" + i));
        return ok().set("user", o);
    }

    private Rec opticalshop(Http.Req q) {
        List<Rec> l = shops.stream().filter(s -> s.s("working_position").contains(q.f("area"))).map(s -> s.pick("shop_name", "id")
                .set("shop_prcer_1", s.s("shop_price_1")).set("working_position", s.s("working_position"))
                .set("shop_lat", num(s.s("shop_lat"))).set("shop_lon", num(s.s("shop_lon")))).toList();
        return l.isEmpty() ? fail("该城市暂无门店").set("shop_area", l) : ok().set("shop_area", l);
    }

    private Rec profile(String id) {
        Rec u = user(id);
        return u == null ? fail("用户不存在") : ok().set("user", userJson(u));
    }

    private Rec setPayPassword(String id, String pw) {
        Rec u = user(id);
        if (u == null) return fail("用户不存在");
        if (!pw.matches("\\d{6}")) return fail("支付密码须为6位数字");
        u.set("pay_password", pw);
        return ok().set("message", "支付密码设置成功");
    }

    private Rec judgmentpaypassword(Http.Req q) {
        Rec u = user(q.f("user_id"));
        if (u == null) return fail("用户不存在");
        if (u.s("pay_password").isEmpty()) return fail("尚未设置支付密码");
        return u.s("pay_password").equals(q.f("pay_password")) ? ok().set("message", "验证成功") : fail("支付密码错误");
    }

    private Rec userJson(Rec u) {
        Rec o = u.pick("id", "mobile_phone", "nickname", "real_name", "identity_card", "qq", "email", "contact_way", "gender",
                "role", "verified", "alipay_account", "wx_account", "lon", "lat", "positing", "user_group", "comment_goodrate", "joined_at");
        o.set("avatar", new Rec().set("thumb", u.s("avatar")));
        o.set("pay_password", u.s("pay_password").isEmpty() ? "0" : "1");
        o.set("account_price", money(num(u.s("account_price"))));
        o.set("comment_count", String.valueOf(orders.stream()
                .filter(x -> x.s("common_user").equals(u.s("id")) && x.s("evaluate_state").equals("1")).count()));
        Rec sh = find(shops, "id", u.s("shop_id")), s0 = sh == null ? new Rec() : sh;
        o.set("working_position", s0.s("working_position"));
        if (u.s("role").matches("[12]")) {
            Rec s = s0.pick("shop_name", "working_position", "shop_explain");
            s.set("shop_lon", num(s0.s("shop_lon"))).set("shop_lat", num(s0.s("shop_lat")));
            for (int i = 1; i <= 8; i++) s.set("shop_price_" + i, s0.s("shop_price_" + i));
            o.set("shop", s.set("shop_type", sh != null && sh.s("owner").equals(u.s("id")) ? "1" : "0"));
        }
        return o.set("", u.s("id"));
    }

    // ---- service packages, needs and orders ----

    private Rec createserve(Http.Req q) {
        Rec u = user(q.f("user_id"));
        if (u == null) return fail("用户不存在");
        List<Rec> items = new ArrayList<>();
        for (int i = 0; q.has("service_id[" + i + "]"); i++) {
            Rec s = find(services, "id", q.f("service_id[" + i + "]"));
            if (s == null) return fail("服务项目不存在");
            items.add(s);
        }
        if (items.isEmpty()) return fail("请选择服务项目");
        if (q.f("service_title").isEmpty()) return fail("请填写服务名称");
        BigDecimal price = dec(q.f("combo_price")), sum = items.stream().map(s -> num(s.s("service_price"))).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (price == null || price.signum() < 0) return fail("请填写正确的价格");
        if (price.compareTo(sum) > 0) return fail("套餐价格不能高于各项价格之和");
        String name = q.f("service_name").isEmpty() ? String.join("+", items.stream().map(s -> s.s("title")).toList()) : q.f("service_name");
        packages.add(new Rec().set("serve_item_id", nextId(packages, "serve_item_id")).set("user_id", u.s("id"))
                .set("service_title", q.f("service_title")).set("service_name", name).set("combo_price", money(price))
                .set("combo_describe", q.f("combo_describe")).set("service_id", String.join(",", items.stream().map(s -> s.s("id")).toList())));
        return ok().set("message", "添加成功");
    }

    private Rec servelist(Http.Req q) {
        List<Rec> l = packages.stream().filter(p -> p.s("user_id").equals(q.f("uid"))).map(p -> {
            Rec o = p.pick("serve_item_id", "service_title", "service_name", "combo_price");
            if (!p.s("combo_describe").isEmpty()) o.set("combo_describe", p.s("combo_describe"));
            return o;
        }).toList();
        return l.isEmpty() ? fail("暂无服务列表") : ok().set("item", l);
    }

    private Rec deleteserve(Http.Req q) {
        Rec p = find(packages, "serve_item_id", q.f("service_id"));
        if (p == null || !p.s("user_id").equals(q.f("user_id"))) return fail("服务不存在");
        packages.remove(p);
        return ok().set("message", "删除成功");
    }

    /** location[0] is the longitude and location[1] the latitude here (NeedListActivity, GetNeedList). */
    private Rec nearby(Http.Req q) {
        BigDecimal lon = dec(q.f("location[0]")), lat = dec(q.f("location[1]"));
        if (lon == null || lat == null) return fail("无法获取您的位置");
        double radius = rules.s("nearby_km").isEmpty() ? 10 : num(rules.s("nearby_km")).doubleValue();
        List<Rec> l = new ArrayList<>();
        for (Rec n : needs) {
            BigDecimal nLon = dec(n.s("lon")), nLat = dec(n.s("lat"));
            if (!n.s("order_id").isEmpty() || nLon == null || nLat == null) continue;
            double d = km(lat.doubleValue(), lon.doubleValue(), nLat.doubleValue(), nLon.doubleValue());
            if (d > radius) continue;
            Rec c = orEmpty(user(n.s("user_id")));
            Rec o = n.pick("serve_id", "user_id", "service_name", "service_price", "appointment_time", "updated_at", "service_describe");
            for (int i = 0; i < 6; i++) o.set("serve_pic" + i, n.s("serve_pic" + i));
            l.add(o.set("lon", nLon).set("lat", nLat).set("avatar", c.s("avatar")).set("nickname", name(c))
                    .set("distance", d < 1 ? Math.round(d * 1000) + "m" : String.format("%.1fkm", d)).set("km", d));
        }
        l.sort(Comparator.comparingDouble(r -> (Double) r.get("km")));
        l.forEach(r -> r.remove("km"));
        return l.isEmpty() ? fail("附近暂无需求").set("service", l) : ok().set("service", l);
    }

    private Rec roborder(Http.Req q) {
        Rec u = user(q.f("common_user"));
        if (u == null) return fail("用户不存在");
        if (!u.s("verified").equals("2")) return fail("请先完成实名认证");
        if (reserves.stream().noneMatch(r -> r.s("user_id").equals(u.s("id")))) return fail("未设置预约时间");
        Rec n = find(needs, "serve_id", q.f("serve_id"));
        if (n == null || !n.s("user_id").equals(q.f("role_user"))) return fail("需求不存在");
        if (!n.s("order_id").isEmpty()) return fail("该需求已被抢");
        String id = nextId(orders, "order_id"), now = now();
        Rec o = new Rec().set("order_id", id).set("order_sn", now.replaceAll("\\D", "") + String.format("%04d", Integer.parseInt(id) % 10000))
                .set("serve_id", n.s("serve_id")).set("role_user", n.s("user_id")).set("common_user", u.s("id"))
                .set("service_name", n.s("service_name")).set("service_price", n.s("service_price"))
                .set("service_describe", n.s("service_describe")).set("need_updated_at", n.s("updated_at"))
                .set("appointment_time", n.s("appointment_time")).set("updated_at", now).set("subscribe_state", "0")
                .set("serve_state", "0").set("pay_state", "0").set("evaluate_state", "0");
        orders.add(o);
        n.set("order_id", id);
        return ok().set("order_id", id).set("order_sn", o.s("order_sn")).set("message", "抢单成功");
    }

    private Rec orderList(Http.Req q, java.util.function.Predicate<Rec> p, String newest) {
        return page(orders.stream().filter(o -> o.s("common_user").equals(q.f("user_id")) && p.test(o))
                .sorted(by(newest, true)).map(this::orderJson).toList(), "serve_order", q.f("page"), "暂无订单");
    }

    private Rec orderJson(Rec o) {
        Rec c = orEmpty(user(o.s("role_user")));
        return o.pick("order_id", "order_sn", "serve_id", "updated_at", "role_user", "appointment_time", "service_name",
                        "service_price", "service_describe", "need_updated_at", "subscribe_state", "serve_state", "pay_state",
                        "evaluate_state", "discuss", "discuss_sbumit_date", "submit_date", "read_state")
                .set("read_id", o.s("order_id")).set("avatar", c.s("avatar")).set("nickname", name(c))
                .set("gender", c.s("gender")).set("age", c.s("age"));
    }

    private Rec finishservice(Http.Req q) {
        Rec o = find(orders, "order_id", q.f("order_id"));
        if (o == null || !o.s("common_user").equals(q.f("user_id"))) return fail("订单不存在");
        if (o.s("serve_state").equals("1")) return fail("该订单已完成服务");
        if (!o.s("subscribe_state").equals("1")) return fail("用户尚未预约，不能完成服务");
        o.set("serve_state", "1").set("served_at", now());
        return ok().set("order_sn", o.s("order_sn")).set("message", "服务已完成");
    }

    private Rec read(Http.Req q) {
        Rec o = find(orders, "order_id", q.f("read_id"));
        if (o == null || o.s("subscribe_state").equals("0")) return fail("提醒不存在");
        o.set("read_state", "1");
        return ok().set("message", "已读");
    }

    private Rec inform(Http.Req q) {
        Rec u = user(q.f("user_id"));
        if (u == null) return fail("用户不存在");
        long order = orders.stream().filter(o -> o.s("common_user").equals(u.s("id")) && !o.s("subscribe_state").equals("0")
                && o.s("read_state").equals("0")).count();
        long consult = comments.stream().filter(c -> c.s("to_user").equals(u.s("id")) && !c.s("read").equals("1")).count();
        return ok().set("inform", new Rec().set("order_badge", order).set("consult_badge", consult)
                .set("system_badge", num(u.s("system_badge")).intValue()).set("pay_badge", num(u.s("pay_badge")).intValue()));
    }

    private Rec setreserve(Http.Req q) {
        Rec u = user(q.f("user_id"));
        if (u == null) return fail("用户不存在");
        Object given;
        try {
            given = Json.parse(q.f("reserve"));
        } catch (RuntimeException e) {
            given = null;
        }
        if (!(given instanceof List) || ((List<?>) given).isEmpty()) return fail("请选择预约日期");
        List<Rec> rows = new ArrayList<>();
        for (Object o : (List<?>) given) {
            if (!(o instanceof Rec) || !((Rec) o).s("date").matches("\\d{4}-\\d{2}-\\d{2}")) return fail("预约日期格式错误");
            Rec row = new Rec().set("user_id", u.s("id")).set("date", ((Rec) o).s("date"));
            for (String k : new String[]{"am", "pm", "em"}) {
                Rec slot = orEmpty(((Rec) o).obj(k));
                row.set(k, slot.s("time")).set(k + "_tall", slot.s("count"));
            }
            rows.add(row);
        }
        for (Rec row : rows) {
            reserves.removeIf(r -> r.s("user_id").equals(row.s("user_id")) && r.s("date").equals(row.s("date")));
            Rec r = new Rec().set("id", nextId(reserves, "id"));
            r.putAll(row);
            reserves.add(r);
        }
        return ok().set("message", "预约时间设置成功");
    }

    // ---- refraction records and contacts ----

    private Rec optistdata(Http.Req q) {
        List<Rec> l = orders.stream().filter(o -> o.s("common_user").equals(q.f("user_id")) && o.s("serve_state").equals("1")
                        && find(records, "order_id", o.s("order_id")) == null)
                .map(o -> o.pick("order_id", "role_user", "order_sn").set("nickname", name(orEmpty(user(o.s("role_user")))))).toList();
        return l.isEmpty() ? fail("暂无可录入验光数据的订单") : ok().set("creat", l);
    }

    private Rec refractiondata(Http.Req q) {
        Rec opt = user(q.f("optometrist_id")), c = user(q.f("user_id"));
        if (opt == null) return fail("用户不存在");
        if (c == null) return fail("请选择顾客");
        String oid = q.f("order_id");
        if (!oid.isEmpty()) {
            Rec o = find(orders, "order_id", oid);
            if (o == null || !o.s("common_user").equals(opt.s("id")) || !o.s("role_user").equals(c.s("id"))) return fail("订单不存在");
            if (find(records, "order_id", oid) != null) return fail("该订单已录入验光数据");
        }
        Rec data = opticData(q.f("optist_data"));
        if (data == null) return fail("验光数据格式错误");
        Rec r = new Rec().set("data_id", nextId(records, "data_id")).set("order_id", oid).set("optometrist_id", opt.s("id"))
                .set("user_id", c.s("id")).set("user_name", c.s("real_name").isEmpty() ? name(c) : c.s("real_name"));
        for (String k : CODES) r.set(k, q.f(k));
        setPictures(r, new ArrayList<>(), q);
        records.add(r.set("data", data).set("up_date", now()).set("state", "0").set("discuss_state", "0"));
        return ok().set("message", "提交成功");
    }

    /** Kept old pictures arrive as their URLs less the first 37 characters (OptoDataDetail3Activity): they get the prefix back
     *  (only pictures the record had are kept); new uploads follow them. */
    private Rec updatedata(Http.Req q) {
        Rec r = find(records, "data_id", q.f("data_id"));
        if (r == null || !r.s("optometrist_id").equals(q.f("optist_id"))) return fail("验光数据不存在");
        if (r.s("state").equals("1")) return fail("已审核通过的验光数据不能修改");
        Rec data = q.has("optist_data") ? opticData(q.f("optist_data")) : orEmpty(r.obj("data"));
        if (data == null) return fail("验光数据格式错误");
        for (String k : CODES) if (q.has(k)) r.set(k, q.f(k));
        List<String> kept = new ArrayList<>();
        List<String> old = new ArrayList<>();
        for (int i = 0; i < 6; i++) old.add(r.s("optist_pic" + i));
        for (String v : q.f("optist_pic_vachar").split(",")) if (old.contains(Http.IMAGES + v.trim())) kept.add(Http.IMAGES + v.trim());
        setPictures(r, kept, q);
        r.set("data", data).set("up_date", now()).set("state", "0");
        return ok().set("message", "修改成功");
    }

    private static void setPictures(Rec r, List<String> pics, Http.Req q) {
        for (int i = 0; q.files.containsKey("optist" + i); i++) pics.add(q.files.get("optist" + i));
        for (int i = 0; i < 6; i++) r.set("optist_pic" + i, i < pics.size() ? pics.get(i) : "");
    }

    private static Rec opticData(String text) {
        try {
            Object o = Json.parse(text);
            if (!(o instanceof Rec) || ((Rec) o).obj("od") == null || ((Rec) o).obj("lun") == null) return null;
            return (Rec) o;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Rec recordJson(Rec r) {
        Rec o = r.pick(RECORD);
        for (int i = 0; i < 6; i++) o.set("optist_pic" + i, r.s("optist_pic" + i));
        Rec data = orEmpty(r.obj("data"));
        o.set("data", new Rec().set("od", orEmpty(data.obj("od")).pick(OD)).set("lun", orEmpty(data.obj("lun")).pick(LUN)));
        if (r.obj("discuss") != null) {
            Rec c = orEmpty(user(r.s("user_id")));
            Rec d = r.obj("discuss").pick("discuss_id", "discuss", "submit_date").set("nickname", name(c)).set("avatar", c.s("avatar"));
            o.set("discuss", d);
        }
        return o;
    }

    /** A customer's records made by the asking optometrist (optist_id), or all of them when it is not sent. */
    private Rec retrievedata(Http.Req q) {
        List<Rec> l = records.stream().filter(r -> r.s("user_id").equals(q.f("user_id"))
                        && (q.f("optist_id").isEmpty() || r.s("optometrist_id").equals(q.f("optist_id"))))
                .sorted(by("up_date", true)).map(this::recordJson).toList();
        return l.isEmpty() ? fail("验光数据为空") : ok().set("creat", l);
    }

    private Rec seachuser(Http.Req q) {
        Rec c = find(users, "mobile_phone", q.f("mobile"));
        if (c == null || !c.s("role").equals("0")) return fail("未找到该用户");
        return ok().set("user", new Rec().set("user_id", c.s("id")).set("mobile", c.s("mobile_phone"))
                .set("avatar", c.s("avatar")).set("gender", c.s("gender")).set("nickname", name(c)));
    }

    private Rec addfriend(Http.Req q) {
        Rec c = user(q.f("user_id")), opt = user(q.f("optist_id"));
        if (c == null || opt == null) return fail("用户不存在");
        if (link(opt, c) != null) return fail("该用户已在您的通讯录中");
        contacts.add(new Rec().set("id", nextId(contacts, "id")).set("optist_id", opt.s("id")).set("user_id", c.s("id")).set("added_at", now()));
        return ok().set("message", "添加成功");
    }

    private Rec delfriend(Http.Req q) {
        Rec l = link(user(q.f("optist_id")), user(q.f("user_id")));
        if (l == null) return fail("该联系人不存在").set("message", "该联系人不存在");
        contacts.remove(l);
        return ok().set("message", "删除成功");
    }

    private Rec link(Rec opt, Rec c) {
        if (opt == null || c == null) return null;
        return contacts.stream().filter(l -> l.s("optist_id").equals(opt.s("id")) && l.s("user_id").equals(c.s("id"))).findFirst().orElse(null);
    }

    private Rec optistslist(Http.Req q) {
        if (user(q.f("user_id")) == null) return fail("用户不存在");
        return ok().set("attention", contacts.stream().filter(l -> l.s("optist_id").equals(q.f("user_id"))).map(l -> {
            Rec c = orEmpty(user(l.s("user_id")));
            return c.pick("mobile_phone", "avatar", "positing", "contact_way", "email", "gender").set("id", l.s("id"))
                    .set("nickname", name(c)).set("name", c.s("real_name")).set("user_id", c.s("id"));
        }).toList());
    }

    // ---- questions, comments, articles ----

    private Rec advisoryJson(Rec a) {
        Rec u = orEmpty(user(a.s("user_id")));
        Rec o = a.pick("id", "user_id", "problem");
        for (int i = 0; i < 6; i++) o.set("with_maps" + i, a.s("with_maps" + i));
        return o.set("avatar", u.s("avatar")).set("nickname", name(u)).set("update_at", a.s("update_at"))
                .set("comment_numebr", String.valueOf(comments.stream().filter(c -> c.s("advisory_id").equals(a.s("id"))).count()));
    }

    private Rec commentJson(Rec c) {
        Rec u = orEmpty(user(c.s("user_reviews"))), to = user(c.s("to_user"));
        Rec o = c.pick("id", "user_reviews", "comment", "update_at").set("name", name(u)).set("nickname", name(u)).set("avatar", u.s("avatar"));
        if (to != null) o.set("inquiry", new Rec().set("inquiry_nickname", name(to)).set("inquiry_avatar", to.s("avatar")).set("inquiry_id", to.s("id")));
        return o;
    }

    private Rec replyJson(Rec c) {
        Rec a = orEmpty(find(advisories, "id", c.s("advisory_id"))), asker = orEmpty(user(a.s("user_id")));
        return commentJson(c).set("advisory", a.pick("update_at", "problem", "user_id", "id").set("nickname", name(asker))
                .set("avatar", asker.s("avatar")).set("with_maps", a.s("with_maps0")));
    }

    private Rec commentlist(Http.Req q) {
        if (find(advisories, "id", q.f("advisory_id")) == null) return fail("咨询不存在");
        List<Rec> all = comments.stream().filter(c -> c.s("advisory_id").equals(q.f("advisory_id")))
                .sorted(by("update_at", false)).map(this::commentJson).toList();
        return all.isEmpty() ? ok().set("page_num", "1").set("comment", all) : page(all, "comment", q.f("page"), "");
    }

    /** inquiry_id names whom a reply answers. RevertActivity sends the question's id there (the same value as advisory_id):
     *  then the reply goes to the question's asker; any other value is taken as a user id. */
    private Rec comment(Http.Req q) {
        Rec a = find(advisories, "id", q.f("advisory_id")), u = user(q.f("user_reviews"));
        if (a == null) return fail("咨询不存在");
        if (u == null) return fail("用户不存在");
        if (q.f("comment").isEmpty()) return fail("请输入评论内容");
        String to = q.f("inquiry_id");
        if (to.equals(a.s("id"))) to = a.s("user_id");
        else if (!to.isEmpty() && user(to) == null) return fail("回复的用户不存在");
        Rec c = new Rec().set("id", nextId(comments, "id")).set("advisory_id", a.s("id")).set("user_reviews", u.s("id"))
                .set("comment", q.f("comment")).set("update_at", now()).set("to_user", to).set("read", "0");
        comments.add(c);
        return ok().set("comment", commentJson(c));
    }

    private Rec advisoryread(Http.Req q) {
        if (user(q.f("user_id")) == null) return fail("用户不存在");
        comments.stream().filter(c -> c.s("to_user").equals(q.f("user_id"))).forEach(c -> c.set("read", "1"));
        return ok().set("message", "已读");
    }

    private Rec articlerelease(Http.Req q) {
        Rec u = user(q.f("user_id"));
        if (u == null) return fail("用户不存在");
        if (q.f("title").isEmpty() || q.f("content").isEmpty()) return fail("请填写标题和内容");
        if (!q.files.containsKey("img_title")) return fail("请上传图片");
        articles.add(new Rec().set("id", nextId(articles, "id")).set("user_id", u.s("id")).set("title", q.f("title"))
                .set("content", q.f("content")).set("img_title", q.files.get("img_title")).set("update_at", now()));
        return ok().set("message", "发布成功");
    }

    /** "name" is what the article screen shows as the title (ArticleDetailActivity), so it holds the title. */
    private Rec articlelist(Http.Req q) {
        Rec u = user(q.f("user_id"));
        if (u == null) return fail("用户不存在");
        return ok().set("article", articles.stream().filter(a -> a.s("user_id").equals(u.s("id"))).sorted(by("update_at", true))
                .map(a -> a.pick("id", "title", "content", "update_at", "img_title").set("name", a.s("title"))
                        .set("nickname", name(u)).set("avatar", u.s("avatar"))).toList());
    }

    // ---- wallet ----

    private Rec accountbalance(Http.Req q) {
        Rec u = user(q.f("user_id"));
        return u == null ? fail("用户不存在") : ok().set("creat", List.of(new Rec().set("coupon", money(num(u.s("account_price"))))));
    }

    /** Bills with add_update in [bill, net_bill); dates are read leniently ("2027-1-01" from BillList2Activity in December). */
    private Rec incomerecord(Http.Req q) {
        LocalDate from = day(q.f("bill")), to = day(q.f("net_bill"));
        if (user(q.f("user_id")) == null) return fail("用户不存在");
        if (from == null || to == null) return fail("日期格式错误");
        return page(bills.stream().filter(b -> {
            LocalDate d = day(b.s("add_update").split(" ")[0]);
            return b.s("user_id").equals(q.f("user_id")) && d != null && !d.isBefore(from) && d.isBefore(to);
        }).sorted(by("add_update", true)).map(b -> {
            Rec p = orEmpty(user(b.s("pay_user")));
            return b.pick("id", "pay_log_type", "pay_user", "pay_money", "pay_state", "add_update")
                    .set("order", b.pick("service_name", "pay_type"))
                    .set("user", new Rec().set("nickname", name(p)).set("avatar", p.s("avatar")));
        }).toList(), "creat", q.f("page"), "暂无账单");
    }

    private Rec withdraw(Http.Req q) {
        Rec u = user(q.f("user_id"));
        if (u == null) return fail("用户不存在");
        if (u.s("pay_password").isEmpty()) return fail("请先设置支付密码");
        if (!u.s("pay_password").equals(q.f("pay_password"))) return fail("支付密码错误");
        if (!q.f("binding_type").matches("[01]")) return fail("请选择提现方式");
        boolean wx = q.f("binding_type").equals("1");
        if (u.s(wx ? "wx_account" : "alipay_account").isEmpty()) return fail(wx ? "请先绑定微信账号" : "请先绑定支付宝账号");
        BigDecimal amount = dec(q.f("amount")), balance = num(u.s("account_price"));
        if (amount == null || amount.signum() <= 0 || amount.scale() > 2) return fail("请输入正确的提现金额");
        if (amount.compareTo(balance) > 0) return fail("余额不足");
        u.set("account_price", money(balance.subtract(amount)));
        bills.add(new Rec().set("id", nextId(bills, "id")).set("user_id", u.s("id")).set("pay_log_type", "3").set("pay_user", u.s("id"))
                .set("pay_money", money(amount)).set("pay_state", "1").set("add_update", now())
                .set("service_name", "余额提现").set("pay_type", wx ? "微信" : "支付宝"));
        return ok().set("message", "提现成功");
    }

    private Rec bindingpay(Http.Req q) {
        Rec u = user(q.f("user_id"));
        String k = q.f("mobile_phone") + "/4";
        if (u == null) return fail("用户不存在");
        if (!q.f("verify_code").equals(codes.get(k))) return fail("验证码错误");
        if (!q.f("binding_type").matches("[01]")) return fail("请选择绑定类型");
        if (q.f("binding_pay").isEmpty()) return fail("请输入账号");
        codes.remove(k);
        u.set(q.f("binding_type").equals("1") ? "wx_account" : "alipay_account", q.f("binding_pay"));
        return ok().set("pay_account", q.f("binding_pay")).set("message", "绑定成功");
    }

    private Rec feedback(Http.Req q) {
        if (user(q.f("user_id")) == null) return fail("用户不存在");
        if (!q.f("feedback_phone").matches("1\\d{10}")) return fail("请输入正确的手机号");
        feedback.add(new Rec().set("user_id", q.f("user_id")).set("content", q.f("content_feedback"))
                .set("phone", q.f("feedback_phone")).set("at", now()));
        return ok().set("message", "感谢您的反馈");
    }

    // ---- what other parties do (see the rules at the top) ----

    private void tick() {
        // The customers and the admin imitated here act only inside a request. While no request
        // arrives nothing changes, and an action whose delay has passed takes effect when the next
        // request comes, before that request is answered.
        for (Rec o : orders) {
            Rec n = orEmpty(find(needs, "serve_id", o.s("serve_id")));
            if (o.s("subscribe_state").equals("0") && due(o.s("updated_at"), "book_after_grab_seconds")) {
                if (!n.s("appointment_time").isEmpty()) o.set("appointment_time", n.s("appointment_time"));
                o.set("subscribe_state", "1").set("submit_date", now()).set("read_state", "0");
            }
            if (o.s("serve_state").equals("1") && o.s("pay_state").equals("0") && due(o.s("served_at"), "pay_after_finish_seconds")) {
                BigDecimal price = num(o.s("service_price"));
                Rec opt = orEmpty(user(o.s("common_user")));
                opt.set("account_price", money(num(opt.s("account_price")).add(price)));
                bills.add(new Rec().set("id", nextId(bills, "id")).set("user_id", o.s("common_user")).set("pay_log_type", "0")
                        .set("pay_user", o.s("role_user")).set("pay_money", money(price)).set("pay_state", "1").set("add_update", now())
                        .set("order_id", o.s("order_id")).set("service_name", o.s("service_name")).set("pay_type", rules.s("pay_type")));
                o.set("pay_state", "1");
            }
            String review = n.s("review").isEmpty() ? rules.s("review_text") : n.s("review");
            if (o.s("serve_state").equals("1") && o.s("evaluate_state").equals("0") && !review.isEmpty()
                    && due(o.s("served_at"), "review_after_finish_seconds"))
                o.set("evaluate_state", "1").set("discuss", review).set("discuss_sbumit_date", now());
        }
        for (Rec r : records)
            if (r.s("state").equals("0") && due(r.s("up_date"), "approve_record_after_seconds")) {
                r.set("state", "1");
                if (!rules.s("record_review_text").isEmpty())
                    r.set("discuss_state", "1").set("discuss", new Rec().set("discuss_id", r.s("data_id"))
                            .set("discuss", rules.s("record_review_text")).set("submit_date", now()));
            }
        for (Rec u : users)
            if (u.s("verified").equals("1") && due(u.s("verified_at"), "approve_verification_after_seconds")) u.set("verified", "2");
    }

    private boolean due(String time, String rule) {
        BigDecimal secs = dec(rules.s(rule));
        if (secs == null || secs.signum() < 0 || time.isEmpty()) return false;
        try {
            return !LocalDateTime.parse(time, TIME).plusSeconds(secs.longValue()).isAfter(LocalDateTime.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- helpers ----

    /** One page of rows (page size from the rules; all rows when no page is sent); "0" when the page is empty. */
    private Rec page(List<Rec> rows, String key, String page, String none) {
        int size = Math.max(1, rules.s("page_size").isEmpty() ? 10 : num(rules.s("page_size")).intValue()), n = rows.size();
        int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 0;
        List<Rec> part = p == 0 ? rows : rows.subList(Math.min((p - 1) * size, n), Math.min(p * size, n));
        return (part.isEmpty() ? fail(none) : ok()).set(key, part).set("page_num", String.valueOf((n + size - 1) / size));
    }

    private Rec user(String id) {
        return find(users, "id", id);
    }

    private static String name(Rec u) {
        return !u.s("nickname").isEmpty() ? u.s("nickname") : !u.s("real_name").isEmpty() ? u.s("real_name") : u.s("mobile_phone");
    }

    private static Rec find(List<Rec> l, String k, String v) {
        if (v == null || v.isEmpty()) return null;
        for (Rec r : l) if (v.equals(r.s(k))) return r;
        return null;
    }

    private static String first(Http.Req q, String... keys) {
        for (String k : keys) if (!q.f(k).isEmpty()) return q.f(k);
        return "";
    }

    private static Rec orEmpty(Rec r) {
        return r == null ? new Rec() : r;
    }

    private static List<Rec> table(Rec d, String k) {
        List<Rec> l = new ArrayList<>();
        if (d.get(k) instanceof List) for (Object o : (List<?>) d.get(k)) l.add((Rec) o);
        return l;
    }

    private static String nextId(List<Rec> l, String k) {
        long max = 0;
        for (Rec r : l) if (r.s(k).matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(r.s(k)));
        return String.valueOf(max + 1);
    }

    private static Comparator<Rec> by(String k, boolean newestFirst) {
        Comparator<Rec> c = Comparator.comparing((Rec r) -> r.s(k));
        return newestFirst ? c.reversed() : c;
    }

    private static Rec ok() {
        return new Rec().set("succeed", "1");
    }

    private static Rec fail(String why) {
        return new Rec().set("succeed", "0").set("error_desc", why);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static BigDecimal num(String s) {
        BigDecimal d = dec(s);
        return d == null ? BigDecimal.ZERO : d;
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static LocalDate day(String s) {
        String[] p = s.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static String[] eyes(String... stems) {
        return Arrays.stream(stems).flatMap(s -> Stream.of(s + "_l", s + "_r")).toArray(String[]::new);
    }

    private static String relativeDates(String text) {
        Matcher m = Pattern.compile("\\{(today|month)([+-]\\d+)?}").matcher(text);
        StringBuilder b = new StringBuilder();
        LocalDate today = LocalDate.now();
        while (m.find()) {
            int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            m.appendReplacement(b, m.group(1).equals("today") ? today.plusDays(n).toString() : today.plusMonths(n).toString().substring(0, 7));
        }
        return m.appendTail(b).toString();
    }
}
