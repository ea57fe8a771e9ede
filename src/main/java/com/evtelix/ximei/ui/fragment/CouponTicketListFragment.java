/*
 * Lets the user pick one coupon from a paged list and hand it back to the calling activity.
 * Coupons load through getCoupons. After each batch, fetchDataComplete marks the coupon whose id
 * matches the one passed in the arguments under "data", updates the summary count, and then hands
 * the batch to the base class. Tapping a row clears the other selected rows and selects that one.
 * The ensure button returns the first selected coupon, or null, as the result under "data" and
 * finishes the activity.
 */
package com.evtelix.ximei.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.PayData;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.view.xrecyclerview.XDividerItemDecoration;
import com.evtelix.ximei.utils.ArrayUtils;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.FormatUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;

public class CouponTicketListFragment extends ObjectListFragment<PayData.Coupon> {

    /**
     * Bound from the fragment layout by CouponTicketListFragment_ViewBinding; shows how many
     * coupons have been loaded.
     */
    @BindView(R.id.tv_ticket_list_summary)
    TextView tvSummary;

    public CouponTicketListFragment() {
        // Uses its own layout, which must contain the summary text and the ensure button alongside
        // the list.
        super(R.layout.fragment_coupon_ticket_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int r15 = DimenUtils.dip2px(15);
        // With no item animator, the notifyItemChanged calls made on selection redraw rows in
        // place without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setPadding(r15,0, r15, 0);
        view.findViewById(R.id.btn_ensure).setOnClickListener(v -> {
            // Scans in list order and stops at the first selected coupon. With no adapter or no
            // selection, the result carries a null extra.
            ObjectAdapter<PayData.Coupon> adapter = (ObjectAdapter<PayData.Coupon>) recyclerView.getAdapter();
            PayData.Coupon selectedCoupon = null;
            if (adapter != null) {
                for (int i = 0; i < adapter.size(); i++) {
                    PayData.Coupon coupon = adapter.get(i);
                    if (coupon.isSelected()) {
                        selectedCoupon = coupon;
                        break;
                    }
                }
            }
            Intent data = new Intent();
            data.putExtra("data", selectedCoupon);
            // The result is set and the screen finished only while the fragment is attached to an
            // activity.
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void fetchDataComplete(List<PayData.Coupon> list, int offset) {
        // Preselection runs only for a non-empty batch, when arguments are present and when the
        // offset is other than 2.
        if (offset != 2 && !ArrayUtils.isEmpty(list) && getArguments() != null) {
            //单选逻辑
            PayData.Coupon selectedCoupon = getArguments().getParcelable("data");
            if (selectedCoupon != null) {
                // Matches ids with TextUtils.equals, which also treats two null ids as equal; only
                // the first match in the batch is marked.
                Stream.of(list)
                        .filter(coupon -> TextUtils.equals(coupon.getId(), selectedCoupon.getId()))
                        .findFirst()
                        .ifPresent(coupon -> coupon.setSelected(true));
            }
        }
        // Counts all coupons loaded so far, the offset before this batch plus the batch; for example,
        // 20 and then 3 more shows "可选23张". list must be non-null here because size() is called
        // without a check.
        tvSummary.setText(String.format(Locale.getDefault(), "可选%d张", offset + list.size()));
        // Marking happens before super receives the batch, so the selection flags are already on
        // the objects passed on.
        super.fetchDataComplete(list, offset);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        int r15 = DimenUtils.dip2px(15);
        return new XDividerItemDecoration.Builder(context)
                .divider(0, r15)
                .create();
    }

    @Override
    public ObjectAdapter<PayData.Coupon> getAdapter() {
        return new ObjectAdapter<PayData.Coupon>(R.layout.item_coupon_ticket) {
            @Override
            public void onBindViewHolder(BaseAdapter.BaseViewHolder viewHolder, PayData.Coupon data, int position) {
                // The row view is always marked selected; the coupon's own choice is shown only
                // through the select icon below.
                viewHolder.itemView.setSelected(true);
                TextView tvPrice = viewHolder.getView(R.id.tv_ticket_name);
                StringBuilder price = new StringBuilder();
                StringBuilder unit = new StringBuilder();
                subTicketName(data.getName(),price,unit);
                // The discount is shown through FormatUtils.scaleDecimal with a scale of 1.
                tvPrice.setText(FormatUtils.scaleDecimal(data.getDiscount(), 1));
                TextView tvName = viewHolder.getView(R.id.tv_ticket_price);
                tvName.setText(data.getName());
                TextView tvDesc = viewHolder.getView(R.id.tv_ticket_desc);
                tvDesc.setText(data.getSummary());
                ImageView ivSelect = viewHolder.getView(R.id.iv_ticket_select);
                ivSelect.setSelected(data.isSelected());
                // Single choice: every other selected coupon is first cleared and its row
                // refreshed, and then this one is selected. Tapping the coupon that is already
                // selected leaves it selected, so a tap never empties the choice.
                viewHolder.itemView.setOnClickListener(v -> {
                    for (int i = 0; i < size(); i++) {
                        PayData.Coupon item = get(i);
                        if (i != position && item.isSelected()) {
                            item.setSelected(false);
                            notifyItemChanged(i);
                        }
                    }
                    if (!data.isSelected()) {
                        data.setSelected(true);
                        notifyItemChanged(position);
                    }
                });
            }
        };
    }

    @Override
    public Observable<List<PayData.Coupon>> getDataSource(int offset, int count) {
        return ApiService.getInstance().getCoupons(offset, count);
    }

    /**
     * Splits a name into its digit characters and everything else, each kept in order; for
     * "20off", price gets "20" and unit gets "off". A null or empty name leaves both builders
     * untouched, and Character.isDigit also accepts non-ASCII digits.
     */
    private static void subTicketName(String ticketName, StringBuilder price, StringBuilder unit) {
        if (!TextUtils.isEmpty(ticketName)) {
            for (int i = 0, len = ticketName.length(); i < len; i++) {
                char ch = ticketName.charAt(i);
                if (Character.isDigit(ch)) {
                    price.append(ch);
                } else {
                    unit.append(ch);
                }
            }
        }
    }
}
