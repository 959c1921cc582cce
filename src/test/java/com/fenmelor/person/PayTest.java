/*
 * Drives the pay screen end to end under Robolectric. Each test logs in, opens the order list in a
 * WebViewActivity and calls the page's "app" JavaScript interface the way the page's pay link
 * does, which opens the pay screen. The helper pay picks a method row and presses the pay button,
 * and it checks that the button is disabled while the request runs. Each test then checks whether
 * the button comes back enabled, which toast appears and whether the screen finishes. PayTask's
 * result status is shared between tests, so it is set back after each one.
 */
package com.fenmelor.person;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.ui.common.WebViewActivity;
import com.fenmelor.person.ui.pay.PayJsInterface;
import com.fenmelor.person.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTest {
    /**
     * The order list page opened by payScreen. After a successful WeChat answer, its WebView must
     * have been reloaded exactly once.
     */
    private Activity page;

    /**
     * Undoes the "9000" status set in alipayAnswersUnpaidUnlessPaid, so no later test starts with
     * an Alipay call that finishes the pay screen.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatus("6001");
    }

    /** Logs in, opens the order page and lets it call pay(insur, id): the pay screen opens. */
    private Activity payScreen(String id) {
        // Waits until the login screen finishes, because the pay requests need a logged-in token.
        idleUntil(login("13800138000", "123456")::isFinishing);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://m.app.example/order/list.do");
        page = launch(WebViewActivity.class, intent);
        ((PayJsInterface) shadow(page).getJavascriptInterface("app")).pay("1", id);
        // The activity started by the pay call. Its title "支付" is checked to be sure it is the pay
        // screen.
        Activity pay = follow(page);
        assertEquals("支付", ((android.support.v7.app.AppCompatActivity) pay).getSupportActionBar().getTitle());
        return pay;
    }

    /**
     * The WebView's shadow gives the registered "app" interface object and counts reload calls.
     */
    private static ShadowWebView shadow(Activity page) {
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
    }

    /**
     * method is the row position in the pay list: 0 is WeChat, 1 is Alipay and 2 is the bank card,
     * as the tests below use them. A disabled button right after the click shows the request is
     * under way; the tests check afterwards whether it comes back.
     */
    private static void pay(Activity pay, int method) {
        tapRow((RecyclerView) pay.findViewById(R.id.recyclerView), method);
        click(pay, R.id.pay_btn);
        assertFalse(pay.findViewById(R.id.pay_btn).isEnabled());
    }

    @Test
    public void weChatPayIsSignedAndItsAnswerClosesThePayScreen() {
        Activity pay = payScreen("1001");
        // Three methods are listed: WeChat, Alipay and bank card.
        assertEquals(3, ((RecyclerView) pay.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        pay(pay, 0);
        // The screen reports that WeChat is not installed and gives the button back.
        waitToast("未安装微信");
        assertTrue(pay.findViewById(R.id.pay_btn).isEnabled());

        // The WeChat callback is played by launching the entry activity directly and giving it a
        // response with errCode 0, which the WeChat SDK uses for success.
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        // Runs what the answer posted, so the finishes and the reload checked below have happened.
        idle(0);
        assertTrue(entry.isFinishing());
        assertTrue(pay.isFinishing());
        // The paid answer is followed by exactly one reload of the order page.
        assertEquals(1, shadow(page).getReloadInvocations());
    }

    @Test
    public void alipayAnswersUnpaidUnlessPaid() {
        Activity pay = payScreen("1001");
        // The first Alipay attempt is answered unpaid, so the screen stays open. With the status
        // set to "9000", the second attempt finishes it.
        pay(pay, 1);
        waitToast("支付未完成");
        assertFalse(pay.isFinishing());
        PayTask.setResultStatus("9000");
        pay(pay, 1);
        idleUntil(pay::isFinishing);
    }

    @Test
    public void bankCardIsShownAndItsPhotoUploaded() throws Exception {
        Activity pay = payScreen("1001");
        pay(pay, 2);
        // The holder line comes from the bank info request, which needs the login made in
        // payScreen.
        idleUntil(() -> ((TextView) pay.findViewById(R.id.bank_info)).getText().toString().startsWith("持卡人：张三"));
        // Only a pick with RESULT_OK leads to the bank image view getting a drawable.
        pickFromAlbum(pay, R.id.upload_bank, Activity.RESULT_OK);
        idleUntil(() -> ((ImageView) pay.findViewById(R.id.bank_image)).getDrawable() != null);
    }

    @Test
    public void refusedOrderLeavesThePayButtonUsable() {
        // The backend has no order "nope", so the pay request is refused with "订单不存在" and the
        // button must be usable again.
        Activity pay = payScreen("nope");
        pay(pay, 1);
        waitToast("订单不存在");
        assertTrue(pay.findViewById(R.id.pay_btn).isEnabled());
    }

    @Test
    public void emptyAnswerAndExpiredLogin() {
        // For id "empty" the backend answers success with no pay data: an empty string for Alipay
        // and null for WeChat. The Alipay case is shown as "错误信息".
        Activity pay = payScreen("empty");
        pay(pay, 1);
        waitToast("错误信息");
        // With every session dropped, the WeChat request is answered with code 169. That shows the
        // expiry message and logs the app out.
        server.expireSessions();
        pay(pay, 0);
        waitToast("登录已过期，请重新登录");
        assertFalse(SettingPreferences.isLogin());
    }
}
