/*
 * Shows a week of daily sign-in rewards with a sign-in button, a count of make-up cards and a
 * clickable rules link, and sends the sign-in, make-up sign-in and double-reward requests.
 * setLifecycle must be called before any request. The view must be attached inside a fragment,
 * because onAttachedToWindow takes that fragment's RefreshViewModel and every dialog is shown
 * through its child FragmentManager. setTasks stores the list that getTodayIndex and getContinuous
 * read. After a successful sign-in, the matching task in that list is set to status 2, the grid is
 * rebuilt and the shared view model is told to refresh.
 */
package com.evtelix.ximei.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.evtelix.ximei.R;
import com.evtelix.ximei.model.WelfareData;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.ui.activity.RewardAdActivity;
import com.evtelix.ximei.ui.dialog.SignInRulesDialog;
import com.evtelix.ximei.ui.dialog.WelfareRewardDialog;
import com.evtelix.ximei.ui.fragment.DummyFragment;
import com.evtelix.ximei.ui.fragment.WelfareFragment;
import com.evtelix.ximei.ui.view.xrecyclerview.SpacingBetweenItemDecoration;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.ToastUtils;
import com.evtelix.ximei.utils.UriUtils;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WelfareSignInLayout extends FrameLayout {

    @BindView(R.id.tv_signin_title)
    TextView tvTitle;
    @BindView(R.id.tv_signin_cards)
    TextView tvCards;
    @BindView(R.id.tv_signin_rules)
    TextView tvRules;
    @BindView(R.id.rv_signin_week)
    RecyclerView rvWeek;
    @BindView(R.id.btn_signin)
    Button btnSignIn;

    /**
     * Every request passes through this with compose, so it must be set before the first sign-in
     * or reward request.
     */
    LifecycleTransformer lifecycle;
    /**
     * Looked up per owning fragment in onAttachedToWindow; ViewModelProvider returns one instance
     * per owner and class, so WelfareTaskLayout in the same fragment gets this same object.
     */
    WelfareFragment.RefreshViewModel refreshViewModel;

    /**
     * The list given to setTasks; signIn changes its elements' status in place and then hands the
     * same list back to setTasks.
     */
    private List<WelfareData.Task> tasks;

    public WelfareSignInLayout(Context context) {
        this(context, null);
    }

    public WelfareSignInLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.welfare_signin_layout, this, true);
        ButterKnife.bind(this);

        // The layout manager comes from the inflated XML; the cast throws if it is not a
        // GridLayoutManager, and the span lookup is skipped when there is none.
        final GridLayoutManager layoutManager = (GridLayoutManager) rvWeek.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Item 6, the seventh and last day (Sunday in getTodayIndex's numbering),
                    // takes two columns and matches view type 1 in setTasks, which uses the wider
                    // item layout.
                    return position == 6 ? 2 : 1;
                }
            });
        }

        rvWeek.addItemDecoration(new SpacingBetweenItemDecoration(DimenUtils.dip2px(10.0F), false));

        // Characters 7 through 15 of the inflated rules text become the link, so that text must be
        // at least 15 characters long or setSpan throws.
        SpannableString content = new SpannableString(tvRules.getText());
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // FragmentManager.findFragment throws IllegalStateException when the clicked view
                // is not inside a fragment.
                Fragment fragment = FragmentManager.findFragment(widget);
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                new SignInRulesDialog().show(fragmentManager, null);
            }
        }, 7, 15, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        tvRules.setText(content);
        // Without LinkMovementMethod the ClickableSpan never receives the click.
        tvRules.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so the view model is looked up again after re-attachment; a
        // request must finish only after the first attach, because its success handler calls
        // refreshViewModel.
        Fragment fragment = FragmentManager.findFragment(this);
        refreshViewModel = new ViewModelProvider(fragment)
                .get(WelfareFragment.RefreshViewModel.class);
    }

    public void setLifecycle(LifecycleTransformer lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * true disables the button and removes its background; false restores an enabled button with
     * the large-button background.
     */
    public void setSignIn(boolean signIn) {
        if (signIn) {
            btnSignIn.setEnabled(false);
            btnSignIn.setText("今日已签到");
            btnSignIn.setTextColor(0xff787171);
            btnSignIn.setBackground(null);
        } else {
            btnSignIn.setEnabled(true);
            btnSignIn.setText("签到");
            btnSignIn.setTextColor(Color.WHITE);
            btnSignIn.setBackgroundResource(R.drawable.button_large_enable);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCards(int cards) {
        tvCards.setText(String.format(Locale.getDefault(), "补签卡*%d", cards));
    }

    /**
     * Installs a new adapter on every call instead of notifying the old one; signIn relies on this
     * to redraw the grid after a status change.
     */
    public void setTasks(List<WelfareData.Task> tasks) {
        this.tasks = tasks;
        rvWeek.setAdapter(new ObjectAdapter<WelfareData.Task>(0, tasks) {
            @Override
            protected int getLayoutResource(int viewType) {
                return viewType == 1 ? R.layout.item_signin_task_2 : R.layout.item_signin_task;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 6 ? 1 : 0;
            }

            @Override
            public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, WelfareData.Task task, int position) {
                TextView tvName = holder.getView(R.id.tv_task_name);
                tvName.setText(task.getName());
                TextView tvReward = holder.getView(R.id.tv_task_reward);
                tvReward.setText(task.getSummary());
                ImageView imageView = holder.getView(R.id.iv_task_reward);
                imageView.setImageURI(UriUtils.parse(task.getIcon()));
                // Status 2 days are drawn highlighted, all others greyed; every row still gets a
                // click that goes to resignIn, which acts only on status 1.
                if (task.getStatus() == 2) {
                    tvName.setTextColor(Color.WHITE);
                    tvReward.setTextColor(Color.WHITE);
                    holder.itemView.setBackgroundTintList(ColorStateList.valueOf(0xffff6665));
                } else {
                    tvName.setTextColor(0xff787171);
                    tvReward.setTextColor(0xff787171);
                    holder.itemView.setBackgroundTintList(ColorStateList.valueOf(0xff262020));
                    holder.itemView.setOnClickListener(null);
                }
                holder.itemView.setOnClickListener(v -> resignIn(task));
            }
        });
    }

    private int getTodayIndex() {
        // 0 -- 周一，6 -- 周日
        Calendar calendar = Calendar.getInstance();
        int max = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and MONDAY is 2, so Monday gives 0 and
        // Saturday 5, while Sunday gives 1 − 2 = −1, which the maximum of 7 wraps to 6.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
        if (index < 0) {
            index += max;
        }
        return index;
    }

    /**
     * Counts the last run of status-2 tasks, scanning from the end. Trailing tasks with other
     * statuses are skipped until a status 2 appears, and the first non-2 after that ends the scan.
     * Example statuses [2,2,0,2,2,1,0]: indices 6 and 5 are skipped, 4 and 3 count, and index 2
     * stops the scan, giving 2. With no status 2 at all the result is 0.
     */
    private int getContinuous() {
        int continuous = 0;
        for (int i = tasks.size() - 1; i >= 0; i--) {
            WelfareData.Task task = tasks.get(i);
            if (task.getStatus() == 2) {
                continuous += 1;
            } else if (continuous != 0) {
                break;
            }
        }
        return continuous;
    }

    /**
     * Bound to the sign-in button; null means today's sign-in, which is sent as an empty task id.
     */
    @OnClick(R.id.btn_signin)
    void signIn() {
        signIn(null);
    }

    /**
     * Only status 1 days open the confirmation dialog; confirming calls signIn with that task, so
     * its id is sent.
     */
    private void resignIn(WelfareData.Task task) {
        if (task.getStatus() == 1) {
            Fragment fragment = FragmentManager.findFragment(this);
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            new WelfareRewardDialog.Builder()
                    .setImage(UriUtils.fromResource(getContext(), R.drawable.welfare_reward_image_2))
                    .setTitle("补签需要消耗一张补签卡")
                    .setName("-1补签卡")
                    .setIcon(UriUtils.fromResource(getContext(), R.drawable.ic_resignin))
                    .setButton("确定补签", v -> signIn(task))
                    .show(fragmentManager, null);
        }
    }

    /**
     * On success, the signed task is either the one passed in or, for today's sign-in, the list
     * entry at getTodayIndex when the list is long enough; if neither applies, no dialog is shown.
     * Errors that are not ApiServiceException are dropped without a message.
     */
    private void signIn(WelfareData.Task task) {
        String taskId = task != null ? task.getId() : "";

        ApiService.getInstance().signIn(taskId)
                .compose(lifecycle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    WelfareData.Task signedTask = task;
                    if (signedTask == null) {
                        int todayIndex = getTodayIndex();
                        if (todayIndex < tasks.size()) {
                            signedTask = tasks.get(todayIndex);
                        }
                    }
                    if (signedTask != null) {
                        final WelfareData.Task rewardTask = signedTask;
                        // Set before counting so this day is part of the streak; with Monday to
                        // Wednesday at status 2 and later days not, signing Thursday reports 4.
                        rewardTask.setStatus(2);
                        int continuous = getContinuous();
                        Fragment fragment = FragmentManager.findFragment(this);
                        FragmentManager fragmentManager = fragment.getChildFragmentManager();
                        new WelfareRewardDialog.Builder()
                                .setImage(UriUtils.fromResource(getContext(), R.drawable.welfare_reward_image_1))
                                .setTitle("签到成功")
                                .setMessage(String.format(Locale.getDefault(), "连续签到%d天！加油！", continuous))
                                .setName(rewardTask.getSummary())
                                .setIcon(TextUtils.isEmpty(rewardTask.getIcon()) ? UriUtils.fromResource(getContext(), R.drawable.ic_signin) : UriUtils.parse(rewardTask.getIcon()))
                                .setButton("观看视频获取双倍奖励", v -> rewardAd(rewardTask))
                                .show(fragmentManager, null);
                    }
                    // Only today's sign-in marks the button; a made-up day leaves it as it is.
                    if (task == null) {
                        setSignIn(true);
                    }
                    // Rebuilds the adapter so the changed status is redrawn.
                    setTasks(tasks);
                    refreshViewModel.refresh();
                }, error -> {
                    if (error instanceof ApiServiceException) {
                        ToastUtils.show(getContext(), ((ApiServiceException) error).getErrMsg());
                    }
                });
    }

    /**
     * Opens RewardAdActivity through DummyFragment, and only RESULT_OK sends the revReward
     * request. On success the task is set to status 2 and the shared view model is refreshed; any
     * other result code does nothing.
     */
    void rewardAd(final WelfareData.Task task) {
        Intent intent = new Intent(getContext(), RewardAdActivity.class);
        DummyFragment.startActivityForResult(getContext(), intent, new DummyFragment.ResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    ApiService.getInstance().revReward(task.getId())
                            .compose(lifecycle)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                task.setStatus(2);
                                refreshViewModel.refresh();
                            }, error -> {
                                if (error instanceof ApiServiceException) {
                                    ToastUtils.show(getContext(), ((ApiServiceException) error).getErrMsg());
                                }
                            });
                }
            }
        });
    }
}
