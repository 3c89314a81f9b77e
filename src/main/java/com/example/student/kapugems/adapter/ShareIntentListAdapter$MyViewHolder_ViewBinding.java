/*
 * Fills the two view fields of a share-row holder from required children of the row view, and
 * nulls them again on unbind. The constructor binds at once, and unbind may run only once, because
 * a second call finds no target and throws.
 */
package com.example.student.kapugems.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class ShareIntentListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ShareIntentListAdapter.MyViewHolder target;

  @UiThread
  public ShareIntentListAdapter$MyViewHolder_ViewBinding(ShareIntentListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row has no view with that id or the view has
    // another type.
    target.shareName = Utils.findRequiredViewAsType(source, R.id.shareName, "field 'shareName'", TextView.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.shareImage, "field 'shareImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareIntentListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareName = null;
    target.shareImage = null;
  }
}
