/*
 * Shows the welfare tab: a sign-in layout, a task layout and a coins line, all filled from one
 * welfare-data request. The request runs on resume while the fragment is visible, whenever it is
 * shown again after being hidden, and whenever RefreshViewModel's refresh is called. Each result
 * goes through updateUI, which pushes its parts into the two layouts and formats the coin count.
 * Tapping the coins line opens the coin record screen.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evtelix.ximei.R;
import com.evtelix.ximei.model.WelfareData;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.activity.CoinRecordListActivity;
import com.evtelix.ximei.ui.view.WelfareSignInLayout;
import com.evtelix.ximei.ui.view.WelfareTaskLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

/** Welfare tab: sign-in card, task list and the coins line. */
public class WelfareFragment extends BaseFragment {

    /** Shared with the two layouts; refresh() makes the fragment reload. */
    public static class RefreshViewModel extends ViewModel {
        /**
         * Only the arrival of a value matters, not the value itself; refresh always sets 0, and
         * setValue must be called on the main thread.
         */
        final MutableLiveData<Integer> refreshModel = new MutableLiveData<>();

        public void refresh() {
            refreshModel.setValue(0);
        }
    }

    private WelfareSignInLayout signInLayout;
    private WelfareTaskLayout taskLayout;
    private TextView tvCoins;

    public WelfareFragment() {
        super(R.layout.fragment_welfare);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signInLayout = view.findViewById(R.id.welfare_signin);
        taskLayout = view.findViewById(R.id.welfare_task);
        tvCoins = view.findViewById(R.id.tv_welfare_coins);
        // Passes each layout a transformer bound to this fragment's lifecycle.
        signInLayout.setLifecycle(bindToLifecycle());
        taskLayout.setLifecycle(bindToLifecycle());
        tvCoins.setOnClickListener(v -> startActivity(new Intent(requireContext(), CoinRecordListActivity.class)));
        // Each refresh() loads again; onResume makes the first load.
        new ViewModelProvider(this).get(RefreshViewModel.class)
                .refreshModel.observe(getViewLifecycleOwner(), v -> fetchData());
    }

    /** Shown at first, or back from another screen (a task's 去完成 may have made it claimable). */
    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden in a show/hide setup does not load on resume; onHiddenChanged loads
        // once it is shown.
        if (!isHidden()) {
            fetchData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fetchData();
        }
    }

    private void fetchData() {
        // Each call starts a new request without cancelling earlier ones; the lifecycle binding
        // ends them with the fragment.
        ApiService.getInstance().getWelfareData()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUI, Throwable::printStackTrace);
    }

    private void updateUI(WelfareData data) {
        signInLayout.setTitle(data.getSignInTitle());
        signInLayout.setCards(data.getCards());
        signInLayout.setTasks(data.getSignInTasks());
        signInLayout.setSignIn(data.isSignIn());
        taskLayout.setTitle(data.getTaskTitle());
        taskLayout.setSummary(data.getTaskSummary());
        taskLayout.setTasks(data.getTasks());
        // Formats with the default locale; 150 coins shows 我的金币：150  金币记录 >.
        tvCoins.setText(String.format(Locale.getDefault(), "我的金币：%d  金币记录 >", data.getCoins()));
    }
}
