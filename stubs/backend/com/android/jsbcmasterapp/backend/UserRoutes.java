/*
 * Part of the backend stand-in (see BackendServer): sign-in, the ID-card check, the upload token and
 * a stand-in of Qiniu's form upload (the upload host's "/"), which stores the file and answers its
 * key and hash.
 */
package com.android.jsbcmasterapp.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

class UserRoutes {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private final BackendServer s;
    /** The users whose ID-card number passed. */
    private final Set<String> verified = new HashSet<>();

    UserRoutes(BackendServer s) {
        this.s = s;
    }

    void register() {
        s.route("/user/login", this::login);
        s.route("/user/verifyid", r -> {
            if (!validIdNumber(r.b("idNumber")) || r.b("name") == null || r.b("name").isEmpty()) {
                return s.answer(400, "身份证号码有误");
            }
            if (r.uid != null) {
                verified.add(r.uid);
            }
            return s.answer(200, "认证成功");
        });
        // A token for the web pages the app shows.
        s.route("/user/webtoken", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("accessToken", java.util.UUID.randomUUID().toString());
            return s.ok(d);
        });
        s.route("/upload/token", r -> {
            if (r.uid == null) {
                return s.answer(401, "请先登录");
            }
            String policy = "{\"scope\":\"standin\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            JsonObject d = new JsonObject();
            // The middle part is a fresh id here, where a Qiniu upload token carries the HMAC-SHA1
            // signature of the encoded policy.
            d.addProperty("token", "standin:" + s.newId() + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)));
            d.addProperty("domain", s.url() + "files/");
            return s.ok(d);
        });
        s.route("/", r -> {
            String name = r.path.equals("/") ? s.store(r) : null;
            if (name == null) {
                return null;
            }
            JsonObject d = new JsonObject();
            d.addProperty("key", name);
            d.addProperty("hash", etag(s.files.get(name)));
            return d;
        });
    }

    /** Any well-formed phone number and non-empty password sign in; the user id is the number. */
    private Object login(BackendServer.Req r) {
        String phone = r.b("phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}") || r.b("password") == null || r.b("password").isEmpty()) {
            return s.answer(400, "手机号或密码错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("uid", phone);
        d.addProperty("phone", phone);
        d.addProperty("userName", phone.substring(0, 3) + "****" + phone.substring(7));
        d.addProperty("userPortrait", "");
        d.addProperty("gender", 0);
        d.addProperty("invitationCode", phone.substring(5));
        d.addProperty("isIDNumberValid", verified.contains(phone));
        d.addProperty("isV", 0);
        return s.ok(d);
    }

    /** GB 11643: 17 digits and the check character of their weighted sum. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Qiniu's hash of a small file: 0x16 and the SHA-1 of the data, URL-safe Base64. */
    private static String etag(byte[] data) throws Exception {
        // Files of every size get this form here, while Qiniu hashes files over 4 MB in blocks
        // behind a 0x96 prefix.
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] out = new byte[21];
        out[0] = 0x16;
        System.arraycopy(sha1, 0, out, 1, 20);
        return Base64.getUrlEncoder().encodeToString(out);
    }
}
