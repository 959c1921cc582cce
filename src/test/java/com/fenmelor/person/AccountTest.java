/*
 * Runs the account flows end to end against the backend inherited as server: token fetch and
 * renewal, login and its checks, SMS registration, password reset, and logout on an expired
 * session. Screens are driven through the inherited launch, type, click and idle helpers and
 * checked by their toasts and SettingPreferences; the last test maps HttpResult codes through
 * ResultFunc, and NetSubscriber errors to toasts.
 */
package com.fenmelor.person;

import android.app.Activity;
import android.widget.TextView;

import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.model.net.HttpResult;
import com.fenmelor.person.net.APIException;
import com.fenmelor.person.net.APIManager;
import com.fenmelor.person.net.NetSubscriber;
import com.fenmelor.person.net.ResultFunc;
import com.fenmelor.person.net.TokenInvalidException;
import com.fenmelor.person.net.TokenUtil;
import com.fenmelor.person.net.cookie.CookieManger;
import com.fenmelor.person.ui.common.StartType;
import com.fenmelor.person.ui.common.WebViewActivity;
import com.fenmelor.person.ui.login.event.LogoutEvent;
import com.fenmelor.person.ui.person.presenter.PersonPresenter;
import com.fenmelor.person.ui.person.view.IPersonView;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void tokenIsFetchedFirstThenTheRequestIsSent() {
        // Starts with no saved token; checkToken fetches one before the category request, and the
        // backend returns three categories.
        assertFalse(SettingPreferences.hasToken());
        List<?> categories = TokenUtil.checkToken(APIManager.getInstance().getBaseApi().queryHomeCategory())
                .map(new ResultFunc<>()).toBlocking().first();
        assertEquals(3, categories.size());
        assertTrue(SettingPreferences.hasToken());

        // A stale token on a plain request, without checkToken, is still renewed and the request
        // succeeds within the five-second timeout.
        SettingPreferences.saveToken("stale");
        assertEquals(3, APIManager.getInstance().getBaseApi().queryHomeCategory()
                .map(new ResultFunc<>()).timeout(5, TimeUnit.SECONDS).toBlocking().first().size());
        assertNotEquals("stale", SettingPreferences.getToken());

        SettingPreferences.saveToken("stale");
        // Changing the backend's client key makes the token fetch itself fail, which reaches the
        // caller as an APIException; finally restores the old key for the other tests.
        Object key = server.data().put("clientKey", "changed");
        try {
            APIManager.getInstance().getBaseApi().queryHomeCategory().timeout(5, TimeUnit.SECONDS).toBlocking().first();
            fail();
        } catch (APIException e) {
            assertEquals("参数错误:404", e.errorMessage);
        } finally {
            server.data().put("clientKey", key);
        }
    }

    @Test
    public void loginSavesTheUserAndClosesThenFillsTheMobileNextTime() {
        Activity activity = login("13800138000", "123456");
        idleUntil(activity::isFinishing);
        // Success shows as a toast, the session cookie is kept, and a new login screen is
        // prefilled with the last mobile.
        assertEquals("登录成功", toast());
        assertTrue(SettingPreferences.isLogin());
        assertTrue(CookieManger.getInstance().getLastCookie().name().equals("JSESSIONID"));
        Activity again = launch(StartType.Login, null);
        assertEquals("13800138000", ((TextView) again.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void loginChecksFieldsInOrderAndShowsTheServerMessage() {
        // Each case breaks one field and expects its message, in the order the screen checks them:
        // username, password, phone format, password length.
        String[][] cases = {{"", "123456", "请输入用户名"}, {"13800138000", "", "请输入密码"},
                {"12345", "123456", "请输入正确的手机号码"}, {"13800138000", "123", "密码长度不能小于6位"}};
        for (String[] c : cases) {
            login(c[0], c[1]);
            assertEquals(c[2], toast());
        }
        // A wrong password passes the local checks, so the message comes from the server and the
        // screen stays open.
        Activity activity = login("13800138000", "wrong-password");
        waitToast("用户名或密码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndCloses() {
        Activity activity = launch(StartType.Login, null);
        // The menu item switches the login screen to registration.
        shadowOf(activity).clickMenuItem(R.id.actionbar_setting);
        idle(0);
        type(activity, R.id.phone, "13900000001");
        click(activity, R.id.antic_code);
        // Waits until the backend has recorded a code and the code button is locked in its
        // countdown.
        idleUntil(() -> server.smsCode("13900000001") != null && !activity.findViewById(R.id.antic_code).isEnabled());
        assertEquals("60秒", ((TextView) activity.findViewById(R.id.antic_code)).getText().toString());
        // A code sure to differ from the real one: if the server sent 000000 the test types
        // 111111, otherwise 000000.
        type(activity, R.id.code, "000000".equals(server.smsCode("13900000001")) ? "111111" : "000000");
        type(activity, R.id.password, "abcdef");
        click(activity, R.id.register);
        waitToast("验证码错误");
        // The real code then registers, logs in and closes the screen.
        type(activity, R.id.code, server.smsCode("13900000001"));
        click(activity, R.id.register);
        idleUntil(activity::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(SettingPreferences.isLogin());

        Activity other = launch(StartType.Login, null);
        shadowOf(other).clickMenuItem(R.id.actionbar_setting);
        idle(0);
        click(other, R.id.agreement);
        assertEquals("http://portal.example/guide/privacy.do",
                shadowOf(other).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void passwordResetSetsTheNewPasswordAndLogsIn() {
        // A user is added straight into the backend's data so the reset has an account to change.
        Map<String, Object> user = new HashMap<>();
        user.put("id", "7");
        user.put("mobile", "13700000007");
        user.put("password", "123456");
        ((List<Object>) server.data().get("users")).add(user);
        Activity activity = launch(StartType.Login, null);
        click(activity, R.id.find_password);
        idle(0);
        type(activity, R.id.mobile, "13700000007");
        click(activity, R.id.antic_code);
        idleUntil(() -> server.smsCode("13700000007") != null);
        type(activity, R.id.code, server.smsCode("13700000007"));
        type(activity, R.id.password, "654321");
        click(activity, R.id.find_btn);
        idleUntil(activity::isFinishing);
        assertTrue(SettingPreferences.isLogin());
        // The reset also logs in; the new password must then work on a normal login.
        idleUntil(login("13700000007", "654321")::isFinishing);
    }

    /**
     * Collects the LogoutEvents posted while this test object is registered on the bus.
     */
    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLogout(LogoutEvent event) {
        events.add(event);
    }

    @Test
    public void loginExpiredLogsOutAndTheRequestStillFails() throws Exception {
        idleUntil(login("13800138000", "123456")::isFinishing);
        server.expireSessions();
        // Registered only around the upload, so events counts just the logout caused by the
        // expired session.
        BusProvider.getInstance().register(this);
        File photo = File.createTempFile("head", ".jpg");
        final boolean[] uploaded = {false};
        PersonPresenter presenter = new PersonPresenter();
        presenter.attachView(new IPersonView() {
            public void onUploadSuccess(String data) { uploaded[0] = true; }
            public void showLoading() { }
            public void dismissLoading() { }
        });
        // The upload runs on the expired session: expect the expired toast, a logout toast, one
        // LogoutEvent, login state and cookie cleared, and no success callback.
        presenter.uploadHead("1", photo.getPath());
        waitToast("登录已过期，请重新登录");
        BusProvider.getInstance().unregister(this);
        assertTrue(ShadowToast.showedToast("已退出登录"));
        assertEquals(1, events.size());
        assertFalse(SettingPreferences.isLogin());
        assertNull(CookieManger.getInstance().getLastCookie());
        assertFalse(uploaded[0]);
    }

    private static HttpResult<String> result(String json) {
        // Gson fills a raw HttpResult; the data field is read as a String.
        return new Gson().fromJson(json, HttpResult.class);
    }

    private static void assertThrows(String json, String message) {
        try {
            new ResultFunc<String>().call(result(json));
            fail();
        } catch (APIException e) {
            assertEquals(message, e.errorMessage);
        }
    }

    @Test
    public void resultCodesAndNetworkErrors() {
        // Code 200 returns data; 100 and 500 map to fixed messages; 300 shows the server's msg.
        assertEquals("ok", new ResultFunc<String>().call(result("{code:200,data:'ok'}")));
        assertThrows("{code:100}", "参数错误:404");
        assertThrows("{code:300,msg:'余额不足'}", "余额不足");
        assertThrows("{code:500}", "服务器出错:8500");

        // With the token cleared, code 101 throws TokenInvalidException and a new token is fetched
        // in the background, which idleUntil waits for.
        SettingPreferences.saveToken("");
        try {
            new ResultFunc<String>().call(result("{code:101,data:'x'}"));
            fail();
        } catch (TokenInvalidException e) {
            // the token is fetched again below
        }
        idleUntil(SettingPreferences::hasToken);

        NetSubscriber<Object> subscriber = new NetSubscriber<Object>() {
            public void onResult(Object o) { }
        };
        // A refused connection shows the network error toast; an APIException with no message
        // shows no toast.
        subscriber.onError(new ConnectException("refused"));
        assertEquals("网络异常", toast());
        ShadowToast.reset();
        subscriber.onError(new APIException(""));
        assertNull(toast());
    }
}
