/*
 * Lists the user's coin records page by page from the coin record API. Each row shows the record's
 * name, its ctime converted by TimeUtils.timestamp2BeijingTime, and its coin value.
 */
package com.evtelix.ximei.ui.fragment;

import android.widget.TextView;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.CoinRecord;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.utils.TimeUtils;

import io.reactivex.Observable;

import java.util.List;

public class CoinRecordListFragment extends ObjectListFragment<CoinRecord> {
    @Override
    public ObjectAdapter<CoinRecord> getAdapter() {
        return new ObjectAdapter<CoinRecord>(R.layout.item_coin_record) {
            @Override
            public void onBindViewHolder(BaseAdapter.BaseViewHolder viewHolder, CoinRecord data, int position) {
                TextView tvName = viewHolder.getView(R.id.tv_record_name);
                TextView tvTime = viewHolder.getView(R.id.tv_record_time);
                TextView tvValue = viewHolder.getView(R.id.tv_record_value);
                tvName.setText(data.getName());
                tvTime.setText(TimeUtils.timestamp2BeijingTime(data.getCtime()));
                tvValue.setText(data.getCoins());
            }
        };
    }

    @Override
    public Observable<List<CoinRecord>> getDataSource(int offset, int count) {
        // The offset and count asked for by the base list are forwarded unchanged.
        return ApiService.getInstance().getCoinRecord(offset, count);
    }
}
