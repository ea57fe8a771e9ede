/*
 * Hosts the bookshelf screen: a ViewPager with two ShelfBookListFragment tabs, type 1 first and
 * type 0 second, under a title indicator. It owns the EditableViewModel that the child lists
 * share. When edit mode changes it switches the header ViewSwitcher between its two children. Each
 * time the fragment is shown again it raises the refresh counter so the lists reload. An optional
 * "index" argument picks the starting tab and is used up the next time the fragment returns from
 * hidden.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.Bundles;
import com.evtelix.ximei.common.FragmentPagerAdapter;
import com.evtelix.ximei.ui.view.ScaleTransitionPagerTitleView;
import com.evtelix.ximei.ui.view.ViewPagerIndicator;
import com.evtelix.ximei.utils.StatusBarUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.Objects;

public class ShelfFragment extends BaseFragment {

    @BindView(R.id.view_pager_indicator)
    ViewPagerIndicator viewPagerIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.vs_shelf_delete)
    ViewSwitcher vsDelete;

    EditableViewModel viewModel;

    public ShelfFragment() {
        super(R.layout.fragment_shelf);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.setStatusBarDarkTheme(requireActivity(), true);
        ButterKnife.bind(this, view);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager());
        ShelfBookListFragment favoriteFragment = new ShelfBookListFragment();
        favoriteFragment.setArguments(Bundles.forPair("type", 1));
        adapter.addItem("收藏", favoriteFragment);
        ShelfBookListFragment historyFragment = new ShelfBookListFragment();
        historyFragment.setArguments(Bundles.forPair("type", 0));
        adapter.addItem("历史", historyFragment);
        viewPager.setAdapter(adapter);
        // No indicator object is supplied. Tabs are told apart only by their title views, which
        // switch between the gray10 and text_black colors.
        viewPagerIndicator.setAdapter(new ViewPagerIndicator.Adapter() {
            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView tabView = new ScaleTransitionPagerTitleView(context);
                tabView.setNormalColor(ContextCompat.getColor(context, R.color.gray10));
                tabView.setSelectedColor(ContextCompat.getColor(context, R.color.text_black));
                tabView.setTextSize(17.0f);
                tabView.setMinScale(0.76f);
                return tabView;
            }
        });
        viewPagerIndicator.setup(viewPager);
        if (getArguments() != null) {
            int index = getArguments().getInt("index", -1);
            // Only 0 and 1 are valid tab positions. The default of -1, or any other value outside
            // that range, leaves the first tab selected.
            if (index >= 0 && index < 2) {
                viewPager.setCurrentItem(index);
            }
        }
        // Scoped to this fragment, which is the same owner the child lists pass through
        // requireParentFragment, so all three share one instance.
        viewModel = new ViewModelProvider(this).get(EditableViewModel.class);
        // Child 1 of vsDelete is shown while editing and child 0 otherwise.
        viewModel.editableState.observe(getViewLifecycleOwner(), isEditable -> {
            if (isEditable) {
                vsDelete.setDisplayedChild(1);
            } else {
                vsDelete.setDisplayedChild(0);
            }
        });
    }

    @OnClick(R.id.iv_shelf_delete)
    void setEditable() {
        // postValue delivers the change on the main thread later, so observers see it only after
        // this click handler has returned.
        viewModel.setEditable(true);
    }

    @OnClick(R.id.btn_shelf_cancel)
    void cancelEditable() {
        viewModel.setEditable(false);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            StatusBarUtils.setStatusBarDarkTheme(requireActivity(), true);
            // The counter starts at 0, so requireNonNull does not throw. For example, the first
            // reshow posts 1, which makes each child list call fetchData(0).
            int count = Objects.requireNonNull(viewModel.refreshModel.getValue());
            count++;
            viewModel.refreshModel.postValue(count);
            if (getArguments() != null) {
                int index = getArguments().getInt("index", -1);
                if (index >= 0 && index < 2) {
                    // The view may already be gone when this callback runs, hence the null check.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
                // Removing the key makes the requested tab apply only once, so later reshows keep
                // whichever tab the user left open.
                getArguments().remove("index");
            }
        } else {
            StatusBarUtils.setStatusBarDarkTheme(requireActivity(), false);
        }
    }

    /**
     * Shared between ShelfFragment and its child lists. editableState starts as false, and
     * refreshModel starts at 0 and is only ever raised.
     */
    public static class EditableViewModel extends ViewModel {
        public final MutableLiveData<Boolean> editableState = new MutableLiveData<>(false);
        public final MutableLiveData<Integer> refreshModel = new MutableLiveData<>(0);

        void setEditable(boolean isEditable) {
            editableState.postValue(isEditable);
        }

        boolean isEditable() {
            // An unset value counts as not editable.
            return Boolean.TRUE.equals(editableState.getValue());
        }
    }

}
