/*
 * Wires the delete button of ShelfBookListFragment through ButterKnife. The constructor first lets
 * the parent binding bind its views, then looks up btn_shelf_delete, stores it in the fragment's
 * field and routes debounced clicks to delete(). unbind clears this class's references before
 * calling the parent's unbind, and a second call throws IllegalStateException.
 */
package com.evtelix.ximei.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtelix.ximei.R;

public class ShelfBookListFragment_ViewBinding extends ObjectListFragment_ViewBinding {
  private ShelfBookListFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field has been nulled.
   */
  private View btnShelfDeleteView;

  @UiThread
  public ShelfBookListFragment_ViewBinding(ShelfBookListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_shelf_delete, "field 'btnShelfDelete' and method 'delete'");
    target.btnShelfDelete = Utils.castView(view, R.id.btn_shelf_delete, "field 'btnShelfDelete'", Button.class);
    btnShelfDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    ShelfBookListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShelfDelete = null;

    btnShelfDeleteView.setOnClickListener(null);
    btnShelfDeleteView = null;

    super.unbind();
  }
}
