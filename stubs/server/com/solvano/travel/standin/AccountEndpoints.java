// Part of the stand-in server: the personal and enterprise accounts of the own server (port 9001)
// and the members of the web API (port 8081, clientapp/default.ashx), seeded from
// stubs/server/data/accounts.json and kept in memory: logins check the password and bind the
// session of the cookie; registrations, profile updates and removed cars stay until the JVM ends.
package com.solvano.travel.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountEndpoints {
    static JSONArray users, members, enterprises;
    /** Session id of a cookie to the logged-in user id. */
    static final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** The verification code sent to each phone number (what the SMS would carry). */
    public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();

    static synchronized void load() throws Exception {
        if (users == null) {
            JSONObject data = JSON.parseObject(StandInServer.data("accounts.json"));
            users = data.getJSONArray("users");
            members = data.getJSONArray("webapi");
            enterprises = JSON.parseArray(StandInServer.data("enterprises.json"));
        }
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    static JSONObject user(String key, String value) {
        for (Object o : users) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    static JSONObject enterprise(String reId) {
        for (Object o : enterprises) {
            if (((JSONObject) o).getString("reId").equals(reId)) return (JSONObject) o;
        }
        return null;
    }

    /** The user as the app's TUser reads it. */
    static JSONObject tuser(JSONObject u, String userPw) {
        JSONObject t = new JSONObject();
        for (String k : new String[] { "userId", "userAccount", "userRealName", "userTelphone", "userMail", "userType", "reId" }) {
            t.put(k, u.get(k));
        }
        t.put("userPw", userPw);
        return t;
    }

    static StandInServer.Reply reply(boolean success, String info) {
        JSONObject r = new JSONObject();
        r.put("success", success);
        r.put("info", info);
        return StandInServer.Reply.text(r.toJSONString());
    }

    /** The web API's answer: URL-encoded JSON with Status, Message and Data. */
    static StandInServer.Reply webapi(boolean ok, String message, Object data) throws Exception {
        JSONObject r = new JSONObject();
        r.put("Status", ok ? "1" : "0");
        r.put("Message", message);
        r.put("Data", data);
        return StandInServer.Reply.text(URLEncoder.encode(r.toJSONString(), "UTF-8"));
    }

    static void register(StandInServer server) {
        server.on(9001, "/login/loginAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                load();
                JSONObject u = user("userAccount", r.get("account"));
                if (u == null || !String.valueOf(u.get("userType")).equals(r.get("userType"))) return reply(false, "账号不存在");
                String pw = u.getString("password");
                // the personal screens send the MD5 of the password, the enterprise screens the password
                if (!r.get("password").equals(pw) && !r.get("password").equals(md5(pw))) return reply(false, "密码错误");
                sessions.put(r.session, u.getString("userId"));
                JSONObject body = new JSONObject();
                body.put("success", true);
                body.put("info", "登录成功");
                body.put("dataList", new JSONArray().fluentAdd(tuser(u, r.get("password"))));
                return StandInServer.Reply.text(body.toJSONString());
            }
        });
        server.on(9001, "/login/loginValidAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                load();
                JSONObject u = user("userId", sessions.get(r.session));
                JSONObject body = new JSONObject();
                body.put("success", u != null);
                if (u != null) body.put("loginJson", tuser(u, null).toJSONString());
                return StandInServer.Reply.text(body.toJSONString());
            }
        });
        server.on(9001, "/login/loginOutAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) {
                boolean was = sessions.remove(r.session) != null;
                return reply(was, was ? "退出成功" : "您尚未登录");
            }
        });
        server.on(9001, "/login/accountUniqueAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                load();
                boolean taken = user("userAccount", r.get("account")) != null;
                return reply(!taken, taken ? "该账号已被注册" : "该账号可以使用");
            }
        });
        server.on(9001, "/login/registerAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                load();
                JSONObject u;
                if (r.get("uuid") != null) {
                    u = user("userId", r.get("uuid"));
                    if (u == null) return reply(false, "用户不存在");
                } else {
                    if (user("userAccount", r.get("account")) != null) return reply(false, "该账号已被注册");
                    u = new JSONObject();
                    u.put("userId", UUID.randomUUID().toString());
                    u.put("userAccount", r.get("account"));
                    u.put("userType", Integer.parseInt(r.get("userType")));
                    u.put("cars", new JSONArray());
                    users.add(u);
                }
                // an update keeps the password when none was typed (the MD5 of "" comes then)
                if (r.get("password") != null && r.get("password").length() > 0 && !r.get("password").equals(md5(""))) {
                    u.put("password", r.get("password"));
                }
                u.put("userRealName", r.get("name"));
                u.put("userTelphone", r.get("phone"));
                u.put("userMail", r.get("email"));
                if ("2".equals(r.get("userType"))) {
                    // an enterprise account registers or updates its enterprise as well
                    JSONObject e = enterprise(u.getString("reId"));
                    if (e == null) {
                        e = new JSONObject();
                        e.put("reId", UUID.randomUUID().toString());
                        e.put("userId", u.getString("userId"));
                        e.put("userAccount", u.getString("userAccount"));
                        enterprises.add(e);
                        u.put("reId", e.getString("reId"));
                    }
                    e.put("reName", r.get("name"));
                    e.put("reTel", r.get("phone"));
                    e.put("reAddr", r.get("lxdz"));
                    e.put("reIntro", r.get("qyjj"));
                    e.put("districtId", r.get("districtId"));
                    e.put("districtName", r.get("districtName"));
                    if (r.get("lon") != null) {
                        e.put("reLon", Double.parseDouble(r.get("lon")));
                        e.put("reLat", Double.parseDouble(r.get("lat")));
                    }
                    if (r.get("clppId") != null && r.get("clppId").length() > 0) {
                        JSONArray cars = new JSONArray();
                        String[] ids = r.get("clppId").split(","), names = r.get("clppName").split(",");
                        for (int i = 0; i < ids.length; i++) {
                            cars.add(new JSONObject().fluentPut("vehBarndId", ids[i]).fluentPut("vehBarndName", names[i]));
                        }
                        e.put("enterpriseCarList", cars);
                    }
                }
                return reply(true, r.get("uuid") != null ? "修改成功" : "注册成功");
            }
        });
        server.on(9001, "/login/retrievePasswordAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                load();
                JSONObject u = user("userAccount", r.get("account"));
                return u == null ? reply(false, "该账号不存在")
                        : reply(true, "密码已发送至您的邮箱" + u.getString("userMail"));
            }
        });
        server.on(9001, "/carRepair/getUserCarListAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                load();
                JSONObject u = user("userId", r.get("userId"));
                JSONObject body = new JSONObject();
                body.put("success", u != null);
                body.put("info", u == null ? "用户不存在" : "");
                body.put("dataList", u == null ? new JSONArray() : u.getJSONArray("cars"));
                return StandInServer.Reply.text(body.toJSONString());
            }
        });
        server.on(9001, "/carRepair/removeUserCarAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                load();
                for (Object o : users) {
                    JSONArray cars = ((JSONObject) o).getJSONArray("cars");
                    for (int i = 0; i < cars.size(); i++) {
                        if (cars.getJSONObject(i).getString("userCarId").equals(r.get("userCarId"))) {
                            cars.remove(i);
                            return reply(true, "删除成功");
                        }
                    }
                }
                return reply(false, "车辆不存在");
            }
        });
        server.on(9001, "/getEnterpriseByUserAction.do", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                load();
                JSONObject u = user("userId", r.get("userId"));
                JSONObject e = u == null ? null : enterprise(u.getString("reId"));
                JSONObject body = new JSONObject();
                body.put("success", e != null);
                body.put("data", e);
                return StandInServer.Reply.text(body.toJSONString());
            }
        });
        server.on(8081, "/clientapp/default.ashx", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                load();
                String method = r.get("methodname");
                JSONObject post = r.get("postdata") == null ? new JSONObject()
                        : JSON.parseObject(java.net.URLDecoder.decode(r.get("postdata"), "UTF-8"));
                String key = post.getString("loginkey");
                JSONObject member = null;
                for (Object o : members) {
                    if (((JSONObject) o).getString("loginkey").equals(key)) member = (JSONObject) o;
                }
                if ("ns-login".equals(method)) {
                    if (member == null || !member.getString("loginpassword").equals(post.getString("loginpassword"))) {
                        return webapi(false, "用户名或密码错误", null);
                    }
                    JSONObject data = member.clone();
                    data.remove("loginpassword");
                    // one token a member, kept from the first login
                    if (member.getString("token") == null) member.put("token", md5(key + r.session));
                    data.put("Token", member.getString("token"));
                    return webapi(true, "登录成功", data);
                }
                if ("ns-callregiste".equals(method)) {
                    if (member != null) return webapi(false, "该手机号已注册", null);
                    String code = String.format("%06d", (int) (Math.random() * 1000000));
                    codes.put(key, code);
                    JSONObject pending = new JSONObject();
                    pending.put("loginkey", key);
                    pending.put("loginpassword", post.getString("loginpassword"));
                    pending.put("last_name", post.getString("LastName"));
                    pending.put("nick_name", post.getString("LastName"));
                    pending.put("sex", post.getIntValue("sex"));
                    codes.put(key + "/pending", pending.toJSONString());
                    return webapi(true, "验证码已发送", null);
                }
                if ("ns-registe".equals(method)) {
                    String code = codes.get(key);
                    if (code == null || !code.equals(post.getString("vcode"))) return webapi(false, "验证码错误", null);
                    JSONObject added = JSON.parseObject(codes.remove(key + "/pending"));
                    added.put("user_id", 1001 + members.size());
                    added.put("user_name", key);
                    added.put("mobile", key);
                    members.add(added);
                    codes.remove(key);
                    return webapi(true, "注册成功", null);
                }
                // a code for a number not yet registered (the first step of registering), or for a
                // registered one whose password is to be set anew (its key may come capitalised)
                if (key == null) key = post.getString("LoginKey");
                if ("ns-sendverfitycode".equals(method) || "ns-sendfindpasswordverfitycode".equals(method)) {
                    for (Object o : members) {
                        if (((JSONObject) o).getString("loginkey").equals(key)) member = (JSONObject) o;
                    }
                    boolean forgotten = "ns-sendfindpasswordverfitycode".equals(method);
                    if ((member != null) != forgotten) return webapi(false, forgotten ? "该手机号未注册" : "该手机号已注册", null);
                    codes.put(key, String.format("%06d", (int) (Math.random() * 1000000)));
                    return webapi(true, "验证码已发送", null);
                }
                if ("ns-modifyposswordbyphone".equals(method)) {
                    String code = codes.get(key);
                    if (member == null || code == null || !code.equals(post.getString("Vcode"))) return webapi(false, "验证码错误", null);
                    member.put("loginpassword", post.getString("loginnewpassword"));
                    codes.remove(key);
                    return webapi(true, "密码修改成功", null);
                }
                if (StandInServer.webMethods.containsKey(method)) return StandInServer.webMethods.get(method).handle(r);
                return webapi(false, "未知的方法" + method, null);
            }
        });
    }
}
