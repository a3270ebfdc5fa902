/*
 * Checks each request against a remote sign-on service and loads the user's permissions into
 * per-thread holders for later code on the same thread. verifyInterceptor validates either a
 * temporary token passed in or the token cached in the Play session. On success setDataCatch
 * stores the returned token in the session, checks the invoked action's annotations through
 * resolveAnnotation and remoteVerify, and then fetches data permissions. Any failure ends the
 * request by throwing a Play RenderText or RenderJson result, chosen by getRequestType.
 */
package com.drarevo.controller;

import com.drarevo.annotation.VerifyAuto;
import com.drarevo.annotation.VerifyBtn;
import com.drarevo.annotation.VerifyMenu;
import com.drarevo.bp.SSOClientBP;
import com.drarevo.conf.ResourceConfig;
import com.drarevo.models.BtnPermission;
import com.drarevo.models.DataPermission;
import com.drarevo.models.Result;
import com.drarevo.models.VerifyRespone;
import com.drarevo.util.ConstUtil;

import java.lang.reflect.Method;

import play.Logger;
import play.mvc.Controller;
import play.mvc.Http;
import play.mvc.Scope;
import play.mvc.results.RenderJson;
import play.mvc.results.RenderText;

/**
 * 基类控制器
 *
 */
public class AuthenticationController extends Controller {

    /**
     * Per-thread, so requests on different threads never see each other's permissions;
     * setDataCatch clears it before each verification and sets it only after every check passes.
     */
    protected static ThreadLocal<DataPermission> dataPermission = new ThreadLocal<DataPermission>();//存放用户数据信息权限

    /**
     * Left empty when the invoked action has neither a VerifyMenu nor a VerifyAuto annotation.
     */
    protected static ThreadLocal<BtnPermission> btnPermission = new ThreadLocal<BtnPermission>();//存放用户按钮信息权限

    private static final String TOKEN_SESSION_KEY = "token_session_catch";

    /**
     * Read once when the class initializes; trim is applied to the result, so each of these three
     * keys must be present in the properties file or the class fails to load.
     */
    private static final String SMOOTH_URL = ResourceConfig.getValue("smooth_domain_url").trim();

    /**
     * Prefixed to each annotation URL when isSpecial is set; see remoteVerify.
     */
    private static final String CURRENT_SYSTEM_URL = ResourceConfig.getValue("smooth_current_url").trim();

    private static final String SYSTEM_ID = ResourceConfig.getValue("smooth_system_id").trim();

    /**
     * A null or empty temptoken falls back to the token cached in the session, which is renewed
     * with keepLoginByToken; a non-empty one is exchanged with verifyByTempToken. In both cases
     * only a response whose status equals "0000" goes on to setDataCatch.
     */
    protected static void verifyInterceptor(String temptoken) {

        try {
            if (!isString(temptoken)) {
                temptoken = Scope.Session.current().get(TOKEN_SESSION_KEY);
                if (isString(temptoken)) {
                    VerifyRespone respone = new SSOClientBP(SMOOTH_URL).keepLoginByToken(temptoken);
                    if (respone != null && respone.status.equals("0000")) {
                        setDataCatch(respone);
                    } else {
                        throw new RenderText("Please refresh the page.");
                    }

                } else {
                    throw new RenderText("temptoken is null.Please refresh the page.");
                }
            } else {
                VerifyRespone respone = new SSOClientBP(SMOOTH_URL).verifyByTempToken(temptoken);
                if (respone != null && respone.status.equals("0000")) {
                    setDataCatch(respone);
                } else {
                    throw new RenderText("Please refresh the page.");
                }
            }


        } catch (RenderJson e) {
            // RenderText and RenderJson are the intended responses and are rethrown as they are;
            // otherwise the Exception branch would replace a permission message with the generic
            // refresh prompt.
            throw e;
        } catch (RenderText e) {
            throw e;
        } catch (Exception e) {
            // Any other error, such as a failed remote call, is logged and shown to the user as a
            // refresh prompt.
            Logger.error("verifyInterceptor: verify temptoken exception,", e);
            throw new RenderText("Please refresh the page.");
        }
        Logger.info("Login sessionID:" + Scope.Session.current().getId());
    }

