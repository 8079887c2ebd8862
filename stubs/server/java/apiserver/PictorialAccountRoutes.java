// Stand-in for the API server's endpoints that the lock-screen (pictorial) flavour calls for sign-in, account, profile, settings, block list and web pages.
package apiserver;

import java.util.Map;

/**
 * The pictorial's own account calls (its http/models LoginModel, the Java version's LoginModel
 * paths): a guest's sign-in or binding (/v1/guest/register) and the password change. Answers in
 * the shapes of the pictorial's ResponseBody_Login and BaseResultBody; the sign-in, profile, accounts and switches it
 * shares with the Java version are JavaAccountRoutes'.
 */
final class PictorialAccountRoutes {

    private PictorialAccountRoutes() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("/v1/guest/register", PictorialAccountRoutes::guestRegister);
        routes.put("/social/changePass", PictorialAccountRoutes::changePass);
    }

    /**
     * A guest (userId/token) signs in by phone (flag 1: userCode, with a code valiCode or a
     * password md5 pass) and becomes that user (AccountRoutes.register); opFlag 2 binds the phone
     * (with the password chosen) to the signed-in account instead. Third-party flags are refused: no such sign-in here.
     */
    static Object guestRegister(Req r) {
        if (!"1".equals(r.requireStr("flag").trim())) throw new ApiError(ApiError.NOT_ALLOWED, "third-party sign-in not available");
        if ("2".equals(r.str("opFlag"))) {
            Store.User u = r.user();
            AccountRoutes.checkCode(r.requireStr("valiCode"));
            String phone = r.requireStr("userCode").trim();
            Store.User holder = r.store.userByPhone(phone);
            if (holder != null && holder != u) throw new ApiError(ApiError.PHONE_BOUND, "phone bound to another account");
            u.phone = phone;
            u.guest = false;
            String pass = r.str("pass");
            if (pass != null && !pass.isBlank()) u.passMd5 = pass.trim();
            r.actor = u;
            return JavaAccountRoutes.loginInfo(u, false);
        }
        Map<?, ?> info = (Map<?, ?>) AccountRoutes.register(r);
        return JavaAccountRoutes.loginInfo(r.actor, Integer.valueOf(1).equals(info.get("newUser")));
    }

    /**
     * flag 1 (a forgotten password): sets the password (pass, md5) of the account holding phone;
     * flag 2 (the account page's change): the caller's (userId/token), whose phone the account page
     * sends as it lists it. Either is verified by the code sent to the phone.
     */
    static Object changePass(Req r) {
        if (!"2".equals(r.str("flag"))) {
            AccountRoutes.changePass(r);
            return J.obj("err", "");
        }
        Store.User u = r.user();
        AccountRoutes.checkCode(r.requireStr("valiCode"));
        if (u.phone == null || !u.phone.equals(r.requireStr("phone").trim())) throw new ApiError(ApiError.LOGIN_ERROR, "not the phone of this account");
        u.passMd5 = r.requireStr("pass").trim();
        return J.obj("err", "");
    }
}
