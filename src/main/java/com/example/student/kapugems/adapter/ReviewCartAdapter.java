/*
 * Shows cart items as RecyclerView rows with a checkbox image, quote fields and remotely loaded
 * lab and location images, and passes row taps back to the caller. doRefresh swaps in the item
 * list and redraws. onCreateViewHolder inflates review_cart_item and binds it through ButterKnife,
 * and onBindViewHolder copies one item into the row's views. The inner holder opens the image or
 * video screen itself and hands checkbox, diamond and cart taps to OnItemClickListner by adapter
 * position.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.Globals;

import java.util.List;

public class ReviewCartAdapter extends RecyclerView.Adapter<ReviewCartAdapter.SearchResultViewHolder> {

    /**
     * Set only through doRefresh and held by reference. getItemCount reads it directly, so
     * doRefresh has to supply a list before the RecyclerView asks for the count.
     */
    private List<SearchResultModel.Searchresultdtl> pktdtlList;

    private Context context;
    /**
     * Holds the base paths for certificate images and videos. onViewClicked puts them in front of
     * each item's relative path and treats null as no connection.
     */
    private SearchResultModel.Imagedtl imgdtl;
    private OnItemClickListner onItemClickListner;

    public ReviewCartAdapter(Context context, SearchResultModel.Imagedtl imgdtl,OnItemClickListner onItemClickListner) {
        this.context = context;
        this.imgdtl = imgdtl;
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * notifyDataSetChanged rebinds every visible row. Changes to isCheckedSelected or
     * isCartSelected in the items show only after this is called again.
     */
    public void doRefresh(List<SearchResultModel.Searchresultdtl> pktdtlList) {
        this.pktdtlList = pktdtlList;
        notifyDataSetChanged();
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_cart_item, parent, false);

        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {

        SearchResultModel.Searchresultdtl searchresultdtl = pktdtlList.get(position);

        // Holders are reused across positions, so each visibility that a later branch can change
        // is reset here first. chkCart must be made visible again after a not-found item hid it.
        holder.imgAuction.setVisibility(View.GONE);
        holder.imgLike.setVisibility(View.GONE);
        holder.imgCart.setVisibility(View.GONE);
        holder.chkCart.setVisibility(View.VISIBLE);

        if (searchresultdtl.isCheckedSelected) {
            holder.chkCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_cheked));
        } else {
            holder.chkCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox));
        }

        holder.tvCpf.setText(context.getString(R.string.result_title_cps, searchresultdtl.ct, searchresultdtl.po, searchresultdtl.sy));
        holder.tvTitle.setText(context.getString(R.string.result_title, searchresultdtl.sh, searchresultdtl.crtwt, searchresultdtl.co, searchresultdtl.pu));

        holder.tvDep.setText(searchresultdtl.dp);
        holder.tvFlr.setText(searchresultdtl.fl);
        holder.tvDs.setText(searchresultdtl.quotDis);
        holder.tvMeas.setText(searchresultdtl.measurement);
        holder.tvTingle.setText(searchresultdtl.tinge);
        holder.tvTable.setText(searchresultdtl.tbl);
        holder.tvTotal.setText(searchresultdtl.quotAmount);
        holder.tvCt.setText(searchresultdtl.quot);
        holder.tvId.setText(context.getString(R.string.total_value, searchresultdtl.pktCode));

        // Requested quote values are optional, and TextUtils.isEmpty treats null as empty. An
        // empty value leaves the view INVISIBLE rather than GONE, so it keeps its space and the
        // row's columns don't shift.
        if (!TextUtils.isEmpty(searchresultdtl.reqQuot)) {
            holder.tvCt1.setText(searchresultdtl.reqQuot);
            holder.tvCt1.setVisibility(View.VISIBLE);
        } else {
            holder.tvCt1.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(searchresultdtl.reqQuotDis)) {
            holder.tvDs1.setText(searchresultdtl.reqQuotDis);
            holder.tvDs1.setVisibility(View.VISIBLE);
        } else {
            holder.tvDs1.setVisibility(View.INVISIBLE);
        }

        // A not-found item gets the notice, and its checkbox is hidden so it can't be selected.
        if (searchresultdtl.notFoundPackets) {
            holder.tvNotAvailable.setVisibility(View.VISIBLE);
            holder.chkCart.setVisibility(View.GONE);
        } else {
            holder.tvNotAvailable.setVisibility(View.GONE);
        }

        // The URL is the location base string, then the item's loc, then an upper-case ".PNG". For
        // loc "X" it ends in "X.PNG". Glide loads it asynchronously and replaces any earlier
        // request on this recycled ImageView.
        Glide.with(context)
                .load(context.getString(R.string.location_img_url) + searchresultdtl.loc + ".PNG")
                .into(holder.imgLoc);

        // Built from image_base_url, then "lab/", then the lab code, then a lower-case ".png". For
        // lab "X" that gives base + "lab/X.png".
        Glide.with(context)
                .load(context.getString(R.string.image_base_url) + "lab/" + searchresultdtl.lab + ".png")
                .into(holder.imgGia);

        if (searchresultdtl.isCartSelected) {
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_fill));
        } else {
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_unfill));
        }
    }

    @Override
    public int getItemCount() {
        return pktdtlList.size();
    }

    /**
     * Non-static so its click handler can use the adapter's context, imgdtl, list and listener
     * directly.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {

        // Views and click listeners are bound by ReviewCartAdapter$SearchResultViewHolder_ViewBinding
        ImageView imgGia;
        TextView tvTitle;
        ImageView imgLoc;
        TextView tvCpf;
        TextView tvFlr;
        TextView tvTingle;
        TextView tvMeas;
        TextView tvDep;
        TextView tvTable;
        TextView tvCt;
        TextView tvDs;
        TextView tvTotal;
        TextView tvId;
        ImageView imgAuction;
        ImageView imgLike;
        ImageView imgDiamond;
        ImageView imgVideo;
        ImageView imgCart;
        CardView cardMain;
        CardView cardChild;
        LinearLayout lyTotal;
        ImageView chkCart;
        TextView tvCt1;
        TextView tvDs1;
        TextView tvNotAvailable;

        /**
         * ButterKnife.bind finds the binding class by this holder's class name. It fills every
         * view field and attaches the click listeners before the holder is returned.
         */
        SearchResultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * All clickable views share this handler, which the ViewBinding class attaches.
         * getAdapterPosition can be NO_POSITION while the layout is changing, and that value is
         * passed on to the listener with no check.
         */
        public void onViewClicked(View view) {
            Intent intent = null;
            // Only the image and video cases build an Intent. The listener cases break with intent
            // still null, so no activity is started for them.
            switch (view.getId()) {
                case R.id.chk_cart:
                    onItemClickListner.onCheckBoxClicks(getAdapterPosition());
                    break;
                case R.id.img_gia:
                    if (imgdtl == null) {
                        Globals.showNoConnectionDialog(context);
                        return;
                    }
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    intent = new Intent(context, DiamondImageActivity.class);
                    // Joins the shared certImage prefix from imgdtl to the item's own certImage,
                    // read at the adapter position checked just above.
                    intent.putExtra(Constants.DIAMOND_IMAGE_PATH, imgdtl.certImage + pktdtlList.get(getAdapterPosition()).certImage);
                    break;
                case R.id.img_diamond:
                    onItemClickListner.OnItemClick(getAdapterPosition());
                    break;
                case R.id.img_video:
                    if (imgdtl == null) {
                        Globals.showNoConnectionDialog(context);
                        return;
                    }
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    intent = new Intent(context, DiamondWebActivity.class);
                    // Builds the video path the same way, from the imgdtl prefix and the item's
                    // videosUrl.
                    intent.putExtra(Constants.DIAMOND_WEB_PATH, imgdtl.videosUrl + pktdtlList.get(getAdapterPosition()).videosUrl);
                    break;
                case R.id.img_cart:
                    onItemClickListner.onCartClicks(getAdapterPosition());
                    break;
            }
            if (intent != null)
                context.startActivity(intent);
        }
    }

    /**
     * Callbacks for the taps the holder doesn't handle itself: OnItemClick comes from img_diamond,
     * onCartClicks from img_cart and onCheckBoxClicks from chk_cart.
     */
    public interface OnItemClickListner {
        void OnItemClick(int position);

        void onCartClicks(int position);

        void onCheckBoxClicks(int position);
    }
}
