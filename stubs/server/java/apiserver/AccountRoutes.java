// Stand-in for the API server's account and sign-in endpoints (com/hk/melberio/AccountApi.kt, com/hk/dordarex/base/DordaRexStsApi.kt): guests, sign-in by phone and code or password, profile, status, upload credentials.
package apiserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in is a plain stand-in: no SMS goes out, and any verification code of digits is taken as
 * the one sent. A phone signs in to the account that holds it, or the calling guest takes it, or
 * a new account is made. Phones are kept as the app sends them (country code with its plus, then
 * the number) and answered in that form.
 */
final class AccountRoutes {

    /** Upload credentials stay valid this long. */
    static final long STS_SECONDS = 3600;
    /** One-key sign-in (loginType 3): the ShanYan stand-in's token is this prefix and the phone. */
    static final int LOGIN_ONE_KEY = 3;
    static final String ONE_KEY_TOKEN_PREFIX = "shanyan-standin:";

    private AccountRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/rlm/v1/guest/create", AccountRoutes::createGuest);
        routes.put("/rlm/v1/guest/register", AccountRoutes::register);
        routes.put("/v1/wallpaper/createAlbum", AccountRoutes::createAlbum);
        routes.put("/rlm/social/sms", AccountRoutes::sendSms);
        routes.put("/rlm/social/checkUser", AccountRoutes::checkUser);
        routes.put("/rlm/social/checkValiCode", AccountRoutes::checkValiCode);
        routes.put("/rlm/social/bindAccount", AccountRoutes::bindAccount);
        routes.put("/rlm/social/changePass", AccountRoutes::changePass);
        routes.put("/rlm/social/updateUser", AccountRoutes::updateUser);
        routes.put("/rlm/social/authorinfo", AccountRoutes::authorInfo);
        routes.put("/userstatus/v2/changestatus", AccountRoutes::changeStatus);
        routes.put("/rlm/social/authFileToken", r -> sts(r, r.user().userId));
        routes.put("/rlm/social/authFileToken/readonly", r -> sts(r, 0));
    }

    /** UserInfoResp. */
    static Map<String, Object> userInfo(Store.User u, boolean newUser) {
        return J.obj(
                "userId", u.userId,
                "token", u.token,
                "nickname", u.nickname,
                "mobile", u.phone,
                "userUrl", u.avatarUrl,
                "newUser", newUser ? 1 : 0,
                "userStatus", u.status);
    }

    static Object createGuest(Req r) {
        Store.User u = r.store.newUser();
        r.actor = u;
        return userInfo(u, true);
    }

    /**
     * Sign-in by phone ("userCode", or "unionid") with a password md5 ("pass"), a verification
     * code ("valiCode") or, with loginType 3, a one-key token ("accessToken"); the body's
     * userId/token are the guest signing in.
     */
    static Object register(Req r) {
        Store s = r.store;
        String phone;
        if (r.intOr("loginType", 0) == LOGIN_ONE_KEY) {
            String token = r.requireStr("accessToken").trim();
            if (!token.startsWith(ONE_KEY_TOKEN_PREFIX) || token.length() == ONE_KEY_TOKEN_PREFIX.length()) {
                throw new ApiError(ApiError.LOGIN_ERROR, "one-key sign-in token not valid");
            }
            phone = token.substring(ONE_KEY_TOKEN_PREFIX.length());
        } else {
            phone = r.str("userCode");
            if (phone == null || phone.isBlank()) phone = r.requireStr("unionid");
            phone = phone.trim();
            String pass = r.str("pass");
            if (pass != null && !pass.isBlank()) {
                Store.User found = s.userByPhone(phone);
                if (found == null || found.passMd5 == null || !found.passMd5.equalsIgnoreCase(pass.trim())) {
                    throw new ApiError(ApiError.LOGIN_ERROR, "wrong phone or password");
                }
                r.actor = found;
                return userInfo(found, false);
            }
            checkCode(r.requireStr("valiCode"));
        }
        Store.User found = s.userByPhone(phone);
        if (found != null) {
            r.actor = found;
            return userInfo(found, false);
        }
        Store.User guest = r.optionalUser();
        Store.User u = guest != null && guest.phone == null ? guest : s.newUser();
        u.phone = phone;
        u.guest = false;
        r.actor = u;
        return userInfo(u, true);
    }

    static void checkCode(String code) {
        if (!code.trim().matches("[0-9]{4,8}")) throw new ApiError(ApiError.CODE_ERROR, "wrong verification code");
    }

    /** The user's personal album; asked right after guest/create, before the app holds a token. */
    static Object createAlbum(Req r) {
        Store.User u = r.store.userById(r.requireInt("userId"));
        return J.obj("result", J.obj("albumId", r.store.personalAlbum(u)));
    }

    static Object sendSms(Req r) {
        r.requireStr("phone");
        return J.obj("sent", true);
    }

    static Object checkUser(Req r) {
        return J.obj("flag", r.store.userByPhone(r.requireStr("userCode").trim()) != null ? 1 : 0);
    }

    static Object checkValiCode(Req r) {
        r.requireStr("userCode");
        checkCode(r.requireStr("valiCode"));
        return J.obj("checked", true);
    }

    static Object bindAccount(Req r) {
        Store.User u = r.user();
        String phone = r.requireStr("userCode").trim();
        Store.User holder = r.store.userByPhone(phone);
        if (holder != null && holder != u) throw new ApiError(ApiError.PHONE_BOUND, "phone bound to another account");
        u.phone = phone;
        u.guest = false;
        return J.obj("mobile", u.phone);
    }

    /** Sets the password of the user holding the phone (verified by its code). */
    static Object changePass(Req r) {
        String phone = r.requireStr("phone").trim();
        checkCode(r.requireStr("valiCode"));
        String pass = r.requireStr("pass").trim();
        Store.User u = r.store.userByPhone(phone);
        if (u == null) throw new ApiError(ApiError.LOGIN_ERROR, "no account holds this phone");
        u.passMd5 = pass;
        return J.obj("changed", true);
    }

    /** AuthorInfoResp of any user. */
    static Object authorInfo(Req r) {
        Store.User u = r.store.userById(r.requireInt("authorId"));
        return J.obj(
                "authorName", u.nickname,
                "authorSign", u.authorSign,
                "authorUrl", u.avatarUrl,
                "bgImage", u.bgImage,
                "region", u.region,
                "sex", u.sex,
                "signExtra", u.signExtra);
    }

    /** Profile edit; a new nickname completes the nickname task when one is open. */
    static Object updateUser(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        String name = r.str("authorName");
        boolean renamed = false;
        if (name != null) {
            name = name.trim();
            if (name.isEmpty() || name.length() > 20) throw new ApiError(ApiError.NICKNAME_FORMAT, "nickname must be 1-20 characters");
            renamed = !name.equals(u.nickname);
            u.nickname = name;
        }
        if (r.str("authorUrl") != null) u.avatarUrl = r.str("authorUrl").trim();
        if (r.str("authorSign") != null) u.authorSign = r.str("authorSign");
        if (r.str("bgImage") != null) u.bgImage = r.str("bgImage");
        if (r.str("region") != null) u.region = r.str("region");
        if (r.integer("sex") != null) u.sex = r.integer("sex");
        if (r.array("signExtra") != null) {
            u.signExtra = new ArrayList<>();
            r.array("signExtra").forEach(e -> u.signExtra.add(e.isJsonPrimitive() ? e.getAsString() : e.toString()));
        }
        Map<String, Object> out = J.obj("authorName", u.nickname, "authorUrl", u.avatarUrl);
        if (renamed) ApiServer.putTask(out, s.completeActionTask(u, 5));
        return out;
    }

    /** Account state (AccountStatus: 1 valid, 3 being deleted...); the caller's own account only. */
    static Object changeStatus(Req r) {
        Store.User u = r.user();
        String target = r.str("userId");
        int status = r.requireInt("status");
        if (target != null && !target.trim().equals(String.valueOf(u.userId))) {
            throw new ApiError(ApiError.NOT_ALLOWED, "not your account: " + target);
        }
        if (status < 0 || status > 4) throw new ApiError(ApiError.UNKNOWN_ID, "status not known: " + status);
        u.status = status;
        return J.obj("userStatus", u.status);
    }

    /** DordaRexStsResponse; userId 0 gives read-only credentials. */
    static Object sts(Req r, int userId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        return J.obj(
                "AccessKeyId", "STS." + (userId == 0 ? "READ" : "RW") + id.substring(0, 12),
                "AccessKeySecret", id.substring(12),
                "SecurityToken", "token-" + userId + "-" + id,
                "Expiration", r.store.now() / 1000 + STS_SECONDS);
    }
}