    /**
     * 解析action 接口上面的权限注解
     */
    private static void resolveAnnotation() {

        try {
            Http.Request req = Http.Request.current();
            Method method = req.invokedMethod;

            boolean VerifyMethodFlag = method.isAnnotationPresent(VerifyMenu.class);// 判断此注解是否存在于执行的方法 上

            Class<?> clazz = method.getDeclaringClass();

            boolean VerifyAutoFlag = clazz.isAnnotationPresent(VerifyAuto.class);// 判断此注解是否存在于执行的action类 上

            // A method-level VerifyMenu takes precedence over a class-level VerifyAuto. With
            // neither, no remote permission check runs.
            if (VerifyMethodFlag) {
                invokedAnnotation(method);
            } else if (VerifyAutoFlag) {
                invokedAnnotation(clazz, method);
            }
        } catch (RenderText re) {
            throw re;
        } catch (RenderJson e) {
            throw e;
        } catch (Exception e) {
            Logger.error("AuthenticationController line 137 Parsing VerifyUrl annotation exception, exception reason：%s", e, e.getMessage());
            // 如果页面业务操作不同注意修改提示
            if (getRequestType().equals(ConstUtil.REQUEST_TYPE.HTML)) {
                // Only HTML requests get plain text; JSON, JSONP and XML requests get a JSON
                // Result with success set to false.
                throw new RenderText("You do not have permission to access this page, and the menu permissions verify exceptions. If necessary, please contact the administrator!");
            } else {
                throw new RenderJson(new Result(false, "You do not have permission to access this page, and the menu permissions verify exceptions. If necessary, please contact the administrator!"));
            }
        }
    }

    /**
     * 菜单权限验证
     */
    private static void invokedAnnotation(Method method) throws Exception {
        // Reached only when the method carries VerifyMenu, so verifyMenu is non-null here and its
        // urls are used.
        VerifyMenu verifyMenu = method.getAnnotation(VerifyMenu.class);
        VerifyBtn verifyBtn = method.getAnnotation(VerifyBtn.class);

        String btnCode = null;
        if (verifyBtn != null) {
            // btnCode stays null when the action has no VerifyBtn and is passed on to the remote
            // check as null.
            btnCode = verifyBtn.btnCode();
        }

        String[] urls = null;
        if (verifyMenu != null) {
            urls = verifyMenu.urls();
        } else {
            VerifyAuto annotation = method.getDeclaringClass().getAnnotation(VerifyAuto.class);
            if (annotation != null) {
                String url = annotation.url();
                urls = new String[1];
                urls[0] = url;
            }
        }
        boolean specialFlag = verifyMenu.isSpecial();
        if (urls == null || urls.length == 0) {
            // renderMsg always throws, so an empty URL list ends the request before remoteVerify
            // runs.
            renderMsg();
        }

        remoteVerify(urls, btnCode, specialFlag);
    }

    /**
     * 用户权限验证
     */
    private static void invokedAnnotation(Class<?> clazz, Method method) throws Exception {

        VerifyAuto annotation = clazz.getAnnotation(VerifyAuto.class);

        VerifyBtn verifyBtn = method.getAnnotation(VerifyBtn.class);

        String btnCode = null;
        if (verifyBtn != null) {
            btnCode = verifyBtn.btnCode();
        }

        String url = annotation.url();

        // renderMsg throws on a null or empty url, so this path always hands exactly one non-empty
        // URL to remoteVerify.
        if (!isString(url)) {
            renderMsg();
        }

        String urls[] = new String[1];
        urls[0] = url;
        boolean specialFlag = annotation.isSpecial();
        remoteVerify(urls, btnCode, specialFlag);

    }

