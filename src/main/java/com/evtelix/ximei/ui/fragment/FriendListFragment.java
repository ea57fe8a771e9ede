/*
 * Lists the user's friends page by page from getMyFriends. Each row shows the friend's avatar and
 * nickname, and a time taken from ctime and converted by TimeUtils.
 */
package com.evtelix.ximei.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.UserInfo;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.utils.TimeUtils;
import com.evtelix.ximei.utils.UriUtils;

import io.reactivex.Observable;

import java.util.List;

public class FriendListFragment extends ObjectListFragment<UserInfo> {
    @Override
    public ObjectAdapter<UserInfo> getAdapter() {
        return new ObjectAdapter<UserInfo>(R.layout.item_my_friend) {
            @Override
            public void onBindViewHolder(BaseAdapter.BaseViewHolder viewHolder, UserInfo data, int position) {
                ImageView ivAvatar = viewHolder.getView(R.id.iv_user_avatar);
                // The avatar string goes through UriUtils.parse before it reaches the image view.
                ivAvatar.setImageURI(UriUtils.parse(data.getAvatar()));
                TextView tvName = viewHolder.getView(R.id.tv_user_name);
                tvName.setText(data.getNickname());
                TextView tvTime = viewHolder.getView(R.id.tv_user_time);
                tvTime.setText(TimeUtils.timestamp2BeijingTime(data.getCtime()));
            }
        };
    }

    @Override
    public Observable<List<UserInfo>> getDataSource(int offset, int count) {
        // The offset and count are forwarded unchanged, so paging follows whatever the base list
        // requests.
        return ApiService.getInstance().getMyFriends(offset, count);
    }
}
