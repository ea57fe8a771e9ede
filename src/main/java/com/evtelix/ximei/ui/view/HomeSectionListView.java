/*
 * Shows one home section's books as a RecyclerView whose arrangement, spacing and row layout all
 * follow the section's template type. setData reads the type once, sets up the layout manager and
 * decoration for it, and builds a ListAdapter for the same type. The adapter then picks one view
 * holder class for that type, and each holder binds a Book into its own item layout. Tapping an
 * item opens BookDetailActivity with the book id; holders that have a read button open
 * BookPreviewActivity with the same id.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtelix.ximei.R;
import com.evtelix.ximei.model.Book;
import com.evtelix.ximei.model.HomeData;
import com.evtelix.ximei.ui.activity.BookDetailActivity;
import com.evtelix.ximei.ui.activity.BookPreviewActivity;
import com.evtelix.ximei.ui.view.xrecyclerview.SpacingBetweenItemDecoration;
import com.evtelix.ximei.ui.view.xrecyclerview.XDividerItemDecoration;
import com.evtelix.ximei.utils.ArrayUtils;
import com.evtelix.ximei.utils.DimenUtils;
import com.evtelix.ximei.utils.UriUtils;

import java.util.Collections;
import java.util.List;

public class HomeSectionListView extends RecyclerView {

    /**
     * Template codes matched against Section.getType(); any other value falls to the default
     * branches, a vertical list of COViewHolder rows.
     */
    public static final int TEMPLATE_ZT = 1;
    public static final int TEMPLATE_TJ = 2;
    public static final int TEMPLATE_PH = 3;
    public static final int TEMPLATE_GX = 4;
    public static final int TEMPLATE_ZX = 5;
    public static final int TEMPLATE_CO = 7;

    public HomeSectionListView(Context context) {
        this(context, null);
    }

    public HomeSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        // Lets items draw outside the list's bounds and padding.
        setClipToPadding(false);
    }

    public void setData(HomeData.Section section) {
        int type = section.getType();
        List<Book> books = section.getBooks();
        setLayoutManager(type);
        // An empty book list still gets an adapter with no items, so rows from an earlier setData
        // call do not stay on screen.
        if (!ArrayUtils.isEmpty(books)) {
            setAdapter(new ListAdapter(type, books));
        } else {
            setAdapter(new ListAdapter(type, Collections.emptyList()));
        }
    }

    /**
     * Each call creates a fresh layout manager, but a decoration is added only while none is
     * attached. The first decoration added to this view therefore stays, whatever type later calls
     * pass.
     */
    private void setLayoutManager(int type) {
        switch (type) {
            case TEMPLATE_ZT: {
                setLayoutManager(new GridLayoutManager(getContext(), 2));
                if (getItemDecorationCount() == 0) {
                    addItemDecoration(new SpacingBetweenItemDecoration(DimenUtils.dip2px(15), false));
                }
                break;
            }
            case TEMPLATE_TJ: {
                // Three columns; this branch and TEMPLATE_ZX pass the same two spacing values, 8dp
                // and 15dp, converted to pixels.
                setLayoutManager(new GridLayoutManager(getContext(), 3));
                if (getItemDecorationCount() == 0) {
                    addItemDecoration(new SpacingBetweenItemDecoration(DimenUtils.dip2px(8), DimenUtils.dip2px(15), false));
                }
                break;
            }
            case TEMPLATE_ZX: {
                GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
                // The first item spans the whole row
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example with 7 books: position 0 fills row one, positions 1 to 3 fill
                        // row two, and positions 4 to 6 fill row three.
                        return position == 0 ? 3 : 1;
                    }
                });
                setLayoutManager(manager);
                if (getItemDecorationCount() == 0) {
                    addItemDecoration(new SpacingBetweenItemDecoration(DimenUtils.dip2px(8), DimenUtils.dip2px(15), false));
                }
                break;
            }
            case TEMPLATE_PH: {
                // A single horizontal row, which pairs with the ranking badges drawn by
                // PHViewHolder.
                setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                if (getItemDecorationCount() == 0) {
                    addItemDecoration(new XDividerItemDecoration.Builder(getContext())
                            .orientation(RecyclerView.HORIZONTAL)
                            .divider(0, DimenUtils.dip2px(10))
                            .excludeLastItem(true)
                            .create());
                }
                break;
            }
            case TEMPLATE_GX: {
                // Vertical list; only the divider size differs from the default branch, 12dp here
                // against 10dp.
                setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                if (getItemDecorationCount() == 0) {
                    addItemDecoration(new XDividerItemDecoration.Builder(getContext())
                            .orientation(RecyclerView.VERTICAL)
                            .divider(0, DimenUtils.dip2px(12))
                            .excludeLastItem(true)
                            .create());
                }
                break;
            }
            default: {
                setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                if (getItemDecorationCount() == 0) {
                    addItemDecoration(new XDividerItemDecoration.Builder(getContext())
                            .orientation(RecyclerView.VERTICAL)
                            .divider(0, DimenUtils.dip2px(10))
                            .excludeLastItem(true)
                            .create());
                }
                break;
            }
        }
    }

    /**
     * The type value is fixed at construction and picks the holder class for every row; the items
     * are the list passed in, held without copying.
     */
    public static class ListAdapter extends Adapter<AbstractViewHolder> {

        private int type;
        private List<Book> books;

        public ListAdapter(int type, List<Book> books) {
            this.type = type;
            this.books = books;
        }

        /**
         * Appends to the held list itself, so the caller's list grows as well, then rebinds every
         * row.
         */
        public void addAll(List<Book> books) {
            this.books.addAll(books);
            notifyDataSetChanged();
        }

        @Override
        public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The type field, not viewType, selects the holder class; viewType reaches only
            // ZXViewHolder, which uses it to choose between two layouts.
            switch (type) {
                case TEMPLATE_ZT: {
                    return new ZTViewHolder(inflater, parent);
                }
                case TEMPLATE_TJ: {
                    return new TJViewHolder(inflater, parent);
                }
                case TEMPLATE_PH: {
                    return new PHViewHolder(inflater, parent);
                }
                case TEMPLATE_GX: {
                    return new GXViewHolder(inflater, parent);
                }
                case TEMPLATE_ZX: {
                    return new ZXViewHolder(inflater, parent, viewType);
                }
                default: {
                    return new COViewHolder(inflater, parent);
                }
            }
        }

        @Override
        public void onBindViewHolder(AbstractViewHolder holder, int position) {
            // Rows are looked up by adapter position. The listener below replaces the previous one
            // on each bind, so a reused item view opens the book it currently shows.
            final Book book = books.get(position);
            holder.onBindView(position, book);
            holder.itemView.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("id", book.getId());
                context.startActivity(intent);
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first row of a TEMPLATE_ZX list gets view type 1, which gives it a separate
            // holder built from item_home_section_list_tj_1; every other row, and every row of
            // other types, shares type 0.
            return type == TEMPLATE_ZX && position == 0 ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // The count comes from the held list, so rows added through addAll show up here.
            return books.size();
        }
    }

    /**
     * Base for all six holders; onBindView also receives the position, which PHViewHolder and
     * ZXViewHolder use to vary the first rows.
     */
    private static abstract class AbstractViewHolder extends ViewHolder {
        AbstractViewHolder(View itemView) {
            super(itemView);
        }
        abstract void onBindView(int position, Book book);
    }

    private static class PHViewHolder extends AbstractViewHolder {
        /**
         * Field initializers run after the super constructor has stored the inflated itemView, so
         * these lookups find views in the item layout.
         */
        private ImageView ivBookCover = itemView.findViewById(R.id.iv_book_cover);
        private ImageView ivBookIcon = itemView.findViewById(R.id.iv_book_icon);
        private TextView tvBookName = itemView.findViewById(R.id.tv_book_name);
        PHViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_home_section_list_ph, parent, false));
        }
        @Override
        void onBindView(int position, Book book) {
            ivBookCover.setImageURI(UriUtils.parse(book.getCoverImg()));
            tvBookName.setText(book.getName());
            // Positions 0 to 2 get the first, second and third ranking badges, and later positions
            // clear the badge. Clearing matters because a reused holder would otherwise keep a
            // badge from a top-three row.
            switch (position) {
                case 0:
                    ivBookIcon.setImageResource(R.drawable.ranking1);
                    break;
                case 1:
                    ivBookIcon.setImageResource(R.drawable.ranking2);
                    break;
                case 2:
                    ivBookIcon.setImageResource(R.drawable.ranking3);
                    break;
                default:
                    ivBookIcon.setImageDrawable(null);
                    break;
            }
        }
    }

    private static class TJViewHolder extends AbstractViewHolder {
        private ImageView ivBookCover = itemView.findViewById(R.id.iv_book_cover);
        private TextView tvBookName = itemView.findViewById(R.id.tv_book_name);
        private TextView tvBookRead = itemView.findViewById(R.id.tv_book_read);
        TJViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_home_section_list_tj, parent, false));
        }
        @Override
        void onBindView(int position, Book book) {
            ivBookCover.setImageURI(UriUtils.parse(book.getCoverImg()));
            tvBookName.setText(book.getName());
            // The read button opens BookPreviewActivity, while the item click set by the adapter
            // opens BookDetailActivity for the same book.
            tvBookRead.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, BookPreviewActivity.class);
                intent.putExtra("id", book.getId());
                context.startActivity(intent);
            });
        }
    }

    private static class ZTViewHolder extends AbstractViewHolder {
        private ImageView ivBookCover = itemView.findViewById(R.id.iv_book_cover);
        private TextView tvBookName = itemView.findViewById(R.id.tv_book_name);
        ZTViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_home_section_list_zt, parent, false));
        }
        @Override
        void onBindView(int position, Book book) {
            ivBookCover.setImageURI(UriUtils.parse(book.getCoverImg()));
            tvBookName.setText(book.getName());
        }
    }

    private static class GXViewHolder extends AbstractViewHolder {

        private ImageView ivBookCover = itemView.findViewById(R.id.iv_book_cover);
        private TextView tvBookName = itemView.findViewById(R.id.tv_book_name);
        private SimpleTagLayout tlBookTags = itemView.findViewById(R.id.tl_book_tags);
        private TextView tvBookRead = itemView.findViewById(R.id.tv_book_read);

        GXViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_home_section_list_gx, parent, false));
        }

        @Override
        void onBindView(int position, Book book) {
            ivBookCover.setImageURI(UriUtils.parse(book.getCoverImg()));
            tvBookName.setText(book.getName());
            tlBookTags.setEntries(book.getTags());
            // Same read-button behaviour as TJViewHolder, rebound with the current book on each
            // bind.
            tvBookRead.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, BookPreviewActivity.class);
                intent.putExtra("id", book.getId());
                context.startActivity(intent);
            });
        }

    }

    private static class ZXViewHolder extends AbstractViewHolder {
        private ImageView ivBookCover = itemView.findViewById(R.id.iv_book_cover);
        private TextView tvBookName = itemView.findViewById(R.id.tv_book_name);
        private TextView tvBookRead = itemView.findViewById(R.id.tv_book_read);
        ZXViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // viewType 1 (position 0 only) inflates item_home_section_list_tj_1, and viewType 0
            // inflates the layout TJViewHolder uses; both layouts must contain the three ids
            // looked up above.
            super(inflater.inflate(viewType == 0 ? R.layout.item_home_section_list_tj : R.layout.item_home_section_list_tj_1, parent, false));
        }
        @Override
        void onBindView(int position, Book book) {
            // The full-width first row shows the banner image and the other rows show the cover,
            // matching the span of 3 that the layout manager gives position 0.
            if (position == 0) {
                ivBookCover.setImageURI(UriUtils.parse(book.getBannerImg()));
            } else {
                ivBookCover.setImageURI(UriUtils.parse(book.getCoverImg()));
            }
            tvBookName.setText(book.getName());
            tvBookRead.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, BookPreviewActivity.class);
                intent.putExtra("id", book.getId());
                context.startActivity(intent);
            });
        }
    }

    private static class COViewHolder extends AbstractViewHolder {
        private ImageView ivBookCover = itemView.findViewById(R.id.iv_book_cover);
        private TextView tvBookName = itemView.findViewById(R.id.tv_book_name);
        private TextView tvBookIntro = itemView.findViewById(R.id.tv_book_intro);
        COViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_home_section_list_co, parent, false));
        }
        @Override
        void onBindView(int position, Book book) {
            // Uses the banner image and the intro text rather than the cover, as ZXViewHolder does
            // only for its first row.
            ivBookCover.setImageURI(UriUtils.parse(book.getBannerImg()));
            tvBookName.setText(book.getName());
            tvBookIntro.setText(book.getIntro());
        }
    }

}
