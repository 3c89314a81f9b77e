/*
 * Binds and clears the two views of a PacketSearchAdapter row in the ButterKnife binding pattern:
 * the constructor looks up each view by id, and unbind clears the fields.
 */
package com.example.student.kapugems.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.student.kapugems.R;

public class PacketSearchAdapter$PacketViewHolder_ViewBinding implements Unbinder {
  private PacketSearchAdapter.PacketViewHolder target;

  public PacketSearchAdapter$PacketViewHolder_ViewBinding(PacketSearchAdapter.PacketViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the row layout or has another view
    // type.
    target.edtPacket = Utils.findRequiredViewAsType(source, R.id.edt_packet, "field 'edtPacket'", EditText.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    PacketSearchAdapter.PacketViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPacket = null;
    target.imgAdd = null;
  }
}