    /**
     * 远程验证
     *
     * @param urls
     * @param btnCode
     * @param specialFlag
     * @throws Exception
     */
    private static void remoteVerify(String urls[], String btnCode, boolean specialFlag) throws Exception {
        StringBuilder urlStr = new StringBuilder();
        if (specialFlag) {
            for (int i = 0; i < urls.length; i++) {
                urls[i] = CURRENT_SYSTEM_URL + urls[i];
            }
        }

        for (int i = 0; i < urls.length; i++) {
            if (i == 0) {
                urlStr.append(urls[i]);
            } else {
                urlStr.append("|" + urls[i]);
            }
        }
        // This is the token that setDataCatch stored just before resolveAnnotation ran.
        String token = Scope.Session.current().get(TOKEN_SESSION_KEY);
        BtnPermission tempBtnPer = new SSOClientBP(SMOOTH_URL).verifyAccessPermission(urlStr.toString(), SYSTEM_ID, btnCode, token);
        // A null result, or any code other than "0000", denies access through renderMsg, which
        // throws.
        if (tempBtnPer != null && tempBtnPer.code.equals("0000")) {
            // Button permissions are set only when exactly one URL was checked. With several URLs
            // they stay empty, as setDataCatch cleared them.
            if (urls.length == 1) {
                btnPermission.remove();
                btnPermission.set(tempBtnPer);
            }
        } else {
            renderMsg();
        }

    }

    /**
     * Never returns normally: it always throws, choosing text or JSON in the same way as the error
     * path of resolveAnnotation.
     */
    private static void renderMsg() {
        // 如果页面业务操作不同注意修改提示
        if (getRequestType().equals(ConstUtil.REQUEST_TYPE.HTML)) {
            throw new RenderText("You do not have permission to operate this page. If necessary, please contact the administrator!");
        } else {
            throw new RenderJson(new Result(false, "You do not have permission to operate this page. If necessary, please contact the administrator!"));
        }
    }


    /**
     * True for any non-null, non-empty string; a string of only spaces counts as present.
     */
    protected static boolean isString(String str) {
        return str != null && !"".equals(str);
    }

    /**
     * The token goes into the session before resolveAnnotation because remoteVerify reads it from
     * there. dataPermission and btnPermission are cleared first, so a failure leaves them empty for
     * this thread.
     */
    private static void setDataCatch(VerifyRespone respone) throws Exception {
        dataPermission.remove();
        btnPermission.remove();
        Scope.Session.current().put(TOKEN_SESSION_KEY, respone.token);
        resolveAnnotation();
        // Fetched only after the menu check has passed, because resolveAnnotation throws when
        // access is denied.
        DataPermission tempData = new SSOClientBP(SMOOTH_URL).getDataPermissionByToken(respone.token);
        if (tempData == null) {
            throw new RenderText("The current user has no data permissions. Please refresh the page!");
        }

        // Set last, so dataPermission holds a value only when every check in this call succeeded.
        dataPermission.set(tempData);
    }

    /**
     * 请求类型
     *
     * @return
     */
    public static ConstUtil.REQUEST_TYPE getRequestType() {
        Http.Request req = Http.Request.current();
        if (req.params.get("callback") != null) {
            return ConstUtil.REQUEST_TYPE.JSONP;
        }
        if (req.headers.get("accept") == null) {
            return ConstUtil.REQUEST_TYPE.HTML;
        }
        String accept = req.headers.get("accept").value();
        String[] contentTypes = accept.split(",");
        if (contentTypes[0].equalsIgnoreCase("text/html")) {
            return ConstUtil.REQUEST_TYPE.HTML;
        } else if (contentTypes[0].equalsIgnoreCase("application/json")) {
            return ConstUtil.REQUEST_TYPE.JSON;
        } else if (contentTypes[0].equalsIgnoreCase("text/xml")) {
            return ConstUtil.REQUEST_TYPE.XML;
        }
        return ConstUtil.REQUEST_TYPE.HTML;
    }
}
