/*
 * Builds the home tab: a looping banner pager with a blurred backdrop, a scrolling search hint, a
 * tag grid, a list of typed sections and an endless "like" book list below them. onViewCreated
 * wires the refresh, load-more and error-retry callbacks, starts the banner timer and makes the
 * first home-data request. fetchData rebuilds the banner, tag grid and section list from each
 * response. loadMoreData appends pages to the second list, with pageIndex as the shared cursor.
 * The banner timer keeps posting itself every 3 seconds until onDestroyView removes it.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.evtelix.ximei.R;
import com.evtelix.ximei.common.Navigator;
import com.evtelix.ximei.model.HomeData;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.ui.activity.BookRankingActivity;
import com.evtelix.ximei.ui.activity.BookUpdateActivity;
import com.evtelix.ximei.ui.activity.SearchActivity;
import com.evtelix.ximei.ui.view.DepthPageTransformer;
import com.evtelix.ximei.ui.view.HomeSectionLayout;
import com.evtelix.ximei.ui.view.HomeSectionListView;
import com.evtelix.ximei.ui.view.HomeTagGridView;
import com.evtelix.ximei.ui.view.PageStateLayout;
import com.evtelix.ximei.ui.view.PageStateTransformer;
import com.evtelix.ximei.ui.view.RefreshLayoutTransformer;
import com.evtelix.ximei.ui.view.ScrollingText;
import com.evtelix.ximei.ui.view.TitleBarScrimHelper2;
import com.evtelix.ximei.ui.view.glide.GlideImageView;
import com.evtelix.ximei.ui.view.xrecyclerview.XDividerItemDecoration;
import com.evtelix.ximei.utils.ArrayUtils;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.StatusBarUtils;
import com.evtelix.ximei.utils.UriUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.vp_home_banner)
    ViewPager2 vpBanner;
    @BindView(R.id.tv_banner_title)
    TextView tvBannerTitle;
    @BindView(R.id.iv_banner_bg)
    GlideImageView ivBannerBg;
    @BindView(R.id.scrolling_text)
    ScrollingText scrollingText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view2)
    RecyclerView recyclerView2;

    @BindView(R.id.scroller_view)
    ConsecutiveScrollerLayout scrollerLayout;
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.home_top_space)
    Space topSpace;
    @BindView(R.id.page_state_layout)
    PageStateLayout pageStateLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.home_tag_grid)
    HomeTagGridView tagGridView;

    private TitleBarScrimHelper2 scrimHelper;

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Pull-to-refresh passes true so progress shows on the refresh layout. The first load and
        // the error button pass false and go through the page-state layout.
        refreshLayout.setOnRefreshListener(refreshLayout -> fetchData(true));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreData());
        pageStateLayout.setErrorButtonClickListener(v -> fetchData(false));

        scrimHelper = new TitleBarScrimHelper2(getActivity(), titleBar);
        // The scrim helper follows the scroller's vertical offset. onHiddenChanged later reads its
        // scrim state to choose the status bar theme.
        scrollerLayout.setOnVerticalScrollChangeListener(scrimHelper);

        // The title bar has no height until it is laid out, so the spacer is sized in a posted
        // task. This keeps content from starting underneath the bar.
        titleBar.post(() -> topSpace.setMinimumHeight(titleBar.getHeight()));

        ivBannerBg.addTransformation(new BlurTransformation());

        vpBanner.setOffscreenPageLimit(3);
        vpBanner.setPageTransformer(new DepthPageTransformer());
        // Each page change shows that banner's title and uses its image as the blurred backdrop.
        // The adapter is null until the first home-data response arrives, so the null check skips
        // the update before then.
        vpBanner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                BannerItemAdapter itemAdapter = (BannerItemAdapter) vpBanner.getAdapter();
                if (itemAdapter != null) {
                    HomeData.Banner banner = itemAdapter.getItem(position);
                    tvBannerTitle.setText(banner.getTitle());
                    ivBannerBg.setImageURI(UriUtils.parse(banner.getImageUrl()));
                }
            }
        });

        // Starts the auto-advance loop. loopBanner reposts itself with the same 3-second delay.
        bannerLoopHandler.postDelayed(bannerLoopTask, 3 * 1000);

        fetchData(false);

        // The search hint entries are set only when the list is non-empty. An empty result or an
        // error keeps whatever the scrolling text already shows.
        ApiService.getInstance().getConfigData(5)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (!ArrayUtils.isEmpty(data)) {
                        scrollingText.setEntries(data.toArray(new String[]{}));
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Each success replaces all three adapters with new ones built from the response, so a refresh
     * never merges with old banner or section data.
     */
    private void fetchData(boolean isRefresh) {
        ApiService.getInstance().getHomeData()
                .compose(bindToLifecycle())
                .compose(isRefresh ? RefreshLayoutTransformer.apply(refreshLayout) :
                        PageStateTransformer.apply(pageStateLayout, true))
                .subscribe(data -> {
                    vpBanner.setAdapter(new BannerItemAdapter(data.getBanner()));
                    tagGridView.setData(data);
                    recyclerView.setAdapter(new SectionItemAdapter(data.getSections()));
                }, Throwable::printStackTrace);
    }

    /**
     * Page cursor for the second list. It starts at 1 and advances only after a non-empty page, so
     * a failed request retries the same page.
     */
    private int pageIndex = 1;

    private void loadMoreData() {
        // The first call installs the divider and an empty adapter, once even when the first page
        // fails and is asked again. Later pages only append to this adapter.
        if (recyclerView2.getAdapter() == null) {
            recyclerView2.addItemDecoration(new XDividerItemDecoration.Builder(getContext())
                    .orientation(RecyclerView.VERTICAL)
                    .divider(0, DimenUtils.dip2px(10))
                    .excludeLastItem(true)
                    .create());
            recyclerView2.setAdapter(new HomeSectionListView.ListAdapter(HomeSectionListView.TEMPLATE_CO, new ArrayList<>()));
        }
        ApiService.getInstance().getLikeBooks(null, pageIndex, 12)
                .compose(bindToLifecycle())
                .compose(RefreshLayoutTransformer.apply(refreshLayout))
                .subscribe(list -> {
                    // An empty or null page marks the refresh layout as having no more data. A
                    // non-empty page is appended, for example 12 books moving pageIndex from 1 to
                    // 2.
                    if (!ArrayUtils.isEmpty(list)) {
                        pageIndex++;
                        HomeSectionListView.ListAdapter itemAdapter = (HomeSectionListView.ListAdapter) recyclerView2.getAdapter();
                        if (itemAdapter != null) {
                            itemAdapter.addAll(list);
                        }
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Created at field initialisation, so it serves the main thread's looper.
     */
    private Handler bannerLoopHandler = new Handler();

    /**
     * Kept as a single Runnable instance because removeCallbacks matches by identity. A fresh
     * method reference would not cancel the posted task.
     */
    private Runnable bannerLoopTask = this::loopBanner;

    private void loopBanner() {
        int currentItem = vpBanner.getCurrentItem();
        // The adapter reports Integer.MAX_VALUE items, so adding 1 keeps moving forward. The
        // modulo in getItem wraps it back onto the real banners.
        vpBanner.setCurrentItem(currentItem + 1, true);
        bannerLoopHandler.postDelayed(bannerLoopTask, 3 * 1000);
    }

    @OnClick({R.id.scrolling_text})
    void bookSearch() {
        startActivity(new Intent(requireContext(), SearchActivity.class));
    }

    @OnClick(R.id.iv_home_ranking)
    void bookRanking() {
        startActivity(new Intent(requireContext(), BookRankingActivity.class));
    }

    @OnClick(R.id.iv_home_updating)
    void bookUpdating() {
        startActivity(new Intent(requireContext(), BookUpdateActivity.class));
    }

    @Override
    public void onDestroyView() {
        bannerLoopHandler.removeCallbacks(bannerLoopTask);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The status bar theme follows whether the title bar scrim is showing. Hiding the tab
        // passes false and showing it again passes true, but only while the scrim is on.
        if (hidden) {
            if (scrimHelper != null && scrimHelper.isScrim()) {
                StatusBarUtils.setStatusBarDarkTheme(requireActivity(), false);
            }
        } else {
            if (scrimHelper != null && scrimHelper.isScrim()) {
                StatusBarUtils.setStatusBarDarkTheme(requireActivity(), true);
            }
        }
    }

    /**
     * Reports Integer.MAX_VALUE items so the pager can keep scrolling forward, and maps each
     * position onto the real list by modulo. For example, with 4 banners position 9 shows banner
     * 1. An empty list reports no items, so nothing is bound.
     */
    static class BannerItemAdapter extends ObjectAdapter<HomeData.Banner> {

        /**
         * Inflates home_banner_adapter per page. Each page's click opens the banner's url through
         * Navigator.
         */
        BannerItemAdapter(List<HomeData.Banner> data) {
            super(R.layout.home_banner_adapter, data);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseAdapter.BaseViewHolder holder, int position) {
            // Routes the plain bind through getItem, so the position is reduced modulo the real
            // list size before the typed bind runs.
            onBindViewHolder(holder, getItem(position), position);
        }

        @Override
        public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, HomeData.Banner item, int position) {
            ImageView image = holder.getView(R.id.image);
            image.setImageURI(UriUtils.parse(item.getImageUrl()));

            holder.itemView.setOnClickListener(v -> Navigator.go(v.getContext(), item.getUrl()));
        }

        @NonNull
        public HomeData.Banner getItem(int position) {
            return super.get(position % super.size());
        }

        /**
         * 百万大轮播...
         */
        @Override
        public int size() {
            return super.size() > 0 ? Integer.MAX_VALUE : 0;
        }
    }

    /**
     * Each section's view is a HomeSectionLayout built in code, so the layout id passed up is 0.
     * The view type is the section's own type value.
     */
    static class SectionItemAdapter extends ObjectAdapter<HomeData.Section> {

        SectionItemAdapter(List<HomeData.Section> data) {
            super(0, data);
        }

        @NonNull
        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            HomeSectionLayout view = new HomeSectionLayout(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @NonNull
        @Override
        public BaseAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseAdapter.BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            // Holders are marked non-recyclable, so a section's view that scrolls away is not
            // reused to show another section.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseAdapter.BaseViewHolder holder, HomeData.Section item, int position) {
            HomeSectionLayout sectionLayout = (HomeSectionLayout) holder.itemView;
            sectionLayout.setData(item);
        }

        @Override
        public int getItemViewType(int position) {
            return get(position).getType();
        }
    }
}
