/*
 * Checks the person tab of the main screen, the person info page, the photo choice dialog and the
 * share board under Robolectric. Rows are read and tapped through a RecyclerView. Each tap that
 * opens a page is checked by the next intent the main activity started, written as the short class
 * name plus its act_type extra. During the head picture upload the test object itself subscribes
 * to the Otto bus and records each head URL posted, then compares it with the user info the app
 * keeps. Some steps log in first or drop the backend sessions to see the logged-out answers.
 */
package com.fenmelor.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.config.SettingPreferences;
import com.fenmelor.person.model.user.UserInfo;
import com.fenmelor.person.ui.common.CommonActivity;
import com.fenmelor.person.ui.common.StartType;
import com.fenmelor.person.ui.login.event.UserEvent;
import com.fenmelor.person.ui.main.MainActivity;
import com.fenmelor.person.ui.person.event.ImageEvent;
import com.fenmelor.person.util.PhotoChoice;
import com.fenmelor.share.ShareUtil;
import com.jph.takephoto.app.TakePhotoImpl;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonTest extends AppTest {
    /**
     * Head URLs from the ImageEvents seen while this test is registered on the bus. It is only
     * filled between register and unregister in headPictureIsPickedUploadedAndKept.
     */
    public final List<String> heads = new ArrayList<>();

    @Subscribe
    public void onImage(ImageEvent event) {
        heads.add(event.headUrl);
    }

    /**
     * First empties the queue of started activities, so started() afterwards sees only intents
     * from later taps. It then switches to tab index 2, the person tab, and lets the switch run
     * before the list is read.
     */
    private RecyclerView personTab(Activity main) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idle(0);
        return (RecyclerView) main.findViewById(R.id.recyclerView);
    }

    /**
     * Scrolling and a short idle lay out the row. findViewHolderForAdapterPosition gives null for
     * a row without a view, which would fail the cast chain here.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle(50);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next unread started intent. getShortClassName drops the package prefix, giving for
     * example ".ui.common.CommonActivity Login".
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getShortClassName() + " " + intent.getSerializableExtra("act_type");
    }

    @Test
    public void personTabRowsOpenTheirPages() {
        Activity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView list = personTab(main);
        assertEquals("点击登录", text(list, 0, R.id.user_name));
        // Seven rows while logged out. Row 7, which is tapped near the end, exists once the user
        // is logged in.
        assertEquals(7, list.getAdapter().getItemCount());
        tapRow(list, 0);
        // Tapping the user row without a login opens the login page.
        assertEquals(".ui.common.CommonActivity Login", started(main));

        idleUntil(login("13800138000", "123456")::isFinishing);
        assertEquals("13800138000", text(list, 0, R.id.user_name));
        assertEquals("1.0", text(list, 4, R.id.item_right_text));
        tapRow(list, 0);
        assertEquals(".ui.common.CommonActivity PersonInfo", started(main));
        tapRow(list, 2);
        assertEquals(".ui.common.CommonActivity Notice", started(main));
        tapRow(list, 5);
        assertEquals(".ui.common.CommonActivity ChooseCity", started(main));
        tapRow(list, 6);
        assertEquals("http://portal.example/guide/privacy.do", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Row 1 opens no page; it switches the main screen to tab 1.
        tapRow(list, 1);
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        // Going back to the person tab also clears any intents left over from the earlier taps.
        list = personTab(main);
        // Row 7 logs out, and row 0 goes back to the login prompt.
        tapRow(list, 7);
        assertFalse(SettingPreferences.isLogin());
        assertEquals("点击登录", text(list, 0, R.id.user_name));
    }

    @Test
    public void headPictureIsPickedUploadedAndKept() throws Exception {
        idleUntil(login("13800138000", "123456")::isFinishing);
        Activity info = launch(StartType.PersonInfo, null);
        assertEquals("13800138000", ((TextView) info.findViewById(R.id.mobile_text)).getText().toString());
        // Registering this test on the shared bus makes onImage collect head URLs. The finally
        // block removes it again, so the object does not stay on the bus singleton.
        BusProvider.getInstance().register(this);
        try {
            // A cancelled pick comes first, then one with RESULT_OK whose request is an
            // ACTION_PICK. Exactly one head URL is then awaited.
            pickFromAlbum(info, R.id.head_image, Activity.RESULT_CANCELED);
            assertEquals(Intent.ACTION_PICK, pickFromAlbum(info, R.id.head_image, Activity.RESULT_OK).getAction());
            idleUntil(() -> heads.size() == 1);
        } finally {
            BusProvider.getInstance().unregister(this);
        }
        // A one-element array lets the lambda store the value. saved[0] is read right after the
        // call, so this relies on the callback running before getUserInfo returns.
        UserInfo[] saved = new UserInfo[1];
        UserEvent.getUserInfo(value -> saved[0] = value);
        assertEquals(heads.get(0), saved[0].getHeadUrl());
        assertTrue(heads.get(0).startsWith("http://img.app.example/upload/"));

        // With the sessions dropped, the next upload is answered with code 169: the app shows the
        // expiry message and logs out.
        server.expireSessions();
        pickFromAlbum(info, R.id.head_image, Activity.RESULT_OK);
        waitToast("登录已过期，请重新登录");
        assertFalse(SettingPreferences.isLogin());
        assertEquals(1, heads.size());
    }

    @Test
    public void dismissedPhotoChoiceAnswersTheWebCallbacksOnce() {
        // The login page supplies an activity whose R.id.fl_container fragment the TakePhotoImpl
        // below is built on.
        CommonActivity activity = launch(StartType.Login, null);
        List<Object> answers = new ArrayList<>();
        PhotoChoice choice = new PhotoChoice(activity);
        // Shows a first dialog without web callbacks and picks its item 1, before the dialog under
        // test is shown.
        choice.showDialog(new TakePhotoImpl(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container), null), false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle(0);
        // Both callbacks add to the same list, so each answer shows up as one entry.
        choice.showDialog(null, false, answers::add, answers::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        idle(0);
        // Dismissing again must add nothing. The two null entries checked below are one from each
        // callback.
        dialog.dismiss();
        idle(0);
        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertNull(answers.get(1));
    }

    @Test
    public void shareBoardCopiesTheLinkOrTellsSharingCantHappen() {
        Activity activity = launch(StartType.Login, null);
        ShareUtil.showShareBoard(activity, R.mipmap.ic_launcher);
        // The share board is a framework AlertDialog, unlike the support one the photo choice
        // uses.
        ListView board = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(6, board.getAdapter().getCount());
        // Item 5 copies the app's link to the clipboard and confirms it with a toast.
        board.performItemClick(null, 5, 5);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getText().toString().endsWith("pkgname=com.fenmelor.person"));
        assertEquals("复制链接成功", toast());
        // Clears the recorded toasts, so the copy message is gone before the next toast is read.
        ShadowToast.reset();
        ShareUtil.showShareBoard(activity, R.mipmap.ic_launcher);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 cannot be shared to here, and the board answers with a toast starting "无法分享到".
        assertTrue(toast().startsWith("无法分享到"));
    }
}
