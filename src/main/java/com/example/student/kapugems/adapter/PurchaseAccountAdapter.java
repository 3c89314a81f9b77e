/*
 * Shows a list of search-result records in a RecyclerView, one card per record, inflated from
 * search_result_item. doRefresh supplies the list and redraws it. onBindViewHolder fills the text
 * fields, chooses the price labels, loads the location and lab images with Glide, and sets the
 * cart and like icons from flags on the record. In the holder, taps on four images go to the
 * OnItemClickListner with the adapter position. Taps on the video and certificate images open a
 * web screen or an image screen, built from the base paths in imgdtl plus the record's own path.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.student.kapugems.R;
import com.example.student.kapugems.activity.DiamondImageActivity;
import com.example.student.kapugems.activity.DiamondWebActivity;
import com.example.student.kapugems.model.SearchResultModel;
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.Constants;
import com.example.student.kapugems.utils.Globals;
import com.example.student.kapugems.utils.Preferences;

import java.util.List;

public class PurchaseAccountAdapter extends RecyclerView.Adapter<PurchaseAccountAdapter.SearchResultViewHolder> {

    private Context context;
    /**
     * Holds the base paths for videos and certificate images. When it is null, the video and
     * certificate taps show the no-connection dialog instead of opening a screen.
     */
    private SearchResultModel.Imagedtl imgdtl;
    private OnItemClickListner onItemClickListner;
    private UserModel.Userdtl userdtl;
    private List<SearchResultModel.Searchresultdtl> pktdtlList;

    public PurchaseAccountAdapter(Context context, SearchResultModel.Imagedtl imgdtl, OnItemClickListner onItemClickListner, UserModel userdtl) {
        this.context = context;
        this.imgdtl = imgdtl;
        this.onItemClickListner = onItemClickListner;
        // The user details come from the data stored in Preferences, not from the constructor
        // argument. getUserData must return an object whose result is not null.
        this.userdtl = new Preferences(context).getUserData().result.userdtl;
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebinds every visible row. getItemCount and
     * onBindViewHolder read this list without a null check, so it has to be set before the
     * RecyclerView asks for items.
     */
    public void doRefresh(List<SearchResultModel.Searchresultdtl> pktdtlList) {
        this.pktdtlList = pktdtlList;
        notifyDataSetChanged();
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view to parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_result_item, parent, false);
        return new SearchResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        SearchResultModel.Searchresultdtl data = pktdtlList.get(position);

        // These are hidden on every bind, and nothing in this adapter makes them visible again, so
        // a recycled card never shows them.
        holder.imgAuction.setVisibility(View.GONE);
        holder.imgCart.setVisibility(View.GONE);
        holder.imgLike.setVisibility(View.GONE);

        // An exh_rte of exactly "1" selects the _doll labels. Any other value selects the _rs
        // labels for both the per-carat and total captions.
        if (data.exh_rte.equals("1")) {
            holder.tvLblCt.setText(context.getString(R.string.lbl_ct_doll));
            holder.tvLblTotal.setText(context.getString(R.string.lbl_total_doll));
        } else {
            holder.tvLblCt.setText(context.getString(R.string.lbl_ct_rs));
            holder.tvLblTotal.setText(context.getString(R.string.lbl_total_rs));
        }

        // The format strings fill their placeholders in argument order, for example ct, po and sy
        // for the cps line.
        holder.tvCpf.setText(context.getString(R.string.result_title_cps, data.ct, data.po, data.sy));
        holder.tvTitle.setText(context.getString(R.string.result_title, data.sh, data.crtwt, data.co, data.pu));
        holder.tvDep.setText(data.dp);
        holder.tvFlr.setText(data.fl);
        holder.tvDs.setText(data.quotDis);
        holder.tvMeas.setText(data.measurement);
        holder.tvTingle.setText(data.tinge);
        holder.tvTable.setText(data.tbl);
        holder.tvTotal.setText(data.quotAmount);
        holder.tvCt.setText(data.quot);
        holder.tvId.setText(context.getString(R.string.total_value, data.pktCode));
        // INVISIBLE rather than GONE keeps the space chk_cart takes in the layout, so the other
        // views stay where they are.
        holder.chk_cart.setVisibility(View.INVISIBLE);

        // The remote URL is location_img_url + loc + ".PNG". The placeholder and error image is a
        // local drawable named after loc, lowercased, with '-' and ' ' turned into '_' (for
        // example "Main-Office A" becomes main_office_a). getIdentifier returns 0 when no drawable
        // has that name.
        Glide.with(context)
                .load(context.getString(R.string.location_img_url) + data.loc + ".PNG")
                .placeholder(context.getResources().getIdentifier(data.loc.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .error(context.getResources().getIdentifier(data.loc.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .into(holder.imgLoc);

        // The lab image follows the same naming pattern, but under the "lab/" path with a
        // lowercase ".png" extension.
        Glide.with(context)
                .load(context.getString(R.string.image_base_url) + "lab/" + data.lab + ".png")
                .placeholder(context.getResources().getIdentifier(data.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .error(context.getResources().getIdentifier(data.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .into(holder.imgGia);


        // The icon is set on both branches of every bind, so a recycled card never keeps the
        // previous record's cart or like state.
        if (data.isCartSelected) {
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_fill));
        } else {
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_unfill));
        }

        if (data.isLikeSelected) {
            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_fill));
        } else {
            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_like));
        }

    }

    @Override
    public int getItemCount() {
        return pktdtlList.size();
    }

    /**
     * It is not a static class, so it can read context, imgdtl, the listener and pktdtlList from
     * the adapter directly.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_loc)
        ImageView imgLoc;
        @BindView(R.id.tv_lbl_ct)
        TextView tvLblCt;
        @BindView(R.id.tv_lbl_total)
        TextView tvLblTotal;
        @BindView(R.id.tv_cpf)
        TextView tvCpf;
        @BindView(R.id.tv_flr)
        TextView tvFlr;
        @BindView(R.id.tv_tingle)
        TextView tvTingle;
        @BindView(R.id.tv_meas)
        TextView tvMeas;
        @BindView(R.id.tv_dep)
        TextView tvDep;
        @BindView(R.id.tv_table)
        TextView tvTable;
        @BindView(R.id.tv_ct)
        TextView tvCt;
        @BindView(R.id.tv_ds)
        TextView tvDs;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_id)
        TextView tvId;
        @BindView(R.id.img_auction)
        ImageView imgAuction;
        @BindView(R.id.img_like)
        ImageView imgLike;
        @BindView(R.id.img_diamond)
        ImageView imgDiamond;
        @BindView(R.id.img_video)
        ImageView imgVideo;
        @BindView(R.id.img_cart)
        ImageView imgCart;
        @BindView(R.id.chk_cart)
        ImageView chk_cart;
        @BindView(R.id.img_gia)
        ImageView imgGia;
        @BindView(R.id.card_main)
        CardView cardMain;
        @BindView(R.id.card_child)
        CardView cardChild;
        @BindView(R.id.ly_total)
        LinearLayout lyTotal;

        SearchResultViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field and attaches the click listeners; this must run before
            // onBindViewHolder touches any of the fields.
            ButterKnife.bind(this, itemView);
        }

        /**
         * One handler covers all six image ids. Because of the GONE settings in onBindViewHolder,
         * only the diamond, video and certificate images can be tapped.
         */
        @OnClick({R.id.img_auction, R.id.img_like, R.id.img_diamond, R.id.img_video, R.id.img_cart, R.id.img_gia})
        public void onViewClicked(View view) {
            // Stays null for the cases that go to the listener. Only a video or certificate tap on
            // a valid position sets it, and only then is an activity started.
            Intent intenttemp = null;
            switch (view.getId()) {
                case R.id.img_auction:
                    // getAdapterPosition is passed on without a check, so listeners may receive
                    // RecyclerView.NO_POSITION (-1) while the item is being removed.
                    onItemClickListner.AuctionClick(getAdapterPosition());
                    break;
                case R.id.img_like:
                    onItemClickListner.onLikeClicks(getAdapterPosition());
                    break;
                case R.id.img_diamond:
                    onItemClickListner.OnItemClick(getAdapterPosition());
                    break;
                case R.id.img_video:
                    if (imgdtl == null) {
                        Globals.showNoConnectionDialog(context);
                    } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        intenttemp = new Intent(context, DiamondWebActivity.class);
                        // The web path is the base path plus the record's path, for example
                        // "base/" + "p12.mp4" gives "base/p12.mp4".
                        intenttemp.putExtra(Constants.DIAMOND_WEB_PATH, imgdtl != null ? imgdtl.videosUrl + pktdtlList.get(this.getAdapterPosition()).videosUrl : "");
                    }
                    break;
                case R.id.img_cart:
                    onItemClickListner.onCartClicks(getAdapterPosition());
                    break;
                case R.id.img_gia:
                    if (imgdtl == null) {
                        Globals.showNoConnectionDialog(context);
                    } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        intenttemp = new Intent(context, DiamondImageActivity.class);
                        intenttemp.putExtra(Constants.DIAMOND_IMAGE_PATH, imgdtl != null ? imgdtl.certImage + pktdtlList.get(this.getAdapterPosition()).certImage : "");
                        // The certificate file name is sent on its own as well as inside the full
                        // path, so the image screen gets both.
                        intenttemp.putExtra(Constants.DIAMOND_IMAGE_NAME, pktdtlList.get(this.getAdapterPosition()).certImage);

                    }
                    break;
            }
            if (intenttemp != null) {
                context.startActivity(intenttemp);
            }
        }
    }

    /**
     * Every callback takes an adapter position, and any of them may receive NO_POSITION.
     */
    public interface OnItemClickListner {
        void OnItemClick(int pos);

        void onCartClicks(int pos);

        void onLikeClicks(int pos);

        void AuctionClick(int pos);
    }
}
