/*
 * Shows dashboard menu tiles, each with a title, a quantity, an icon loaded by Glide from a URL
 * built from the item key, and a countdown. Binding sets the countdown text once. When the item
 * has a colour, binding also tints the icon background and starts a java.util.Timer on the holder.
 * Every second that timer subtracts 1000 from the item's stored times and rewrites the text on the
 * UI thread. The timer changes the bean itself, so a later bind shows the time already counted
 * down; taps go to the listener with the position and bean.
 */
package com.example.student.kapugems.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.student.kapugems.R;
import com.example.student.kapugems.model.DashboardResponseModel;
import com.example.student.kapugems.utils.Globals;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DashboardMenuAdapter extends RecyclerView.Adapter<DashboardMenuAdapter.DashboardMenuViewHolder> {
    private DashboardMenuItemClickListener moDashboardMenuItemClickListener;
    private List<DashboardResponseModel.ResultBeanXX.DashboardDetailsBean> moDashboardDetailsBeans = new ArrayList<>();
    private Context moContext;

    public DashboardMenuAdapter(Context poContext, List<DashboardResponseModel.ResultBeanXX.DashboardDetailsBean> moDashboardDetailsBeans, DashboardMenuItemClickListener pListener) {
        this.moDashboardDetailsBeans = moDashboardDetailsBeans;
        this.moContext = poContext;
        this.moDashboardMenuItemClickListener = pListener;
    }

    @Override
    public DashboardMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View loView = LayoutInflater.from(moContext).inflate(R.layout.item_dashboard_menu, parent, false);
        return new DashboardMenuViewHolder(loView);

    }

    @Override
    public void onBindViewHolder(final DashboardMenuViewHolder holder, final int position) {

        final DashboardResponseModel.ResultBeanXX.DashboardDetailsBean loDashboardDetailsBean = moDashboardDetailsBeans.get(position);

        holder.tvDiamondType.setText(loDashboardDetailsBean.getPrint());
        holder.tvQty.setText(loDashboardDetailsBean.getResult().getQty());


        try {
            // A value that is not a number clears the timer text on this reused holder.
            if (Long.parseLong(loDashboardDetailsBean.getStart_date_time()) > 0 || Long.parseLong(loDashboardDetailsBean.getEnd_date_time()) > 0) {

                if (Long.parseLong(loDashboardDetailsBean.getStart_date_time()) < 0) {
                    holder.tvTimer.setText("End: " + Globals.getCountDown(loDashboardDetailsBean.getEnd_date_time()));
                } else {
                    holder.tvTimer.setText("Start:" + Globals.getCountDown(loDashboardDetailsBean.getStart_date_time()));
                }
            }
        } catch (NumberFormatException pEx) {
            holder.tvTimer.setText("");
        }
        String loIconName = loDashboardDetailsBean.getKey();
        // The string resource is a format string that takes the item key as its argument.
        String loImageUrl = moContext.getString(R.string.dashboard_image_url, loIconName);
        Glide.with(moContext).load(loImageUrl).into(holder.iv_menu_icon);
        holder.iv_menu_icon.setBackgroundResource(R.drawable.dashboard_image_background);
        // getCurrent returns the drawable in use if the background has states, and the cast
        // expects that drawable to be a GradientDrawable so it can be recoloured.
        GradientDrawable drawable = (GradientDrawable) holder.iv_menu_icon.getBackground().getCurrent();
        // The old timer is cancelled before the colour check, so a holder rebound to an item with
        // no colour has no countdown still running.
        if (holder.moTimer != null) {
            holder.moTimer.cancel();
            holder.moTimer = null;
        }
        if (loDashboardDetailsBean.getColor() != null) {
            drawable.setColor(Color.parseColor(loDashboardDetailsBean.getColor()));
            // Each bind cancels the holder's previous Timer first, so only one one-second
            // tick updates the text.
            setTimerForTextViewTImer(holder, loDashboardDetailsBean);
        }
        // The position passed to the listener is the one captured when this row was bound.
        holder.btnDashboardMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    moDashboardMenuItemClickListener.OnDashboardMenuItemClick(position, loDashboardDetailsBean);
                } catch (Exception pEx) {
                    pEx.printStackTrace();
                }
            }
        });
    }

    private void setTimerForTextViewTImer(final DashboardMenuViewHolder holder, final DashboardResponseModel.ResultBeanXX.DashboardDetailsBean loDashboardDetailsBean) {

        // Each Timer runs on its own background thread. It is stored on the holder so that the
        // next bind can cancel it. With an initial delay of 0, the first tick subtracts 1000 right
        // away.
        Timer time = new Timer();
        holder.moTimer = time;

        // Counts the start or end time down by one second every second
        time.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // With a context that is not an Activity, the timer keeps running but never
                // touches the text.
                if (moContext instanceof Activity) {
                    ((Activity) moContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // For start=3000 and end=9000, one tick gives start=2000 and
                                // end=8000 and shows "Start:". Once start is below zero, only end
                                // counts down, shown as "End:". When both reach zero or less,
                                // ticks change nothing.
                                if (Long.parseLong(loDashboardDetailsBean.getStart_date_time()) > 0 || Long.parseLong(loDashboardDetailsBean.getEnd_date_time()) > 0) {

                                    long timer;
                                    if (Long.parseLong(loDashboardDetailsBean.getStart_date_time()) < 0) {
                                        timer = Long.parseLong(loDashboardDetailsBean.getEnd_date_time()) - 1000;
                                        loDashboardDetailsBean.setEnd_date_time(String.valueOf(timer));
                                        holder.tvTimer.setText("End: " + Globals.getCountDown(loDashboardDetailsBean.getEnd_date_time()));
                                    } else {
                                        timer = Long.parseLong(loDashboardDetailsBean.getStart_date_time()) - 1000;
                                        loDashboardDetailsBean.setStart_date_time(String.valueOf(timer));
                                        loDashboardDetailsBean.setEnd_date_time(String.valueOf(Long.parseLong(loDashboardDetailsBean.getEnd_date_time()) - 1000));
                                        holder.tvTimer.setText("Start:" + Globals.getCountDown(loDashboardDetailsBean.getStart_date_time()));
                                    }
                                }
                            } catch (Exception e) {
                            }


                        }
                    });
                }
            }
        }, 0, 1000);
    }

    @Override
    public int getItemCount() {
        return moDashboardDetailsBeans.size();
    }

    public class DashboardMenuViewHolder extends RecyclerView.ViewHolder {
        Button btnDashboardMenu;
        ImageView iv_menu_icon;
        TextView tvQty, tvDiamondType, tvTimer;
        /**
         * The countdown timer now running for this holder, or null when none runs.
         */
        Timer moTimer;

        public DashboardMenuViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface DashboardMenuItemClickListener {
        void OnDashboardMenuItemClick(int position, DashboardResponseModel.ResultBeanXX.DashboardDetailsBean menuItemDetail);
    }
}
