/*
 * Lists welfare tasks as rows with an icon, name, summary and an action button whose look and
 * click depend on the task's status. For any status other than 1 or 2, the button opens the task's
 * URL, or for id "12" plays a reward video that moves the task to status 1. Status 1 claims the
 * reward, which moves the task to status 2 and shows a dialog, and status 2 shows a disabled
 * button. Each success changes the task in place, rebinds its row and refreshes the fragment's
 * RefreshViewModel. setLifecycle must be called before any request.
 */
package com.evtelix.ximei.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.common.Navigator;
import com.evtelix.ximei.model.WelfareData;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.ui.activity.RewardAdActivity;
import com.evtelix.ximei.ui.dialog.WelfareRewardDialog;
import com.evtelix.ximei.ui.fragment.DummyFragment;
import com.evtelix.ximei.ui.fragment.WelfareFragment;
import com.evtelix.ximei.ui.view.xrecyclerview.XDividerItemDecoration;
import com.evtelix.ximei.utils.ArrayUtils;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.ToastUtils;
import com.evtelix.ximei.utils.UriUtils;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class WelfareTaskLayout extends FrameLayout {

    @BindView(R.id.tv_task_title)
    TextView tvTitle;
    @BindView(R.id.tv_task_summary)
    TextView tvSummary;
    @BindView(R.id.rv_task_list)
    RecyclerView rvTaskList;

    LifecycleTransformer lifecycle;
    WelfareFragment.RefreshViewModel refreshViewModel;

    public WelfareTaskLayout(Context context) {
        this(context, null);
    }

    public WelfareTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.welfare_task_layout, this, true);
        ButterKnife.bind(this);

        // With no item animator, notifyItemChanged swaps a row's button state without a change
        // animation.
        rvTaskList.setItemAnimator(null);
        // Spacing between rows, left off after the last row.
        rvTaskList.addItemDecoration(new XDividerItemDecoration.Builder(context)
                .divider(0, DimenUtils.dip2px(35.0F))
                .excludeLastItem(true)
                .create());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // findFragment throws when the layout is not inside a fragment; the view model it yields
        // is shared with other views of that fragment that ask for the same class.
        Fragment fragment = FragmentManager.findFragment(this);
        refreshViewModel = new ViewModelProvider(fragment)
                .get(WelfareFragment.RefreshViewModel.class);
    }

    public void setLifecycle(LifecycleTransformer lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSummary(String summary) {
        tvSummary.setText(summary);
    }

    /**
     * An empty list leaves the current adapter and its rows in place.
     */
    public void setTasks(List<WelfareData.Task> tasks) {
        if (!ArrayUtils.isEmpty(tasks)) {
            WelfareTaskAdapter taskAdapter = new WelfareTaskAdapter(tasks);
            rvTaskList.setAdapter(taskAdapter);
        }
    }

    /**
     * An inner class, so its requests can use the outer layout's lifecycle and refreshViewModel.
     */
    private class WelfareTaskAdapter extends ObjectAdapter<WelfareData.Task> {

        WelfareTaskAdapter(List<WelfareData.Task> items) {
            super(R.layout.item_welfare_task, items);
        }

        @Override
        public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, WelfareData.Task task, int position) {
            final Context context = holder.getContext();
            ImageView ivIcon = holder.getView(R.id.iv_task_icon);
            ivIcon.setImageURI(UriUtils.parse(task.getIcon()));
            TextView tvName = holder.getView(R.id.tv_task_name);
            tvName.setText(task.getName());
            TextView tvInfo = holder.getView(R.id.tv_task_info);
            tvInfo.setText(task.getSummary());
            Button btnTask = holder.getView(R.id.btn_task_action);
            // The default branch is written first but still runs only for statuses other than 1
            // and 2.
            switch (task.getStatus()) {
                default:
                    btnTask.setEnabled(true);
                    btnTask.setText("去完成");
                    btnTask.setTextColor(Color.WHITE);
                    btnTask.setBackgroundTintList(ColorStateList.valueOf(0xffff6665));
                    btnTask.setOnClickListener(v -> {
                        // Only id "12" goes through the reward video; every other unfinished task
                        // navigates to its URL.
                        if ("12".equals(task.getId())) {
                            rewardAd(task, v, position);
                        } else {
                            Navigator.go(context, task.getUrl());
                        }
                    });
                    break;
                case 1:
                    btnTask.setEnabled(true);
                    btnTask.setText("领取");
                    btnTask.setTextColor(Color.WHITE);
                    btnTask.setBackgroundTintList(ColorStateList.valueOf(0xff00c657));
                    btnTask.setOnClickListener(v -> revReward(context, task, v, position));
                    break;
                case 2:
                    btnTask.setEnabled(false);
                    btnTask.setText("已领取");
                    btnTask.setTextColor(0xff787171);
                    btnTask.setBackgroundTintList(ColorStateList.valueOf(0xff262020));
                    break;
            }
        }

        /**
         * position is the row index captured at bind time and is used to rebind that row after the
         * status change; anchor supplies the fragment whose child FragmentManager shows the
         * dialog.
         */
        void revReward(Context context, WelfareData.Task task, View anchor, int position) {
            String taskId = task != null ? task.getId() : "";

            ApiService.getInstance().revReward(taskId)
                    .compose(lifecycle)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // The status is set before notifyItemChanged so the rebind draws the
                        // disabled "claimed" state.
                        task.setStatus(2);
                        notifyItemChanged(position);
                        refreshViewModel.refresh();
                        Fragment fragment = FragmentManager.findFragment(anchor);
                        FragmentManager fragmentManager = fragment.getChildFragmentManager();
                        new WelfareRewardDialog.Builder()
                                .setImage(UriUtils.fromResource(context, R.drawable.welfare_reward_image_1))
                                .setTitle("领取成功")
                                .setMessage("恭喜获得")
                                .setName(task.getSummary())
                                .setIcon(UriUtils.fromResource(context, R.drawable.ic_signin))
                                .setButton("收下啦", null)
                                .show(fragmentManager, null);
                    }, error -> {
                        if (error instanceof ApiServiceException) {
                            ToastUtils.show(context, ((ApiServiceException) error).getErrMsg());
                        }
                    });
        }

        /**
         * Only RESULT_OK sends the rewardAd request. Its success moves the task to status 1, so
         * the row's button becomes the claim button and revReward is the next step.
         */
        void rewardAd(final WelfareData.Task task, View anchor, int position) {
            Intent intent = new Intent(WelfareTaskLayout.this.getContext(), RewardAdActivity.class);
            DummyFragment.startActivityForResult(WelfareTaskLayout.this.getContext(), intent, new DummyFragment.ResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        ApiService.getInstance().rewardAd(task.getId())
                                .compose(lifecycle)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                    task.setStatus(1);
                                    notifyItemChanged(position);
                                    refreshViewModel.refresh();
                                }, error -> {
                                    if (error instanceof ApiServiceException) {
                                        ToastUtils.show(WelfareTaskLayout.this.getContext(), ((ApiServiceException) error).getErrMsg());
                                    }
                                });
                    }
                }
            });
        }
    }
}
