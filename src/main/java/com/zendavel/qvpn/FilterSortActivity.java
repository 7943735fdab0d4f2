/*
 * Shows a filter and sort screen whose state comes in and goes back as a FilterSortData parcel
 * under FilterSortData.PASS_DATA. createIntent packs the incoming data and a flag, and onCreate
 * reads both through initViews. onCreate then builds one checkbox row per active qid from
 * QidDbManager and attaches the switch listeners last. Checkbox, switch and sort-option clicks
 * update the fields, and the apply button returns them with RESULT_OK. The sort option is stored
 * as a SortOptions constant, and that constant is also the index of the matching view in
 * mTvSortOptions.
 */
package com.zendavel.qvpn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendavel.qvpn.core.ui.activity.CrossIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.view.typeface.FontUtils;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.manageqid.QidDbManager;
import com.zendavel.storage.database.tables.Qid;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class FilterSortActivity extends TopBarActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Boolean intent extra. When true, onCreate hides the whole group-by container; when false, it
     * hides the two latency sort options instead.
     */
    private static final String KEY_DISABLE_GROUP_BY = "key_disable_group_by";
    @BindView(R.id.filter_group_container)
    RelativeLayout mFilterGroupContainer;

    @BindView(R.id.ll_qids)
    LinearLayout mLlQids;

    @BindView(R.id.s_grp_by_user_id)
    Switch mSGrpByUsrId;

    @BindView(R.id.s_vpn_enable)
    Switch mSVpnEnabled;

    @BindView(R.id.view_hide_click)
    View mViewHideClick;

    @BindView(R.id.tv_sort_by_rec_conn)
    TextviewTF mTvSortByRecConn;

    @BindView(R.id.tv_sort_by_lat_lh)
    TextviewTF mTvSortByLatLh;

    @BindView(R.id.tv_sort_by_lat_hl)
    TextviewTF mTvSortByLatHl;
    /**
     * The order here must follow the SortOptions constants 0 to 4, because initViews picks the
     * ticked view with mTvSortOptions.get(selectedSortOption). For example, LATENCY_HIGH_TO_LOW =
     * 3 picks tv_sort_by_lat_hl.
     */
    @BindViews({R.id.tv_sort_by_name_az, R.id.tv_sort_by_name_za, R.id.tv_sort_by_lat_lh, R.id.tv_sort_by_lat_hl, R.id.tv_sort_by_rec_conn})
    List<TextviewTF> mTvSortOptions;

    private List<String> qidList;
    /**
     * Live list of ticked qids. The row checkbox listeners add to and remove from it, and
     * onViewClicked returns this same list object.
     */
    private List<String> selectedQidsGrpByOption;
    /**
     * Selection that came in with the intent. onCreate only reads it to pre-tick rows.
     */
    private List<String> lastSelectedGroupByQids;
    private boolean isVpnEnabled;
    private boolean isEnabledGroupByOption;

    //Default selected option from above tv
    private int selectedSortOption=0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_filter_sort);
        setLeftIcon(R.drawable.close_icon, CrossIconClickListener.newInstance(this));
        updateTitle(R.string.empty_text);
        if(getIntent().getBooleanExtra(KEY_DISABLE_GROUP_BY, false)) {
            mFilterGroupContainer.setVisibility(View.GONE);
        } else {
            mTvSortByLatHl.setVisibility(View.GONE);
            mTvSortByLatLh.setVisibility(View.GONE);
        }
        // Must run before the qid rows are built, because it resets qidList and
        // selectedQidsGrpByOption and loads the incoming state that the following lines read.
        initViews();
        RealmResults<Qid> realmResults = QidDbManager.getActiveQidsFromDb();

        qidList = QidDbManager.parseRealmResults(realmResults, qidList);
        // Runs before the switch listeners are attached, so setting the switches here does not
        // call onCheckedChanged.
        enableGrpByFilter(isEnabledGroupByOption);
        mSVpnEnabled.setChecked(isVpnEnabled);

        for(final String qid : qidList)
        {
            // Pre-ticked qids are also added to selectedQidsGrpByOption, so Apply returns them
            // even if the user never touches those rows.
            if(lastSelectedGroupByQids!=null && lastSelectedGroupByQids.contains(qid))
            {
                selectedQidsGrpByOption.add(qid);
                addQidToFilter(qid,true);
            }
            else
                addQidToFilter(qid,false);
        }

        mSGrpByUsrId.setOnCheckedChangeListener(this);
        mSVpnEnabled.setOnCheckedChangeListener(this);

    }

    private void initViews()
    {
        selectedQidsGrpByOption = new ArrayList<>();
        // Passing null still marks the overlay clickable, so while it is visible it takes the taps
        // meant for the qid rows below it.
        mViewHideClick.setOnClickListener(null);
        qidList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // With no parcel, the fields keep their defaults: sort option 0 (NAME_A_TO_Z), both
        // switches off and no pre-ticked qids.
        if(bundle!=null && bundle.getParcelable(FilterSortData.PASS_DATA)!=null)
        {
            FilterSortData filterSortData= bundle.getParcelable(FilterSortData.PASS_DATA);
            lastSelectedGroupByQids= filterSortData.getSelectedQidsGrpByOption();
            isEnabledGroupByOption = filterSortData.isEnabledGroupByOption();
            isVpnEnabled = filterSortData.isVpnEnabled();
            selectedSortOption = filterSortData.getSelectedSortOption();
        }

        // Ticks the stored option. The other options are never given a drawable at start-up, so
        // only this one shows the tick.
        TextView selSortTextView = mTvSortOptions.get(selectedSortOption);
        updateSortTextview(selSortTextView,R.drawable.tick,true);
    }


    /**
     * Inflates one row without a parent and adds it to mLlQids. Its checkbox keeps
     * selectedQidsGrpByOption in step with the tick.
     */
    private void addQidToFilter(final String qid, boolean isCBChecked) {
        View qidView = getLayoutInflater().inflate(R.layout.filter_sort_rv_row, null);
        TextView tvQid = qidView.findViewById(R.id.tv_qid);
        CheckBox cbQid = qidView.findViewById(R.id.cb_qid);

        tvQid.setText(qid);
        // Set before the listener is attached, so a pre-ticked qid is not added a second time on
        // top of the add in onCreate.
        cbQid.setChecked(isCBChecked);

        cbQid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    selectedQidsGrpByOption.add(qid);
                else
                    selectedQidsGrpByOption.remove(qid);
            }
        });
        mLlQids.addView(qidView);
    }

    /**
     * When disabled, dims the list to half alpha and shows the overlay so the rows cannot be
     * tapped. When enabled, it undoes both. It then syncs the switch; a CompoundButton only
     * notifies its listener when the state actually changes, so the call from onCheckedChanged
     * does not loop.
     */
    void enableGrpByFilter(boolean enable) {
        if(enable) {
            mLlQids.setAlpha(1.0f);
            mViewHideClick.setVisibility(View.GONE);
        }
        else {
            mLlQids.setAlpha(0.5f);
            mViewHideClick.setVisibility(View.VISIBLE);
        }

        mSGrpByUsrId.setChecked(enable);
    }
    @OnClick(R.id.btn_apply)
    public void onViewClicked()
    {
        Intent intent = new Intent();
        // Packs the live selection list, the sort option and both switch states into the result.
        FilterSortData filterSortData = FilterSortData.newBuilder().selectedQidsGrpByOption(selectedQidsGrpByOption)
                .selectedSortOption(selectedSortOption).isVpnEnabled(isVpnEnabled)
                .isEnabledGroupByOption(isEnabledGroupByOption).build();
        intent.putExtra(FilterSortData.PASS_DATA, filterSortData);
        setResult(RESULT_OK,intent);
        finish();
    }


    @OnClick({R.id.tv_sort_by_name_az, R.id.tv_sort_by_name_za, R.id.tv_sort_by_lat_lh, R.id.tv_sort_by_lat_hl, R.id.tv_sort_by_rec_conn})
    public void sortOptionsClicked(View view)
    {

            // Resets all five options to the unselected font with drawable resource 0, which
            // leaves no compound drawable. The next line then ticks the tapped one.
            ButterKnife.apply(mTvSortOptions, new SortOptionsCheckManager(), 0);
            updateSortTextview((TextView) view, R.drawable.tick, true);
            selectedSortOption = getSortOpnSelected(view.getId());
    }

    /**
     * Maps a clicked view id to its SortOptions constant. It returns -1 for an id not listed here.
     */
    private int getSortOpnSelected(int id) {
        int selectedSortOption = -1;

        switch (id) {
            case R.id.tv_sort_by_name_az:
                selectedSortOption = SortOptions.NAME_A_TO_Z;
                break;
            case R.id.tv_sort_by_name_za:
                selectedSortOption = SortOptions.NAME_Z_TO_A;
                break;
            case R.id.tv_sort_by_lat_lh:
                selectedSortOption = SortOptions.LATENCY_LOW_TO_HIGH;
                break;
            case R.id.tv_sort_by_lat_hl:
                selectedSortOption = SortOptions.LATENCY_HIGH_TO_LOW;
                break;
            case R.id.tv_sort_by_rec_conn:
                selectedSortOption = SortOptions.RECENTLY_CONNECTED;
                break;
            default:
                break;
        }

        return selectedSortOption;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView==mSGrpByUsrId)
            enableGrpByFilter(isEnabledGroupByOption = mSGrpByUsrId.isChecked());
        else if(buttonView == mSVpnEnabled)
            isVpnEnabled = mSVpnEnabled.isChecked();
    }


    /**
     * Applies FontUtils.getFont(1) when selected and getFont(0) otherwise, and sets the given
     * drawable as the right-hand compound drawable.
     */
    private void updateSortTextview(TextView sortOptionSelected, Integer drawable, boolean isSelected) {
        final Typeface tvFont;
        if (isSelected) {
            tvFont = FontUtils.getFont(1,this);
        } else {
            tvFont = FontUtils.getFont(0,this);
        }
        sortOptionSelected.setTypeface(tvFont);
        sortOptionSelected.setCompoundDrawablesWithIntrinsicBounds(0,0,drawable,0);
    }

    /**
     * ButterKnife.apply calls set once per view in mTvSortOptions, passing the same value, here
     * the drawable id.
     */
    private class SortOptionsCheckManager implements ButterKnife.Setter<TextView, Integer> {

        @Override
        public void set(@NonNull TextView sortOptionSelected, Integer value, int index) {
            updateSortTextview(sortOptionSelected, value, false);
        }
    }

    /***
     *
     * @param intentData getIntent() object
     */
    public static FilterSortData getFilterSortFromIntent(Intent intentData) {
        // Reads the parcel from the intent's extras, so the intent must carry extras.
        return intentData.getExtras().getParcelable(FilterSortData.PASS_DATA);
    }

    public static Intent createIntent(Context context, FilterSortData filterSortData) {
        // Uses false, so the group-by section is shown and the latency options are hidden.
        return FilterSortActivity.createIntent(context, filterSortData, false);
    }

    /***
     *
     * @param disableGroupBY If set to true, "Group by user" filter will disabled.
     */
    public static Intent createIntent(Context context, FilterSortData filterSortData, boolean disableGroupBY) {

        Intent intent = new Intent(context, FilterSortActivity.class);
        intent.putExtra(FilterSortData.PASS_DATA, filterSortData);
        intent.putExtra(KEY_DISABLE_GROUP_BY, disableGroupBY);
        return intent;
    }
}
