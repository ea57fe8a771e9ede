/*
 * Robolectric tests for the Welfare tab of MainActivity, opened by clicking the third child of the
 * navigation bar. Most tests make a new user through TestServer, may set up server state through
 * ApiService calls resolved with blockingFirst, and then call open, which stores the controller
 * and activity fields that every helper reads. Signed days are checked through the background tint
 * of the week rows and tasks through their button labels. Dialogs, toasts and started activities
 * are checked through Robolectric shadows, and ad screens are run by hand in playAd. The last test
 * reaches private methods of WelfareSignInLayout by reflection.
 */
package com.evtelix.ximei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtelix.ximei.R;
import com.evtelix.ximei.TestServer;
import com.evtelix.ximei.model.UserInfo;
import com.evtelix.ximei.model.WelfareData;
import com.evtelix.ximei.network.AccessToken;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.activity.CoinRecordListActivity;
import com.evtelix.ximei.ui.activity.FriendListActivity;
import com.evtelix.ximei.ui.activity.MainActivity;
import com.evtelix.ximei.ui.activity.RewardAdActivity;
import com.evtelix.ximei.ui.view.WelfareSignInLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The Welfare tab of MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    /**
     * The tint a week row is expected to carry once its day is signed; tint results are compared
     * against it.
     */
    private static final int SIGNED = 0xffff6665;
    /**
     * Kept so readTaskIsClaimableBackFromReading can pause, stop, restart and resume the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.main_navigation_bar)).getChildAt(2).performClick();
        // Waits until all seven days and five tasks are bound, so helpers indexing rows 0 to 6 and
        // 0 to 4 find holders.
        TestServer.waitFor(() -> week().getChildCount() == 7 && tasks().getChildCount() == 5);
    }

    private RecyclerView week() {
        return activity.findViewById(R.id.rv_signin_week);
    }

    private RecyclerView tasks() {
        return activity.findViewById(R.id.rv_task_list);
    }

    private int tint(int day) {
        RecyclerView.ViewHolder h = week().findViewHolderForAdapterPosition(day);
        // Gives 0 while the row has no holder, so a waitFor on the tint keeps waiting instead of
        // failing on a null holder.
        return h == null ? 0 : h.itemView.getBackgroundTintList().getDefaultColor();
    }

    private Button taskButton(int position) {
        return tasks().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_task_action);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View dialog() {
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Waits until a dialog exists; calling this again returns the same dialog until another
        // one is shown.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Searches the view tree depth first for any TextView, buttons included, whose text contains
     * s, so a label nested anywhere in a dialog or screen matches.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    /** Runs the ad screen that DummyFragment started and hands its result back. */
    private void playAd() {
        // Peeks first so that waiting does not consume the intent; getNextStartedActivity then
        // takes it.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity ad = Robolectric.buildActivity(RewardAdActivity.class, intent).setup().get();
        // The ad screen finishes itself; its result code is then passed back with no data intent,
        // as MainActivity would receive it in onActivityResult.
        TestServer.waitFor(ad::isFinishing);
        shadowOf(activity).receiveResult(intent, shadowOf(ad).getResultCode(), null);
    }

    /**
     * Maps Monday to 0 through Sunday to 6, the index into the week list; on a Wednesday getValue
     * gives 3 and the index is 2.
     */
    private static int today() {
        return LocalDate.now().getDayOfWeek().getValue() - 1;
    }

    @Test
    public void signInTodayMarksDayAndAddsCoinRecord() {
        TestServer.newUser();
        open();
        activity.findViewById(R.id.btn_signin).performClick();
        TestServer.waitFor(() -> tint(today()) == SIGNED);
        assertEquals("今日已签到", text(R.id.btn_signin));
        assertEquals("连续签到1天！加油！", ((TextView) dialog().findViewById(R.id.tv_reward_message)).getText().toString());
        activity.findViewById(R.id.tv_welfare_coins).performClick();
        // Clicking the coin label starts the records screen, which the test builds from that
        // started intent.
        Activity records = Robolectric.buildActivity(CoinRecordListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Today's sign-in summary from the API, with the coin word removed, is the amount the
        // records list must show.
        String summary = ApiService.getInstance().getWelfareData().blockingFirst().getSignInTasks().get(today()).getSummary();
        TestServer.waitFor(() -> shows(records.getWindow().getDecorView(), "签到奖励"));
        assertTrue(shows(records.getWindow().getDecorView(), summary.replace("金币", "")));
    }

    @Test
    public void makeUpOnMissedDayUsesCard() {
        TestServer.newUser();
        open();
        List<WelfareData.Task> days = ApiService.getInstance().getWelfareData().blockingFirst().getSignInTasks();
        // 0 when the API gives Monday's task status 1, else -1; the next assertion expects 0
        // exactly when today is not Monday, so on a Monday the test taps today's row instead.
        int missed = days.get(0).getStatus() == 1 ? 0 : -1;
        assertEquals(today() > 0, missed == 0);
        week().findViewHolderForAdapterPosition(Math.max(missed, 0)).itemView.performClick();
        if (missed < 0) {
            // On a Monday, tapping day 0 opens no dialog and the make-up card count stays at two.
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals("补签卡*2", text(R.id.tv_signin_cards));
            return;
        }
        assertTrue(shows(dialog(), "补签需要消耗一张补签卡"));
        // today is not signed, so the button is never marked signed meanwhile
        List<String> labels = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.btn_signin)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                labels.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Confirming must spend one card and tint day 0, while the button keeps its unsigned
        // label.
        dialog().findViewById(R.id.btn_reward).performClick();
        TestServer.waitFor(() -> "补签卡*1".equals(text(R.id.tv_signin_cards)));
        TestServer.waitFor(() -> tint(0) == SIGNED);
        assertEquals("签到", text(R.id.btn_signin));
        assertFalse(labels.contains("今日已签到"));
    }

    @Test
    public void doubleRewardAfterAdAddsCoins() {
        TestServer.newUser();
        open();
        activity.findViewById(R.id.btn_signin).performClick();
        dialog();
        // Coins after the sign-in, read from the API; the label must then start with twice this
        // value followed by a space, e.g. 15 gives a prefix with 30, and the space keeps 300 from
        // matching.
        int coins = ApiService.getInstance().getWelfareData().blockingFirst().getCoins();
        assertTrue(coins > 0);
        dialog().findViewById(R.id.btn_reward).performClick();
        playAd();
        TestServer.waitFor(() -> text(R.id.tv_welfare_coins).startsWith("我的金币：" + 2 * coins + " "));
    }

    @Test
    public void rewardCallsRefusedAfterAdShowServerMessage() {
        TestServer.newUser();
        open();
        activity.findViewById(R.id.btn_signin).performClick();
        dialog().findViewById(R.id.btn_reward).performClick();
        // the doubled reward is taken meanwhile, so the app's request is refused
        String day = ApiService.getInstance().getWelfareData().blockingFirst().getSignInTasks().get(today()).getId();
        ApiService.getInstance().revReward(day).blockingFirst();
        playAd();
        TestServer.waitFor(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        // the account is closed on another device while the ad plays
        taskButton(3).performClick();
        ApiService.getInstance().logout().blockingFirst();
        playAd();
        TestServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void claimingTaskTurnsButtonToClaimed() {
        TestServer.newUser();
        // Signing in through the API before open gives task 0 its claim label when the tab first
        // shows.
        ApiService.getInstance().signIn("").blockingFirst();
        open();
        assertEquals("领取", taskButton(0).getText().toString());
        taskButton(0).performClick();
        TestServer.waitFor(() -> "已领取".equals(taskButton(0).getText().toString()));
        assertTrue(shows(dialog(), "领取成功"));
    }

    @Test
    public void readTaskIsClaimableBackFromReading() {
        TestServer.newUser();
        open();
        assertEquals("去完成", taskButton(1).getText().toString());
        taskButton(1).performClick();
        // The read task starts a screen with id "1"; that screen is not run, and the test instead
        // fetches chapter 0 of "1" through the API while the activity is stopped.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        controller.pause().stop();
        ApiService.getInstance().getChapter("1", 0).blockingFirst();
        // The button turns to the claim label only after the restart and resume, so the tab must
        // refresh its tasks on return.
        controller.restart().resume();
        TestServer.waitFor(() -> "领取".equals(taskButton(1).getText().toString()));
    }

    @Test
    public void adTaskBecomesClaimableAfterAd() {
        TestServer.newUser();
        open();
        assertEquals("去完成", taskButton(3).getText().toString());
        taskButton(3).performClick();
        playAd();
        TestServer.waitFor(() -> "领取".equals(taskButton(3).getText().toString()));
    }

    @Test
    public void inviteTaskRewardsEachFriendOnceThenOpensFriendsList() {
        UserInfo me = TestServer.newUser();
        UserInfo friend = TestServer.newUser();
        // The binding passes me's id while the session is still the one the second newUser left;
        // AccessToken switches to me only afterwards.
        ApiService.getInstance().bindInviteCode(me.getId()).blockingFirst();
        assertTrue(ApiService.getInstance().getMyFriends(0, 20).blockingFirst().isEmpty());
        assertEquals(0, ApiService.getInstance().getWelfareData().blockingFirst().getTasks().get(4).getStatus());
        AccessToken.getInstance().set(me.getToken(), me.getId());
        int coins = ApiService.getInstance().getWelfareData().blockingFirst().getCoins();
        open();
        assertEquals("领取", taskButton(4).getText().toString());
        taskButton(4).performClick();
        // Claiming the invite task must add 100 coins and return the button to its to-do label; a
        // second tap then opens the friend list, which must show the friend's nickname.
        TestServer.waitFor(() -> "去完成".equals(taskButton(4).getText().toString()));
        assertEquals(coins + 100, ApiService.getInstance().getWelfareData().blockingFirst().getCoins());
        taskButton(4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendListActivity.class.getName(), intent.getComponent().getClassName());
        Activity friends = Robolectric.buildActivity(FriendListActivity.class, intent).setup().get();
        TestServer.waitFor(() -> shows(friends.getWindow().getDecorView(), friend.getNickname()));
    }

    @Test
    public void todayIndexAndStreak() throws Exception {
        WelfareSignInLayout layout = new WelfareSignInLayout(RuntimeEnvironment.getApplication());
        // getTodayIndex is private, so it is reached by reflection.
        Method todayIndex = WelfareSignInLayout.class.getDeclaredMethod("getTodayIndex");
        todayIndex.setAccessible(true);
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int d = 0; d < 7; d++) {
                // Each round sets the default zone d days ahead of UTC, so the local date is d
                // days after the UTC date and the seven rounds cover every weekday; if UTC is on a
                // Sunday, d = 1 gives a local Monday and index 0.
                TimeZone.setDefault(new SimpleTimeZone(d * 86400000, "d" + d));
                int expected = LocalDate.now(ZoneOffset.UTC).plusDays(d).getDayOfWeek().getValue() - 1;
                assertEquals(expected, todayIndex.invoke(layout));
            }
        } finally {
            // Restores the JVM-wide default zone so later tests do not run under the shifted one.
            TimeZone.setDefault(zone);
        }
        Method continuous = WelfareSignInLayout.class.getDeclaredMethod("getContinuous");
        continuous.setAccessible(true);
        // Each row holds the statuses for Monday to Sunday and then the expected streak; {1, 2, 2,
        // 2, 1, 0, 0} expects 3, its run of three 2s, and all 2s expect 7.
        int[][] cases = {{2, 2, 0, 2, 2, 0, 0, 2}, {0, 0, 0, 0, 0, 0, 0, 0}, {2, 2, 2, 2, 2, 2, 2, 7}, {1, 2, 2, 2, 1, 0, 0, 3}};
        for (int[] c : cases) {
            List<WelfareData.Task> list = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                list.add(new WelfareData.Task());
                list.get(i).setStatus(c[i]);
            }
            // setTasks replaces the layout's tasks each round, so one layout serves all cases.
            layout.setTasks(list);
            assertEquals(c[7], continuous.invoke(layout));
        }
    }
}
