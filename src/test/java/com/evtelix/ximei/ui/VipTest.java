/*
 * Robolectric tests for the VIP purchase screen and its coupon picker. vipCenter makes a fresh
 * user through TestServer and opens VipCenterActivity. picker opens CouponTicketListActivity with
 * a given intent and lays its list out, so tap and selected can then click rows and read which
 * ones are marked. The first test hands the picker's result back to the VIP screen by hand with
 * receiveResult.
 */
package com.evtelix.ximei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtelix.ximei.R;
import com.evtelix.ximei.TestServer;
import com.evtelix.ximei.model.PayData;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.activity.CouponTicketListActivity;
import com.evtelix.ximei.ui.activity.VipCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private static VipCenterActivity vipCenter() {
        TestServer.newUser();
        VipCenterActivity a = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        RadioGroup plans = a.findViewById(R.id.rg_vip_plans);
        // The condition given to waitFor is three plan buttons in the group, so each test starts
        // only once the plans are shown.
        TestServer.waitFor(() -> plans.getChildCount() == 3);
        return a;
    }

    private static RecyclerView picker(Intent intent) {
        Activity a = Robolectric.buildActivity(CouponTicketListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        return list;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, then the list gets 1080x1920 bounds; without this
     * layout pass findViewHolderForAdapterPosition finds no holders.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout(list);
    }

    /**
     * Joins the indexes of rows whose select icon is on: only row 2 gives "2", none gives "", and
     * rows 0 and 2 would give "02".
     */
    private static String selected(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            boolean on = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_ticket_select).isSelected();
            s.append(on ? i : "");
        }
        return s.toString();
    }

    @Test
    public void pickedCouponReturnsToVipCenter() {
        VipCenterActivity vip = vipCenter();
        vip.findViewById(R.id.ll_vip_coupon).performClick();
        Intent request = shadowOf(vip).getNextStartedActivityForResult().intent;
        RecyclerView list = picker(request);
        tap(list, 2);
        // Relies on the list's context being the picker activity itself, so the cast works.
        Activity picker = (Activity) list.getContext();
        picker.findViewById(R.id.btn_ensure).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Delivers the picker's code and data as onActivityResult would; the coupon and price
        // labels must then reflect the third coupon.
        shadowOf(vip).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("年卡优惠券", ((TextView) vip.findViewById(R.id.tv_vip_coupon)).getText().toString());
        assertEquals("实付：¥3.00", ((TextView) vip.findViewById(R.id.tv_vip_price)).getText().toString());
    }

    @Test
    public void payAnswersUnpaidAndLeavesNoVip() {
        VipCenterActivity vip = vipCenter();
        vip.findViewById(R.id.btn_vip_pay).performClick();
        // The unpaid answer shows as a toast; the screen must stay open, and the VIP type read
        // back from the API must still be 0.
        TestServer.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(vip.isFinishing());
        assertEquals(0, ApiService.getInstance().getUserInfo().blockingFirst().getVipType());
    }

    @Test
    public void preselectsPassedCouponAndKeepsSingleChoice() {
        TestServer.newUser();
        PayData.Coupon c3 = ApiService.getInstance().getCoupons(0, 20).blockingFirst().get(2);
        RecyclerView list = picker(new Intent().putExtra("data", c3));
        Activity picker = (Activity) list.getContext();
        assertEquals("可选3张", ((TextView) picker.findViewById(R.id.tv_ticket_list_summary)).getText().toString());
        assertEquals("2", selected(list));

        // Tapping the marked row keeps it marked and tapping another moves the mark, so exactly
        // one row is selected throughout.
        tap(list, 0);
        assertEquals("0", selected(list));
        tap(list, 0);
        assertEquals("0", selected(list));
        tap(list, 1);
        assertEquals("1", selected(list));
    }
}
