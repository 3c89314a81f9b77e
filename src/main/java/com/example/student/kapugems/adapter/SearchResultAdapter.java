/*
 * Supplies a RecyclerView with search-result rows taken from a list of
 * SearchResultModel.Searchresultdtl given through doRefresh, each drawn with the
 * search_result_item layout. onBindViewHolder maps one record onto a holder: cart or auction icon,
 * currency labels, text fields, location and lab images loaded by Glide, checkbox, cart and like
 * drawables, and a colored status strip. Icon clicks reach the holder's onViewClicked, which turns
 * the view id into a call on the OnItemClickListner given at construction, passing the row's
 * adapter position. Selection flags live on the records, not in the adapter, so changed flags
 * appear only after doRefresh or a notify call.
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
import com.example.student.kapugems.model.UserModel;
import com.example.student.kapugems.utils.Preferences;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private Context context;
    /**
     * Null until the first doRefresh, and getItemCount reports 0 until then. The list is held by
     * reference.
     */
    private List<SearchResultModel.Searchresultdtl> pktdtlList;
    private UserModel.Userdtl userdtl;
    private  Boolean isFromPbb;

    private SearchResultModel.Imagedtl imgdtl;

    /**
     * Each callback receives getAdapterPosition(), which can be RecyclerView.NO_POSITION (-1)
     * while a row is being removed or before layout catches up with a data change. onViewClicked
     * passes that value on unchanged.
     */
    public interface OnItemClickListner {
        void OnItemClick(int position);

        void AuctionClick(int position);

        void onLikeClicks(int position);

        void onCartClicks(int position);

        /**
         * isVideo is true for the img_video icon and false for the img_gia icon, so one callback
         * serves both.
         */
        void onVideoClicked(int position, boolean isVideo);
        void onCheckBoxClicks(int position);
    }

    private OnItemClickListner onItemClickListner;


    /**
     * userdtl is filled only when context is non-null. In that case Preferences.getUserData() must
     * return a model whose result is non-null, or the field access throws.
     */
    public SearchResultAdapter(Context context, SearchResultModel.Imagedtl imgdtl, OnItemClickListner onItemClickListner) {
        this.context = context;
        this.imgdtl = imgdtl;
        this.onItemClickListner = onItemClickListner;
        if (context != null) {
            Preferences preferences = new Preferences(context);
            UserModel userModel = preferences.getUserData();
            this.userdtl = userModel.result.userdtl;
        }
    }

    /**
     * Replaces the whole list and redraws every row. Passing null shows an empty list, because
     * getItemCount then returns 0.
     */
    public void doRefresh(List<SearchResultModel.Searchresultdtl> pktdtlList) {
        this.pktdtlList = pktdtlList;
        notifyDataSetChanged();
    }


    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself. The
        // parent is still passed so the XML layout params are applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent, false);

        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        // Holders are reused, so each visibility, drawable and tint below is assigned on every
        // path. Otherwise a row would keep the previous record's state.
        final SearchResultModel.Searchresultdtl searchresultdtl = pktdtlList.get(position);

        //Show cart icon for bkt, auction icon otherwise
        if(searchresultdtl.transactiontype.equals("bkt")){
            holder.imgAuction.setVisibility(View.GONE);
            holder.imgCart.setVisibility(View.VISIBLE);
        } else {// set Auction icon
            holder.imgAuction.setVisibility(View.VISIBLE);
            holder.imgCart.setVisibility(View.GONE);
            // bidtype must be non-null here. This tint is replaced further down, where the final
            // auction tint is chosen from status and bid type.
            if(searchresultdtl.bidtype.toLowerCase().equals("ks")){
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context,R.color.specialAuctionTint), PorterDuff.Mode.MULTIPLY);
            }else{
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context, R.color.auctionTint), PorterDuff.Mode.MULTIPLY);
            }

        }

        // exh_rte "1" picks the _doll label strings. Any other value, for example "1.0", picks the
        // _rs ones.
        if (searchresultdtl.exh_rte.equals("1")) {
            holder.tvLblCt.setText(context.getString(R.string.lbl_ct_doll));
            holder.tvLblTotal.setText(context.getString(R.string.lbl_total_doll));
        } else {
            holder.tvLblCt.setText(context.getString(R.string.lbl_ct_rs));
            holder.tvLblTotal.setText(context.getString(R.string.lbl_total_rs));

        }
        //set data into holder
        //Size,Shap,Color/Clarity
        holder.tvTitle.setText(context.getString(R.string.result_title, searchresultdtl.sh, searchresultdtl.crtwt, searchresultdtl.co, searchresultdtl.pu));
        //Title/po/Seive size
        holder.tvCpf.setText(context.getString(R.string.result_title_cps, searchresultdtl.ct, searchresultdtl.po, searchresultdtl.sy));
        // These fields are shown exactly as received, with no formatting.
        holder.tvDep.setText(searchresultdtl.dp);
        holder.tvFlr.setText(searchresultdtl.fl);
        holder.tvDs.setText(searchresultdtl.quotDis);
        holder.tvMeas.setText(searchresultdtl.measurement);
        holder.tvTingle.setText(searchresultdtl.tinge);
        holder.tvTable.setText(searchresultdtl.tbl);
        holder.tvTotal.setText(searchresultdtl.quotAmount);
        holder.tvCt.setText(searchresultdtl.quot);
        // tvId shows pktCode through the total_value format string.
        holder.tvId.setText(context.getString(R.string.total_value, searchresultdtl.pktCode));

        // Location icon: a remote PNG named after loc, with a local drawable as both placeholder
        // and error image. The drawable name is loc lower-cased with '-' and ' ' replaced by '_',
        // so "AB-1 X" becomes "ab_1_x". getIdentifier returns 0 when no such drawable exists. loc
        // must be non-null.
        Glide.with(context).
                load(context.getString(R.string.location_img_url) + searchresultdtl.loc + ".PNG")
                .placeholder(
                        context.getResources().getIdentifier(searchresultdtl.loc.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .error(
                        context.getResources().getIdentifier(searchresultdtl.loc.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName())).into(holder.imgLoc);

        // The lab badge is loaded the same way from the "lab/" path under image_base_url. Note the
        // lower-case ".png" here versus ".PNG" for the location image. lab must be non-null.
        Glide.with(context).
                load(context.getString(R.string.image_base_url) + "lab/" + searchresultdtl.lab + ".png")
                .placeholder(
                        context.getResources().getIdentifier(searchresultdtl.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName()))
                .error(
                        context.getResources().getIdentifier(searchresultdtl.lab.toLowerCase().replace("-", "_").replace(" ", "_"), "drawable", context.getPackageName())).into(holder.imgGia);


        // The three flags are only read here. Their changes come from the records themselves.
        if(searchresultdtl.isCheckedSelected){
            holder.chkCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_cheked));
        }else{
            holder.chkCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox));
        }

        if(searchresultdtl.isCartSelected){
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_fill));
        }else{
            holder.imgCart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cart_unfill));
        }

        if(searchresultdtl.isLikeSelected){
            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_fill));
        }else{
            holder.imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_like));
        }

        System.out.println("status is "+ searchresultdtl.status);
        // A switch on a null String throws NullPointerException, so status must be non-null. MKIS,
        // MKEI and MKWH show the strip in a fixed color; every other status hides it.
        switch (searchresultdtl.status){
            case "MKIS":
                holder.tv_status_color.setVisibility(View.VISIBLE);
                holder.tv_status_color.setBackgroundColor(Color.parseColor("#c2244b"));
                break;
            case "MKEI":
                holder.tv_status_color.setVisibility(View.VISIBLE);
                holder.tv_status_color.setBackgroundColor(Color.parseColor("#996633"));
                break;

            //========pbb=============
            case "MKOS":
            // These statuses show no strip, so it is hidden here because holders are recycled.
            case "MKOS_IS":
                System.out.println("inisde pbb mkos");
                holder.tv_status_color.setVisibility(View.GONE);
                // This filter and the one in the default branch are replaced by the tint chosen
                // after the switch.
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context, R.color.pbbIconColor));
                break;

            //==========Wherehouse=========
            case "MKWH":
                holder.tv_status_color.setVisibility(View.VISIBLE);
                holder.tv_status_color.setBackgroundColor(Color.parseColor("#cccc00"));
                break;
            // Any status not listed above hides the strip.
            default:
                holder.tv_status_color.setVisibility(View.GONE);
                holder.imgAuction.setColorFilter(ContextCompat.getColor(context, R.color.appIconHexa));
                break;
        }
        //========Auction icon tint: pbb color for MKOS/MKOS_IS, the bid type's tint otherwise=========
        if(!(searchresultdtl.status.equals("MKOS_IS")||searchresultdtl.status.equals("MKOS"))) {
            // Final auction tint. For example, status "MKIS" with bidtype "KS" matches
            // equalsIgnoreCase and gets specialAuctionTint with MULTIPLY. equalsIgnoreCase also
            // returns false for a null bidtype instead of throwing. The filter is applied even
            // when the icon is GONE.
            holder.imgAuction.setColorFilter(ContextCompat.getColor(context, "ks".equalsIgnoreCase(searchresultdtl.bidtype) ? R.color.specialAuctionTint : R.color.auctionTint), PorterDuff.Mode.MULTIPLY);
        } else {
            System.out.println("inisde pbb mkos");
            // The single-argument setColorFilter uses PorterDuff SRC_ATOP, unlike the MULTIPLY
            // mode used above.
            holder.imgAuction.setColorFilter(ContextCompat.getColor(context, R.color.pbbIconColor));
        }


    }

    @Override
    public int getItemCount() {
        // pktdtlList is null before the first doRefresh.
        if (pktdtlList == null) {
            return 0;
        }
        System.out.println("list size " + pktdtlList.size());
        return pktdtlList.size();
    }

    /**
     * A non-static inner class, so onViewClicked can reach the adapter's onItemClickListner.
     * ButterKnife.bind fills the package-visible fields below through the matching _ViewBinding
     * class.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {

        ImageView imgGia;
        TextView tvTitle;
        ImageView imgLoc;
        TextView tvLblCt;
        TextView tvLblTotal;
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

        SearchResultViewHolder(View itemView) {
            super(itemView);
            // After this call every view field is non-null until that binding's unbind runs. The
            // returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
            System.out.println("is from pbb " + String.valueOf(isFromPbb));

        }

        /**
         * Called by the binding's debouncing listeners for seven views, and dispatches on view id.
         * For example, tapping img_video in row 3 calls onVideoClicked(3, true), and img_gia calls
         * onVideoClicked(3, false). Any other id does nothing.
         */
        public void onViewClicked(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.img_gia:
                    onItemClickListner.onVideoClicked(getAdapterPosition(), false);
                    break;
                case R.id.img_auction:
                    System.out.println("image auction clicked");
                    onItemClickListner.AuctionClick(getAdapterPosition());
                    break;
                case R.id.img_like:
                    System.out.println("image img_like clicked");
                    onItemClickListner.onLikeClicks(getAdapterPosition());
                    break;
                case R.id.img_diamond:
                    System.out.println("image img_diamond clicked");
                    onItemClickListner.OnItemClick(getAdapterPosition());
                    break;
                case R.id.img_video:
                    System.out.println("image img_video clicked");
                    onItemClickListner.onVideoClicked(getAdapterPosition(), true);
                    break;
                case R.id.img_cart:
                    System.out.println("image img_cart clicked");
                    onItemClickListner.onCartClicks(getAdapterPosition());
                    break;
                // chk_cart goes to onCheckBoxClicks, separate from img_cart's onCartClicks.
                case R.id.chk_cart:
                    System.out.println("image img_cart clicked");
                    onItemClickListner.onCheckBoxClicks(getAdapterPosition());
                    break;
            }
        }
    }
}
