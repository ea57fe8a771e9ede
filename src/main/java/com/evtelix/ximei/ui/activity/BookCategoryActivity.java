/*
 * Shows a book category filter screen with three rows of single-choice tags (category, status,
 * order) fetched from the server, plus a one-line summary of the current choices. Each tag adapter
 * writes the picked value into one of three LiveData fields in CategoryViewModel, and all three
 * observers rebuild the summary text through updateUI. An app bar listener cross-fades between the
 * expanded tag panel and a collapsed toolbar2 that shows the summary. Views must be bound by
 * ButterKnife before the view model and listeners are wired.
 */
package com.evtelix.ximei.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.evtelix.ximei.R;
import com.evtelix.ximei.network.ApiService;
import com.evtelix.ximei.network.ApiServiceException;
import com.evtelix.ximei.ui.adapter.SelectableObjectAdapter;
import com.evtelix.ximei.ui.view.AppBarStateChangedListener;
import com.evtelix.ximei.ui.view.xrecyclerview.SpacingBetweenItemDecoration;
import com.evtelix.ximei.utils.ArrayUtils;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryActivity extends CommonBaseActivity {

    @BindViews({R.id.rv_library_type_1, R.id.rv_library_type_2, R.id.rv_library_type_3})
    RecyclerView[] rvTypeList;

    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.toolbar2)
    Toolbar toolbar2;

    @BindView(R.id.tv_library_type_linear)
    TextView tvTypeLinear;

    @BindView(R.id.ll_library_type_panel)
    LinearLayout llTypePanel;

    CategoryViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_category);
        ButterKnife.bind(this);

        int spanCount = 6;
        // Spreads six 52dp cells across the width minus 15dp margins on both sides. For example,
        // at width 1080 and dip2px scaling by 3: (1080 - 90 - 6*156) / 5 = 54 / 5 = 10px between
        // cells (integer division).
        int spacingHorizontal = (DimenUtils.getScreenWidth() - 2 * DimenUtils.dip2px(15) - spanCount * DimenUtils.dip2px(52)) / (spanCount - 1);
        int spacingVertical = DimenUtils.dip2px(12);
        for (RecyclerView rv : rvTypeList) {
            // No item animator, so rebinding an item when its selection changes does not animate.
            rv.setItemAnimator(null);
            rv.addItemDecoration(new SpacingBetweenItemDecoration(spacingHorizontal, spacingVertical, false));
        }

        viewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        // All three fields share one observer body, so a change to any one redraws the whole
        // summary.
        viewModel.categoryModel.observe(this, s -> updateUI());
        viewModel.statusModel.observe(this, s -> updateUI());
        viewModel.orderModel.observe(this, s -> updateUI());

        appbar.addOnOffsetChangedListener(new AppBarTranslationChangedListener());
        // Tapping the collapsed toolbar expands the app bar again, animated.
        toolbar2.setOnClickListener(v -> appbar.setExpanded(true, true));

        String categoryName = getIntent().getStringExtra("name");
        // The "name" extra may be null; fetchData then preselects the first category.
        fetchData(categoryName);
    }

    private void fetchData(String categoryName) {
        // The request is bound to the activity lifecycle, and results are handled on the main
        // thread because they touch views and call setValue.
        ApiService.getInstance()
                .getBookCategory()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    String[] categories = result.getTags();
                    if (!ArrayUtils.isEmpty(categories)) {
                        CategoryItemAdapter adapter = new CategoryItemAdapter(categories);
                        // Only selections are forwarded; the deselect callback that single mode
                        // may send for the old item is ignored.
                        adapter.setOnItemSelectedChangedListener((position, selected) -> {
                            if (selected) {
                                viewModel.categoryModel.setValue(categories[position]);
                            }
                        });

                        // Defaults to the first tag when no name was passed or it matches none of
                        // the tags.
                        int index = 0;
                        if (!TextUtils.isEmpty(categoryName)) {
                            for (int i = 0; i < categories.length; i++) {
                                if (categoryName.equals(categories[i])) {
                                    index = i;
                                    break;
                                }
                            }
                        }

                        // The listener is registered before this call, so any change notice it
                        // fires reaches the view model.
                        adapter.setSelected(index, true);
                        rvTypeList[0].setAdapter(adapter);
                    } else {
                        // A missing or empty list hides its row instead of leaving an empty gap.
                        rvTypeList[0].setVisibility(View.GONE);
                    }

                    if (!ArrayUtils.isEmpty(result.getStatus())) {
                        CategoryItemAdapter adapter = new CategoryItemAdapter(result.getStatus());
                        adapter.setOnItemSelectedChangedListener((position, selected) -> {
                            if (selected) {
                                viewModel.statusModel.setValue(result.getStatus()[position]);
                            }
                        });

                        adapter.setSelected(0, true);
                        rvTypeList[1].setAdapter(adapter);
                    } else {
                        rvTypeList[1].setVisibility(View.GONE);
                    }

                    if (!ArrayUtils.isEmpty(result.getOrders())) {
                        CategoryItemAdapter adapter = new CategoryItemAdapter(result.getOrders());
                        adapter.setOnItemSelectedChangedListener((position, selected) -> {
                            if (selected) {
                                viewModel.orderModel.setValue(result.getOrders()[position]);
                            }
                        });

                        adapter.setSelected(0, true);
                        rvTypeList[2].setAdapter(adapter);
                    } else {
                        rvTypeList[2].setVisibility(View.GONE);
                    }

                    // Queued so the panel measures again after all three rows have their adapters
                    // or have been hidden.
                    llTypePanel.post(() -> llTypePanel.requestLayout());
                }, error -> {
                    // Only ApiServiceException carries a message to show; other errors show
                    // nothing.
                    if (error instanceof ApiServiceException) {
                        ToastUtils.show(this, ((ApiServiceException) error).getErrMsg());
                    }
                });
    }

    /**
     * Joins the non-empty values in fixed order; e.g. category "A", no status, order "B" gives "A
     * · B". Values start as null before any selection, which TextUtils.isEmpty treats as empty.
     */
    private void updateUI() {
        List<String> strings = new ArrayList<>(3);
        String categoryStr = viewModel.categoryModel.getValue();
        String statusStr = viewModel.statusModel.getValue();
        String ordersStr = viewModel.orderModel.getValue();
        if (!TextUtils.isEmpty(categoryStr)) {
            strings.add(categoryStr);
        }
        if (!TextUtils.isEmpty(statusStr)) {
            strings.add(statusStr);
        }
        if (!TextUtils.isEmpty(ordersStr)) {
            strings.add(ordersStr);
        }
        tvTypeLinear.setText(TextUtils.join(" · ", strings));
    }

    /**
     * Single-choice tag list whose selected item is drawn bold.
     */
    private static class CategoryItemAdapter extends SelectableObjectAdapter<String> {

        public CategoryItemAdapter(String[] objects) {
            super(R.layout.item_book_type, objects, false);
        }

        @Override
        public boolean isSingleMode() {
            return true;
        }

        @Override
        public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, String item, boolean selected, int position) {
            // The item layout must contain a TextView with id android.R.id.text1.
            final TextView textView = holder.getView(android.R.id.text1);
            textView.setText(item);
            if (selected) {
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                textView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * Drives the cross-fade between the tag panel (expanded) and toolbar2 (collapsed), setting
     * visibility and alpha in full at each end state.
     */
    class AppBarTranslationChangedListener extends AppBarStateChangedListener {

        @Override
        public void onCollapsed() {
            toolbar2.setVisibility(View.VISIBLE);
            toolbar2.setAlpha(1.0f);

            // INVISIBLE rather than GONE keeps the panel's space in the collapsing layout.
            llTypePanel.setVisibility(View.INVISIBLE);
            llTypePanel.setAlpha(0.0f);
        }

        @Override
        public void onExpandStarted() {
            llTypePanel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCollapsedStarted() {
            toolbar2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onExpanded() {
            toolbar2.setVisibility(View.INVISIBLE);
            toolbar2.setAlpha(0.0f);

            llTypePanel.setVisibility(View.VISIBLE);
            llTypePanel.setAlpha(1.0f);
        }

        @Override
        public void onOffsetChanged(int offset, int maxOffset) {
            // Fraction of the collapse range; e.g. offset 50 of maxOffset 200 gives 0.25, so
            // toolbar2 is at 0.25 and the panel at 0.75.
            float alpha = offset * 1.f / maxOffset;
            toolbar2.setAlpha(alpha);
            llTypePanel.setAlpha(1.0f - alpha);
        }
    }

    /**
     * Obtained through ViewModelProvider, so the three choices outlive configuration changes of
     * the activity.
     */
    public static class CategoryViewModel extends ViewModel {
        public MutableLiveData<String> categoryModel = new MutableLiveData<>();
        public MutableLiveData<String> statusModel = new MutableLiveData<>();
        public MutableLiveData<String> orderModel = new MutableLiveData<>();
    }
}
