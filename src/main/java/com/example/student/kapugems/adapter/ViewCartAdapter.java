/*
 * Shows a list of SearchResultModel.Searchresultdtl rows in a RecyclerView, one search_result_item
 * card per row. doRefresh swaps in a list and redraws every row. onBindViewHolder fills the text
 * fields, loads the location and lab images with Glide, and picks the cart, checkbox and
 * status-strip looks from each row's fields. SearchResultViewHolder.onViewClicked routes clicks on
 * five icons to the OnItemClickListner given to the constructor, passing the row's adapter
 * position. Selection lives in each row's isCartSelected and isCheckedSelected, so a change shows
 * on screen only after that row is bound again.
 */
package com.example.student.kapugems.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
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
import com.example.student.kapugems.model.SearchResultModel;

import java.util.List;

public class ViewCartAdapter extends RecyclerView.Adapter<ViewCartAdapter.SearchResultViewHolder> {

    /**
     * Null until doRefresh is first called. getItemCount and onBindViewHolder read it without a
     * check, so doRefresh must run before the RecyclerView lays out.
     */
    private List<SearchResultModel.Searchresultdtl> pktdtlList;
    private Context context;
    private SearchResultModel.Imagedtl imgdtl;
    /**
     * Every holder reaches this listener through the inner class's link to this adapter.
     */
    private OnItemClickListner onItemClickListner;

    public ViewCartAdapter(Context context, SearchResultModel.Imagedtl imagedtl, OnItemClickListner onItemClickListner) {
        this.context = context;
        this.imgdtl = imagedtl;
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it appear only after another
     * notify call. notifyDataSetChanged rebinds all visible rows.
     */
    public void doRefresh(List<SearchResultModel.Searchresultdtl> pktdtlList) {
        this.pktdtlList = pktdtlList;
        notifyDataSetChanged();
    }

    void setCheckedAll(boolean isSelected) {
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row take its layout params from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        SearchResultModel.Searchresultdtl searchresultdtl = pktdtlList.get(position);
        // Visibility is set on every bind, not only at creation, because recycled holders would
        // otherwise keep a previous row's state.
        holder.imgAuction.setVisibility(View.GONE);
        holder.imgLike.setVisibility(View.GONE);
        holder.imgCart.setVisibility(View.VISIBLE);

        holder.chkCart.setVisibility(View.VISIBLE);
        if (searchresultdtl.isCheckedSelected)
            holder.chkCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_cheked));
        else
            holder.chkCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox));


        // result_title_cps and result_title are format strings whose placeholders take these
        // fields in the order passed, so reordering the arguments changes the text.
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
        // The placeholder and error drawable name is loc lowercased with hyphens and spaces turned
        // into underscores. For example "Ab-Cd X" becomes "ab_cd_x". getIdentifier returns 0 when
        // no such drawable exists. loc must be non-null because toLowerCase is called on it.
        Glide.with(context).load(context.getString(R.string.location_img_url) + searchresultdtl.loc + ".PNG")
                .placeholder(context.getResources().getIdentifier(searchresultdtl.loc.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .error(context.getResources().getIdentifier(searchresultdtl.loc.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName())).into(holder.imgLoc);
        // Uses the same name lookup as for loc, but the URL adds a lab/ path and a lowercase .png
        // suffix. lab must be non-null.
        Glide.with(context).load(context.getString(R.string.image_base_url) + "lab/" + searchresultdtl.lab + ".png")
                .placeholder(context.getResources().getIdentifier(searchresultdtl.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .error(context.getResources().getIdentifier(searchresultdtl.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName())).into(holder.imgGia);
        if (searchresultdtl.isCartSelected)
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_fill));
        else
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_unfill));

        // A switch on a null status throws NullPointerException. The string cases match exactly,
        // including case.
        switch (searchresultdtl.status) {
            // Only MKWH, MKEI and MKIS show the strip, each with a fixed background colour. Every
            // branch sets the strip's visibility, so a recycled holder never keeps an old strip.
            case "MKWH":
                holder.tv_status_color.setVisibility(View.VISIBLE);
                holder.tv_status_color.setBackgroundColor(Color.parseColor("#cccc00"));
                break;
            case "MKEI":
                holder.tv_status_color.setVisibility(View.VISIBLE);
                holder.tv_status_color.setBackgroundColor(Color.parseColor("#996633"));
                break;
            // Hides the colour strip and sets the auction icon tint.
            case "MKOS_IS":
            case "MKOS":
                System.out.println("inisde pbb mkos");
                holder.tv_status_color.setVisibility(View.GONE);
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context, R.color.pbbIconColor));
                break;
            case "MKIS":
                holder.tv_status_color.setVisibility(View.VISIBLE);
                holder.tv_status_color.setBackgroundColor(Color.parseColor("#c2244b"));
                break;

            // Any status not listed hides the strip and applies the appIconHexa tint instead of
            // pbbIconColor.
            default:
                holder.tv_status_color.setVisibility(View.GONE);
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context, R.color.appIconHexa));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return pktdtlList.size();
    }

    /**
     * Each callback receives getAdapterPosition(). That value is RecyclerView.NO_POSITION (-1)
     * when the row was removed, or when the data changed and layout has not run yet.
     */
    public interface OnItemClickListner {

        void OnItemClick(int position);

        /**
         * isVideo is true for the video icon and false for the img_gia icon, so one callback
         * serves both.
         */
        void onVideoClicked(int position, boolean isVideo);

        void onCheckBoxClicks(int position);

        void onCartClicks(int position);
    }

    /**
     * Not static, so each holder can reach the adapter's onItemClickListner. ButterKnife.bind
     * fills the annotated fields and wires the clicks through the class named after this one plus
     * _ViewBinding.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_gia)
        ImageView imgGia;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_loc)
        ImageView imgLoc;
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
        @BindView(R.id.tv_status_color)
        TextView tv_status_color;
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
        @BindView(R.id.card_main)
        CardView cardMain;
        @BindView(R.id.card_child)
        CardView cardChild;
        @BindView(R.id.ly_total)
        LinearLayout lyTotal;
        @BindView(R.id.chk_cart)
        ImageView chkCart;

        SearchResultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Dispatches by view id: the diamond goes to OnItemClick, the video and img_gia icons go
         * to onVideoClicked, the cart icon goes to onCartClicks and the checkbox image goes to
         * onCheckBoxClicks. Any other id does nothing.
         */
        @OnClick({R.id.img_diamond, R.id.img_video, R.id.img_cart, R.id.chk_cart, R.id.img_gia})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.img_diamond:
                    onItemClickListner.OnItemClick(getAdapterPosition());
                    break;
                case R.id.img_video:
                    onItemClickListner.onVideoClicked(getAdapterPosition(), true);
                    break;
                case R.id.img_gia:
                    onItemClickListner.onVideoClicked(getAdapterPosition(), false);
                    break;
                case R.id.img_cart:
                    onItemClickListner.onCartClicks(getAdapterPosition());
                    break;
                case R.id.chk_cart:
                    onItemClickListner.onCheckBoxClicks(getAdapterPosition());
                    break;
            }
        }
    }
}
