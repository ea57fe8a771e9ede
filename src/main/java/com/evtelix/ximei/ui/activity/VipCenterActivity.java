/*
 * Lists paid plans from the server as radio buttons, lets the user pick a coupon on another
 * screen, shows the price after the coupon and pays for the chosen plan. The plans and the chosen
 * coupon are held in fields. Each change of plan or coupon recomputes the labels from those
 * fields. A finished payment closes the screen with RESULT_OK.
 */
package com.evtelix.ximei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtelix.ximei.R;
import com.evtelix.ximei.model.PayData;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.pay.BillingClient;
import com.evtelix.ximei.utils.FormatUtils;
import com.evtelix.ximei.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/** VIP center: plans, coupon choice and pay through the billing stand-in. */
public class VipCenterActivity extends CommonBaseActivity {

    private RadioGroup rgPlans;
    private TextView tvCoupon;
    private TextView tvPrice;
    /**
     * Plans in server order; a radio button's id minus one is its index in this list.
     */
    private List<PayData.Plan> plans = new ArrayList<>();
    /**
     * Null while no coupon is chosen.
     */
    private PayData.Coupon coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        rgPlans = findViewById(R.id.rg_vip_plans);
        tvCoupon = findViewById(R.id.tv_vip_coupon);
        tvPrice = findViewById(R.id.tv_vip_price);
        rgPlans.setOnCheckedChangeListener((group, checkedId) -> updatePrice());
        findViewById(R.id.ll_vip_coupon).setOnClickListener(v -> {
            Intent intent = new Intent(this, CouponTicketListActivity.class);
            // The current coupon goes along to the picker, and request code 1 brings the picker's
            // result back to onActivityResult.
            intent.putExtra("data", coupon);
            startActivityForResult(intent, 1);
        });
        findViewById(R.id.btn_vip_pay).setOnClickListener(v -> pay());

        ApiService.getInstance().getPayData()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payData -> {
                    plans = payData.getPlans();
                    rgPlans.removeAllViews();
                    for (int i = 0; i < plans.size(); i++) {
                        RadioButton button = new RadioButton(this);
                        // Ids start at 1 rather than 0 and map back to plans by subtracting one;
                        // the third plan, for example, gets id 3.
                        button.setId(i + 1);
                        button.setText(plans.get(i).getName() + "  ¥" + FormatUtils.scaleDecimal(plans.get(i).getPrice(), 2));
                        rgPlans.addView(button);
                    }
                    // Checking the first button fires the change listener, which fills in the
                    // coupon and price labels; with no plans, no button has id 1 and the labels
                    // stay unset.
                    rgPlans.check(1);
                }, e -> {
                    if (e instanceof ApiServiceException) {
                        ToastUtils.show(this, ((ApiServiceException) e).getErrMsg());
                    }
                });
    }

    private PayData.Plan selectedPlan() {
        // With nothing checked the group reports -1, which gives index -2 and no plan.
        int index = rgPlans.getCheckedRadioButtonId() - 1;
        return index >= 0 && index < plans.size() ? plans.get(index) : null;
    }

    private void updatePrice() {
        tvCoupon.setText(coupon != null ? coupon.getName() : "未使用优惠券");
        PayData.Plan plan = selectedPlan();
        if (plan != null) {
            // The coupon's discount is taken off the plan price and the result never drops below
            // zero: 30 minus 5 gives 25, and 30 minus 40 gives 0.
            double price = Math.max(0, plan.getPrice() - (coupon != null ? coupon.getDiscount() : 0));
            tvPrice.setText("实付：¥" + FormatUtils.scaleDecimal(price, 2));
        }
    }

    private void pay() {
        PayData.Plan plan = selectedPlan();
        if (plan == null) {
            return;
        }
        // Only the plan id goes to the billing client; its callback reports whether the payment
        // went through.
        BillingClient.getInstance().pay(this, plan.getId(), paid -> {
            if (paid) {
                ToastUtils.show(this, "支付成功");
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.show(this, "支付未完成");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one without data leaves the current coupon in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            coupon = data.getParcelableExtra("data");
            updatePrice();
        }
    }
}
