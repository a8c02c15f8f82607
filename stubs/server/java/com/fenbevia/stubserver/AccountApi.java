// Backend stand-in for this project's tests and runs: init, sign-in, verify codes, profile, VIP, share, logs and file upload.
package com.fenbevia.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import static com.fenbevia.stubserver.StubServer.badParam;

/**
 * Accounts. A phone number's verify code is made by /user/reg-status/{phone} (first send and every resend) and by
 * /user/ver/code (binding); /user/vcode signs in with it, creating the user for a new number, and /user/reg names that
 * user, which completes the registration. WeChat sign-in (/user/wx/{code}) takes any code: one code, one user.
 * <p>
 * Daily calorie target (/user/basic-info): Mifflin-St Jeor basal rate (10*kg + 6.25*cm - 5*age, +5 men, -161 women)
 * times the activity factor of sportLevel (1.2, 1.375, 1.55, 1.725, 1.9), minus 400 to lose or plus 300 to gain
 * weight towards expectWeight, at least 1200, rounded to 10 kcal. Each share (/share) adds 1 to the score.
 */
final class AccountApi {
    private static final double[] ACTIVITY = {1.2, 1.375, 1.55, 1.725, 1.9};
    private static final String APK_SALT = "standin-apk-salt";

    private AccountApi() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("GET", "/init", (r, v) -> {
            r.userOrNull();
            return Json.obj("resourceDomain", r.abs("/"), "bowlToDishRatio", "67");
        });
        s.route("GET", "/init/ver/android/check", (r, v) -> Json.obj("latest", r.num("ver", 0) >= store.latestVersionCode));
        s.route("GET", "/init/ver/android", (r, v) -> store.latestVersionCode <= 0 ? Json.obj("latest", true)
                : Json.obj("updateInfo", "A newer version is available.", "versionName", store.latestVersionName,
                        "downloadUrl", r.abs("/files/" + store.latestApk), "fileName", apkDigest(store.files.get(store.latestApk)),
                        "fileSize", store.latestVersionCode));
        s.route("POST", "/init/com-param", (r, v) -> {
            Store.User user = r.userOrNull();
            if (user != null) {
                user.deviceToken = r.str("dt");
            }
            return Json.obj();
        });
        s.route("POST", "/log/list", (r, v) -> {
            Object data = r.json().get("data");
            store.logEntries += data instanceof List ? ((List<?>) data).size() : 0;
            return Json.obj();
        });
        s.route("GET", "/user/reg-status/*", (r, v) -> {
            String phone = checkPhone(v[0]);
            store.sendCode(phone);
            Store.User user = store.userByPhone(phone);
            return Json.obj("status", user != null && user.registered);
        });
        s.route("GET", "/user/ver/code", (r, v) -> {
            store.sendCode(checkPhone(r.str("mobile")));
            return Json.obj();
        });
        s.route("POST", "/user/vcode", (r, v) -> {
            String phone = checkPhone(r.str("mobile"));
            if (!store.checkCode(phone, r.str("code"))) {
                throw badParam("验证码错误");
            }
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                user = store.createUser(phone);
                user.status = 1;
            }
            return signIn(store, user, r);
        });
        s.route("PUT", "/user/reg", (r, v) -> {
            Store.User user = r.user();
            user.name = name(r);
            user.registered = true;
            return userInfo(user, r);
        });
        s.route("GET", "/user/wx/*", (r, v) -> {
            Store.User user = store.userByWx(v[0]);
            if (user == null) {
                user = store.createUser(null);
                user.wxKey = v[0];
                user.status = 2;
                user.wxNickName = wxNickName(v[0]);
                user.name = user.wxNickName;
                user.registered = true;
            }
            return signIn(store, user, r);
        });
        s.route("POST", "/user/logout", (r, v) -> {
            Store.User user = r.userOrNull();
            if (user != null) {
                user.token = null;
                if (store.lastUser == user) {
                    store.lastUser = null;
                }
            }
            return Json.obj();
        });
        s.route("GET", "/user", (r, v) -> userProfile(store, r.user(), r));
        s.route("PUT", "/user/account/mobile", (r, v) -> {
            Store.User user = r.user();
            String phone = checkPhone(r.str("mobile"));
            Store.User other = store.userByPhone(phone);
            if (other != null && other != user) {
                throw badParam("该手机号已被其他账号绑定");
            }
            if (!store.checkCode(phone, r.str("code"))) {
                throw badParam("验证码错误");
            }
            user.mobile = phone;
            user.status |= 1;
            return Json.obj();
        });
        s.route("PUT", "/user/account/wx", (r, v) -> {
            Store.User user = r.user();
            String code = r.str("code");
            if (code == null || code.isEmpty()) {
                throw badParam("参数错误");
            }
            Store.User other = store.userByWx(code);
            if (other != null && other != user) {
                throw badParam("该微信已被其他账号绑定");
            }
            user.wxKey = code;
            user.wxNickName = wxNickName(code);
            user.status |= 2;
            return Json.obj("icon", user.icon, "wxNickName", user.wxNickName);
        });
        s.route("PUT", "/user/icon", (r, v) -> {
            Store.User user = r.user();
            String icon = r.str("icon");
            if (icon == null || icon.isEmpty()) {
                throw badParam("参数错误");
            }
            user.icon = icon;
            return Json.obj();
        });
        s.route("PUT", "/user/info/wx", (r, v) -> {
            r.user().name = name(r);
            return Json.obj();
        });
        s.route("PUT", "/user/basic-info", (r, v) -> basicInfo(r.user(), r));
        s.route("POST", "/vip", (r, v) -> {
            r.user();
            // A membership card is a purchase: the stand-in knows no valid card, so every code is refused.
            return Json.obj("code", 20008, "msg", "激活码无效");
        });
        s.route("POST", "/share", (r, v) -> {
            r.user().score += 1;
            return Json.obj();
        });
        s.route("POST", "/base/file", (r, v) -> {
            r.user();
            byte[] bytes = r.part("file");
            if (bytes == null || bytes.length == 0) {
                throw badParam("文件为空");
            }
            return Json.obj("url", r.abs(store.saveFile(bytes, ".jpg")));
        });
    }

    /**
     * The APK check the app makes after a download: md5Upper(md5Upper(file) + salt), with the salt of the native
     * library stand-in (stubs/native/yate.c).
     */
    static String apkDigest(byte[] apk) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            String fileMd5 = hexUpper(md5.digest(apk));
            return hexUpper(md5.digest((fileMd5 + APK_SALT).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hexUpper(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    private static String checkPhone(String phone) {
        if (phone == null || !phone.matches("^1[0-9]{10}$")) {
            throw badParam("手机号格式错误");
        }
        return phone;
    }

    private static String name(StubServer.Req r) {
        String name = r.str("name");
        if (name == null || name.trim().isEmpty()) {
            throw badParam("昵称不能为空");
        }
        return name.trim();
    }

    private static String wxNickName(String code) {
        return "WeChat user " + String.format("%04d", Math.abs(code.hashCode()) % 10000);
    }

    private static Map<String, Object> signIn(Store store, Store.User user, StubServer.Req r) {
        user.token = store.newToken();
        store.lastUser = user;
        return userInfo(user, r);
    }

    static int vipDays(Store.User user) {
        if (!user.vip) {
            return 0;
        }
        LocalDate since = Instant.ofEpochMilli(user.vipSince).atZone(ZoneId.systemDefault()).toLocalDate();
        return (int) ChronoUnit.DAYS.between(since, LocalDate.now()) + 1;
    }

    static Map<String, Object> userInfo(Store.User user, StubServer.Req r) {
        return Json.obj("token", user.token, "status", user.status, "uuid", user.uuid, "name", user.name,
                "regTime", user.regTime, "icon", user.icon, "basicInfoStatus", user.expectWeight > 0,
                "caloriesAdvice", user.caloriesAdvice, "vip", user.vip, "vipDays", vipDays(user));
    }

    private static Map<String, Object> userProfile(Store store, Store.User user, StubServer.Req r) {
        List<Store.Meal> meals = store.mealsOf(user);
        long days = meals.stream().map(m -> m.date).distinct().count();
        Map<String, Object> profile = Json.obj("mobile", user.mobile, "name", user.name, "icon", user.icon,
                "wxNickName", user.wxNickName, "gender", user.gender,
                "currentWeight", user.currentWeight > 0 ? Json.write(user.currentWeight) : "",
                "expectWeight", user.expectWeight > 0 ? String.valueOf(user.expectWeight) : "",
                "height", user.height > 0 ? String.valueOf(user.height) : "",
                "calRecordCount", meals.size(), "calRecordDays", days, "caloriesAdvice", user.caloriesAdvice,
                "score", user.score, "vip", user.vip, "vipDays", vipDays(user));
        if (user.birthday != 0) {
            profile.put("birthday", user.birthday);
        }
        return profile;
    }

    private static Map<String, Object> basicInfo(Store.User user, StubServer.Req r) {
        LocalDate birthday;
        try {
            birthday = LocalDate.parse(String.valueOf(r.str("birthday")));
        } catch (DateTimeParseException e) {
            throw badParam("参数错误");
        }
        String gender = r.str("gender");
        double weight = r.num("currentWeight", 0);
        double expect = r.num("expectWeight", 0);
        double height = r.num("height", 0);
        int level = (int) r.num("sportLevel", 0);
        if (!("M".equals(gender) || "F".equals(gender)) || weight <= 0 || expect <= 0 || height <= 0
                || !birthday.isBefore(LocalDate.now())) {
            throw badParam("参数错误");
        }
        int age = Period.between(birthday, LocalDate.now()).getYears();
        double kcal = (10 * weight + 6.25 * height - 5 * age + ("M".equals(gender) ? 5 : -161))
                * ACTIVITY[Math.max(0, Math.min(ACTIVITY.length - 1, level))];
        kcal += expect < weight ? -400 : expect > weight ? 300 : 0;
        user.birthday = birthday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        user.gender = gender;
        user.currentWeight = weight;
        user.expectWeight = (int) Math.round(expect);
        user.height = (int) Math.round(height);
        user.sportLevel = level;
        user.caloriesAdvice = (int) (Math.round(Math.max(1200, kcal) / 10.0) * 10);
        return Json.obj("cal", user.caloriesAdvice, "unit", "kcal");
    }
}
