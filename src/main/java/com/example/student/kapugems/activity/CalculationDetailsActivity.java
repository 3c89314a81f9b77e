/*
 * Shows a full-screen breakdown of a loyalty calculation that the launching intent passes as a
 * serializable under "loyaltyModel". onCreate inflates the layout, binds the view fields and
 * stretches the window, then init() reads the extra, sets up the toolbar and calls setData() only
 * when a model arrived. setData() hides the rows that don't apply, restripes the remaining total
 * rows so their background colours still alternate, and fills every text view from the model's
 * result. Tapping the close image reaches onViewClicked(), which finishes the activity.
 */
package com.example.student.kapugems.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.student.kapugems.R;
import com.example.student.kapugems.model.LoadLoylatyModel;
import com.example.student.kapugems.utils.Globals;

public class CalculationDetailsActivity extends AppCompatActivity {
    /**
     * These fields are package-private because CalculationDetailsActivity_ViewBinding, in the same
     * package, assigns and clears them directly.
     */
    ImageView imgClose;
    TextView tvPcs;
    TextView tvCts;
    TextView tvAvgDisc;
    TextView tvAvgPrice;
    TextView tvTotalAmount;
    TextView tvLoyaltyLevel;
    TextView tvLoyalDisc;
    TextView tvMemberDisc;
    TextView tvFinalDisc;
    TextView tvFinalAvg;
    Toolbar toolbar;
    TextView tvFinalAmount;
    TextView tvDiffToNextLevel;
    LinearLayout lyLoyalLevel;
    LinearLayout lyLoyalDisc;
    LinearLayout lyMemberDesc;
    LinearLayout diffToNext;
    LinearLayout lyFinalDisc;
    LinearLayout lyFinalAvg;
    LinearLayout lyFinalAmount;

    /**
     * Stays null when the intent has no extras or no "loyaltyModel" entry. The screen then shows
     * only the layout's default text.
     */
    private LoadLoylatyModel loadLoylatyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_calculation_dialog);
        // Must come after setContentView, since the binding searches the window's decor view for
        // the layout's ids.
        ButterKnife.bind(this);
        // Forces the window to fill the screen in both directions, whatever size the activity's
        // theme would otherwise give it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        init();
    }

    private void init() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            loadLoylatyModel = (LoadLoylatyModel) mBundle.getSerializable("loyaltyModel");
        }
        // Installs the bound toolbar as the action bar and blanks its title, so the toolbar shows
        // no title text.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        if (loadLoylatyModel != null) {
            setData();
        }
    }

    private void setData() {
        LoadLoylatyModel.Result result = loadLoylatyModel.result;
        // A negative loyalty percentage hides the loyalty level, loyalty discount and
        // difference-to-next-level rows. A value of exactly 0 keeps them visible.
        if (Globals.getDoubleValue(result.loyaltypct)< 0.0) {
            lyLoyalLevel.setVisibility(View.GONE);
            lyLoyalDisc.setVisibility(View.GONE);
            diffToNext.setVisibility(View.GONE);
        }
        // The member-discount row is hidden when the discount is zero or negative. For example,
        // "0" hides it and "2.5" keeps it.
        if (Globals.getDoubleValue(result.lmemberdiscount)<=0.0){
            lyMemberDesc.setVisibility(View.GONE);
        }

        // Recolours the final rows so the stripes still alternate after rows are hidden. With
        // loyaltypct -1 and lmemberdiscount "0", the first branch makes final discount white,
        // final average grey and final amount white. With loyaltypct 5 and "0", the second branch
        // does the same and also turns diffToNext grey.
        if (Globals.getDoubleValue(result.loyaltypct)< 0.0 && Globals.getDoubleValue(result.lmemberdiscount)<=0.0) {
            lyFinalDisc.setBackgroundColor(getResources().getColor(R.color.white_color));
            lyFinalAvg.setBackgroundColor(getResources().getColor(R.color.detailItemBackground));
            lyFinalAmount.setBackgroundColor(getResources().getColor(R.color.white_color));
        }else if (Globals.getDoubleValue(result.lmemberdiscount)<=0.0){
            lyFinalDisc.setBackgroundColor(getResources().getColor(R.color.white_color));
            lyFinalAvg.setBackgroundColor(getResources().getColor(R.color.detailItemBackground));
            lyFinalAmount.setBackgroundColor(getResources().getColor(R.color.white_color));
            diffToNext.setBackgroundColor(getResources().getColor(R.color.detailItemBackground));
        }
        // Piece count is shown as received, while every other number passes through
        // Globals.getDoubleStringValue for display.
        tvPcs.setText(result.pcs);
        tvCts.setText(Globals.getDoubleStringValue(result.cts));
        tvAvgDisc.setText(Globals.getDoubleStringValue(result.avgDisc));
        tvAvgPrice.setText(Globals.getDoubleStringValue(result.avgPrice));
        tvTotalAmount.setText(Globals.getDoubleStringValue(result.totalAmt));
        tvLoyaltyLevel.setText(result.loyaltyctg);
        tvLoyalDisc.setText(Globals.getDoubleStringValue(result.loyaltypct));
        tvMemberDisc.setText(Globals.getDoubleStringValue(result.lmemberdiscount));
        tvFinalDisc.setText(Globals.getDoubleStringValue(result.finalDisc));
        tvFinalAvg.setText(Globals.getDoubleStringValue(result.finalAvg));
        tvFinalAmount.setText(Globals.getDoubleStringValue(result.finalvlu));
        tvDiffToNextLevel.setText(Globals.getDoubleStringValue(result.ldiff));
    }

    /**
     * Takes no View because the binding calls it with no arguments, and only the close image is
     * wired to it.
     */
    public void onViewClicked() {
        finish();
    }
}
