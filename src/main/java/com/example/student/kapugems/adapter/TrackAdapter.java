/*
 * Shows search results as cards in a RecyclerView, one row per Searchresultdtl. doRefresh replaces
 * the list and redraws every row, and onCreateViewHolder inflates the row layout, whose views
 * ButterKnife binds into the holder. onBindViewHolder fills a row from one entry. It sets which of
 * the cart, auction and check icons show, the auction tint, the status colour strip, the text
 * fields, the location and lab images loaded by Glide, and the filled or empty state of the cart,
 * like and check icons. Icon clicks come back through the holder's onViewClicked and go to the
 * OnItemClickListner with the row's adapter position.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.student.kapugems.R;
import com.example.student.kapugems.model.SearchResultModel;

import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.SearchResultViewHolder> {

    /**
     * Rows to show. It is assigned only in doRefresh, which keeps the caller's list object instead
     * of copying it.
     */
    private List<SearchResultModel.Searchresultdtl> pktdtlList;
    private Context context;
    private OnItemClickListner onItemClickListner;
    private SearchResultModel.Imagedtl imgdtl;
    /**
     * Only the exact string "1" shows the check box icon on each row; any other value leaves it
     * hidden.
     */
    private String checkMode;

    public TrackAdapter(Context context, SearchResultModel.Imagedtl imgdtl, OnItemClickListner onItemClick, String mCheckMode) {
        this.context = context;
        this.imgdtl = imgdtl;
        this.onItemClickListner = onItemClick;
        this.checkMode = mCheckMode;

    }

    /**
     * notifyDataSetChanged rebinds every visible row, since no per-item change is computed.
     */
    public void doRefresh(List<SearchResultModel.Searchresultdtl> pktdtlList) {
        this.pktdtlList = pktdtlList;
        notifyDataSetChanged();
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params from the row XML are applied.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_item, parent, false);
        return new SearchResultViewHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(final SearchResultViewHolder holder, int position) {

        final SearchResultModel.Searchresultdtl searchresultdtl = pktdtlList.get(position);

        // Visibility is reset on every bind because holders are recycled; otherwise a row could
        // keep chkCart showing from its previous item. imgChecked is hidden here and never made
        // visible in this method.
        holder.imgLike.setVisibility(View.VISIBLE);
        holder.chkCart.setVisibility(View.GONE);
        holder.imgChecked.setVisibility(View.GONE);
        if (checkMode.equals("1")) {
            holder.chkCart.setVisibility(View.VISIBLE);
        }
        // A transactiontype of "bkt" shows the cart icon in place of the auction icon. Any other
        // value shows the auction icon with a tint chosen by bidtype.
        if (searchresultdtl.transactiontype.equals("bkt")) {
            holder.imgCart.setVisibility(View.VISIBLE);
            holder.imgAuction.setVisibility(View.GONE);
        } else {
            holder.imgCart.setVisibility(View.GONE);
            holder.imgAuction.setVisibility(View.VISIBLE);

            System.out.println("tracklist " + searchresultdtl.bidtype.toLowerCase());

            // bidtype is compared in lower case, so "PBB" becomes "pbb" and takes the special
            // tint.
            if (searchresultdtl.bidtype.toLowerCase().equals("pbb") || searchresultdtl.bidtype.toLowerCase().equals("ks")
                    ) {
                System.out.println("inside if ");
                // MULTIPLY combines the tint colour with the icon's own pixels instead of
                // replacing them.
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context, R.color.specialAuctionTint), PorterDuff.Mode.MULTIPLY);

            } else {
                System.out.println("inside else ");
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context, R.color.auctionTint), PorterDuff.Mode.MULTIPLY);


            }
        }
        System.out.println("status is track" + searchresultdtl.status);

        // This switch runs after the tint above, so the MKOS case overwrites the auction colour
        // filter set there and the default case sets it again. For MKOS and MKOS_IS the status
        // strip is hidden. A null
        // status throws, because a switch on a String dereferences it.
        switch (searchresultdtl.status) {
            case "MKEI":
                holder.tv_status_color.setVisibility(View.VISIBLE);
                // The status strip colours are hex strings parsed by Color.parseColor on each
                // bind.
                holder.tv_status_color.setBackgroundColor(Color.parseColor("#996633"));
                break;
            case "MKWH":
                holder.tv_status_color.setVisibility(View.VISIBLE);
                holder.tv_status_color.setBackgroundColor(Color.parseColor("#cccc00"));
                break;
            case "MKIS":
                holder.tv_status_color.setVisibility(View.VISIBLE);
                holder.tv_status_color.setBackgroundColor(Color.parseColor("#c2244b"));
                break;
            case "MKOS":
            case "MKOS_IS":
                System.out.println("inisde pbb mkos");
                holder.tv_status_color.setVisibility(View.GONE);
                // This call uses no blend mode, so it applies the filter's default mode instead of
                // MULTIPLY.
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context, R.color.pbbIconColor));
                break;
            default:
                holder.tv_status_color.setVisibility(View.GONE);
                // This repeats the bidtype rule above using equalsIgnoreCase, so a recycled holder
                // gets the correct auction tint back after an MKOS row.
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context, "pbb".equalsIgnoreCase(searchresultdtl.bidtype) || "ks".equalsIgnoreCase(searchresultdtl.bidtype) ? R.color.specialAuctionTint : R.color.auctionTint), PorterDuff.Mode.MULTIPLY);
                break;
        }
        // Both titles are format strings from resources filled with model fields; tvId below uses
        // the total_value string with pktCode.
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

        // The image URL is built from loc. The placeholder and error drawable name is loc
        // lower-cased with '-' and ' ' changed to '_', so "A-B C" becomes "a_b_c". getIdentifier
        // returns 0 when no drawable has that name.
        Glide.with(context)
                .load(context.getString(R.string.location_img_url) + searchresultdtl.loc + ".PNG")
                .placeholder(context.getResources().getIdentifier(searchresultdtl.loc.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .error(context.getResources().getIdentifier(searchresultdtl.loc.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .into(holder.imgLoc);
        // The same pattern is used for lab, under image_base_url plus "lab/". Here the extension
        // is lower-case ".png", whereas loc uses ".PNG".
        Glide.with(context)
                .load(context.getString(R.string.image_base_url) + "lab/" + searchresultdtl.lab + ".png")
                .placeholder(context.getResources().getIdentifier(searchresultdtl.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .error(context.getResources().getIdentifier(searchresultdtl.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .into(holder.imgGia);

        // Each of the three icons is set in both branches, so a recycled holder never keeps the
        // previous item's filled or empty state.
        if (searchresultdtl.isCartSelected) {
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_fill));
        } else {
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_unfill));
        }
        if (searchresultdtl.isLikeSelected) {
            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_fill));
        } else {
            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_like));
        }
        if (searchresultdtl.isCheckedSelected) {
            holder.chkCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_cheked));
        } else {
            holder.chkCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox));
        }

    }


    @Override
    public int getItemCount() {
        return pktdtlList.size();
    }

    /**
     * Each callback receives the row's adapter position at the time of the click. onVideoClicked
     * gets true for the video icon and false for the lab image.
     */
    public interface OnItemClickListner {
        void onVideoClicked(int position, boolean isVideoClicked);

        void OnItemClick(int position);

        void AuctionClick(int position);

        void onLikeClickListner(int position);

        void onCartClicks(int position);

        void onCheckedClickListner(int position);
    }


    /**
     * The holder is a non-static inner class so it can reach the adapter's onItemClickListner.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {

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
        TextView tv_status_color;
        ImageView imgAuction;
        ImageView imgLike;
        ImageView imgDiamond;
        ImageView imgVideo;
        ImageView imgCart;
        CardView cardMain;
        CardView cardChild;
        LinearLayout lyTotal;
        ImageView chkCart;
        ImageView imgChecked;

        SearchResultViewHolder(View view) {
            super(view);
            // ButterKnife.bind finds the view binding class for this holder, then fills the fields
            // and attaches the click listeners. The Unbinder it returns is not kept.
            ButterKnife.bind(this, view);
        }

        // Click target for the views wired up in the generated view binding
        public void onViewClicked(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before a data change is laid out, and it is passed on as is. Ids with no
            // case below are ignored.
            switch (view.getId()) {
                case R.id.img_gia:
                    onItemClickListner.onVideoClicked(getAdapterPosition(), false);
                    break;
                case R.id.img_video:
                    onItemClickListner.onVideoClicked(getAdapterPosition(), true);
                    break;
                // The diamond icon maps to the general OnItemClick callback.
                case R.id.img_diamond:
                    onItemClickListner.OnItemClick(getAdapterPosition());
                    break;
                case R.id.img_auction:
                    onItemClickListner.AuctionClick(getAdapterPosition());
                    break;
                case R.id.img_like:
                    onItemClickListner.onLikeClickListner(getAdapterPosition());
                    break;
                case R.id.img_cart:
                    onItemClickListner.onCartClicks(getAdapterPosition());
                    break;
                case R.id.chk_cart:
                    onItemClickListner.onCheckedClickListner(getAdapterPosition());
                    break;
            }
        }
    }
}
