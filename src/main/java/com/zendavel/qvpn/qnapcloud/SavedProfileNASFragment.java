/*
 * Shows the saved NAS profiles from a Realm query in a RecyclerView, with live search, a sort
 * screen and coach marks that are shown once on their own and again from the help menu item.
 * Search text (mSearchString) and the sort choice (mFilterSortFromIntent) are the shared state;
 * every change to either goes through updateResults. updateResults detaches the old change
 * listener, requeries through FilterAndSortHelper, attaches a new listener and redraws the list.
 * Later database changes redraw through NewNasRealmChangeListener. Row actions edit or remove the
 * chosen NAS or open the dashboard for it by its NAS id.
 */
package com.zendavel.qvpn.qnapcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.FilterSortActivity;
import com.zendavel.qvpn.FilterSortData;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.coach_marks.QvpnDeviceClientCoachMarksActivity;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.core.adapter.ListErrorModel;
import com.zendavel.qvpn.core.ui.activity.SideMenuActivity;
import com.zendavel.qvpn.core.ui.activity.TopbarUtility;
import com.zendavel.qvpn.core.ui.fragment.BaseFragment;
import com.zendavel.qvpn.core.ui.view.typeface.ButtonTF;
import com.zendavel.qvpn.dashboard.DashboardActivity;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.nas.NasDbModelToModelViewListConverter;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nas.NasRowItemViewModel;
import com.zendavel.qvpn.nas.NasViewOptions;
import com.zendavel.qvpn.nassetup.NasSetupActivity;
import com.zendavel.qvpn.utils.ScreenUtils;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

public class SavedProfileNASFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    private static final int REQ_CODE_QNAP_IMPORT = 123;
    /**
     * Request codes that onActivityResult matches to tell the sort screen's result from the coach
     * marks' result.
     */
    private static final int SORT_RESPONSE = 124;
    private static final int COACH_MARKS_REQUEST = 125;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_filter)
    ButtonTF mBtnFilter;

    /**
     * Search text passed with the sort choice to every requery; each menu rebuild resets it to
     * null.
     */
    private String mSearchString;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Live query results and their listener are replaced together in updateResults, which detaches
     * the old listener first, so at most one listener from this fragment is attached.
     */
    private RealmResults<NasEntry> realmResults;
    private NewNasRealmChangeListener mChangeListener;
    /**
     * Null until the sort screen returns OK; it is used for each query and is sent back to
     * FilterSortActivity as the current choice.
     */
    private FilterSortData mFilterSortFromIntent;
    private boolean isCoachMarkVisibleOnce;

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.layout_qvpn_cloud_devices_recycler_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // Must run after setupRecyclerView, because updateResults draws into mAdapter.
        setupRealmQuery();
        setHasOptionsMenu(true);
        mBtnFilter.setText(R.string.sort_only_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the menu reruns onCreateOptionsMenu and onPrepareOptionsMenu, so each resume
        // resets the search and checks the coach-mark preference again.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu so that only this fragment's items are shown.
        menu.clear();
        inflater.inflate(R.menu.saved_devices_fragment, menu);
        TopbarUtility.setupSearchMenu(mActivity, menu, this);
        // Clears the search to match the newly created search view and requeries with only the
        // sort choice applied.
        onQueryTextSubmit(null);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        isCoachMarkVisibleOnce = SharedPrefManager.getPreferenceValue(getActivity(), "PREFERENCE_COACH_MARKS_NAS_LIST_SAVED_PROFILE", false);
        if (!isCoachMarkVisibleOnce) {
            // Launches later on the UI thread's queue, after menu preparation finishes; the
            // preference is set only when the task runs, and later preparations then skip this
            // block.
            mBtnFilter.post(new Runnable() {
                @Override
                public void run() {
                    launchCoachMarks();
                    SharedPrefManager.setPreferenceValue(mContext, "PREFERENCE_COACH_MARKS_NAS_LIST_SAVED_PROFILE", true);
                }
            });
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_item_help) {
            launchCoachMarks();
        }
        return super.onOptionsItemSelected(item);
    }

    void launchCoachMarks() {
        Intent intent = new Intent(getActivity(), QvpnDeviceClientCoachMarksActivity.class);
        intent.putExtra("tab", 0);
        putExtrasInIntent(intent);
        startActivityForResult(intent, COACH_MARKS_REQUEST);
    }

    private void putExtrasInIntent(Intent intent) {
        int[] navigationIconXY = computeXYForNavigationDrawer();
        intent.putExtra("navigationIconX", navigationIconXY[0]);
        intent.putExtra("navigationIconY", navigationIconXY[1]);
    }

    /**
     * Fills xy with the icon's top-left corner in window coordinates. The cast needs the host
     * activity to be a SideMenuActivity, or it throws ClassCastException.
     */
    private int[] computeXYForNavigationDrawer() {
        ImageView mNavigationIcon = ((SideMenuActivity) mActivity).getNavigationDrawerIcon();
        int[] xy = new int[2];
        mNavigationIcon.getLocationInWindow(xy);
        return xy;
    }


    private void setupRealmQuery() {
        updateResults();
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecorator(mContext, R.dimen.nas_list_divider));
        mAdapter = new BaseRecyclerAdapter();
        mAdapter.registerViewManager(NasRowItemViewModel.class, new ImportDevicesQnapNasViewManager(new
                NasViewListener(mAdapter)));
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchString = query;
        ScreenUtils.hideKeyboard(getActivity());
        updateResults();
        // Returning false leaves the submit to the SearchView's default handling.
        return false;
    }

    private void updateResults() {
        // The old results must be detached before they are replaced, or they would keep redrawing
        // the list with the previous query.
        removeChangeListener();
        realmResults = FilterAndSortHelper.updateRealmResults(mFilterSortFromIntent, mSearchString, false, true);
        mChangeListener = new NewNasRealmChangeListener();
        realmResults.addChangeListener(mChangeListener);
        showNasDataInRecyclerView(realmResults);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mSearchString = newText;
        // Every keystroke runs a fresh query, not just a submit.
        updateResults();
        return false;
    }

    private void showNasDataInRecyclerView(NasEntry[] nasArray) {

        List<NasRowItemViewModel> nasRowItemViewModels = new NasDbModelToModelViewListConverter()
                .convert(nasArray);
        // A null or empty array shows the no-saved-profile message instead of rows; in both cases
        // notifyDataSetChanged redraws the list.
        if (nasArray == null || nasArray.length == 0) {
            mAdapter.showError(ListErrorModel.newInstanceWithDefaultIcon(R.string.error_msg_no_nas_to_show_saved_profile, false, false));
        } else {
            mAdapter.set(nasRowItemViewModels);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showNasDataInRecyclerView(RealmResults<NasEntry> nasEntries) {
        // Copies the live results into an array that matches their current size.
        showNasDataInRecyclerView(nasEntries.toArray(new NasEntry[nasEntries.size()]));
    }

    @Override
    public void onDestroyView() {
        // Stops Realm from calling back into the adapter once the view is gone.
        removeChangeListener();
        super.onDestroyView();
    }

    private void removeChangeListener() {
        // Both stay null until the first updateResults, so an early call does nothing.
        if (realmResults != null && mChangeListener != null) {
            realmResults.removeChangeListener(mChangeListener);
        }
    }

    @OnClick(R.id.btn_filter)
    void filterClick() {
        Intent intent = FilterSortActivity.createIntent(mContext, mFilterSortFromIntent, true);
        startActivityForResult(intent, SORT_RESPONSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled sort screen or missing data keeps the current sort and results.
        if (requestCode == SORT_RESPONSE && resultCode == Activity.RESULT_OK && data != null) {
            mFilterSortFromIntent = FilterSortActivity.getFilterSortFromIntent(data);
            updateResults();
        } else if (requestCode == COACH_MARKS_REQUEST) {
            Activity mContext = (Activity) SavedProfileNASFragment.this.mContext;
            // An OK result from the coach marks shows them again, so they repeat until they return
            // a different result.
            if (resultCode == Activity.RESULT_OK) {
                launchCoachMarks();
            }
        }
    }

    /**
     * On any change to the watched results, such as a deleted row, the whole list is rebuilt from
     * them.
     */
    private class NewNasRealmChangeListener implements RealmChangeListener<RealmResults<NasEntry>> {
        @Override
        public void onChange(RealmResults<NasEntry> element) {
            showNasDataInRecyclerView(element);
        }
    }

    private class NasViewListener extends AbstractNasRowItemViewListener {

        public NasViewListener(BaseRecyclerAdapter adapter) {
        }

        @Override
        public void onNasOptionSelected(
                NasRowItemViewModel viewModel, NasViewOptions nasViewOptions) {
            super.onNasOptionSelected(viewModel, nasViewOptions);
            if (nasViewOptions.equals(NasViewOptions.EDIT)) {
                startActivity(NasSetupActivity.createIntent(getActivity(), viewModel.getNasId(), false));
            } else if (nasViewOptions.equals(NasViewOptions.REMOVE)) {
                // The side menu is redrawn only when the host is a QvpnDeviceClientActivity.
                if (getActivity() instanceof QvpnDeviceClientActivity) {
                    ((QvpnDeviceClientActivity) getActivity()).redrawSideMenu();
                }
                // This only logs whether the database removal succeeded; the row leaves the list
                // when Realm reports the change to NewNasRealmChangeListener.
                if (NasEntryDbManager.removeNasDetailsFromDb(viewModel.getNasId())) {
                    QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_45_DEL_NAS, viewModel.getNasName());
                } else {
                    QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_46_DEL_NAS_FAIL, viewModel.getNasName());
                }
            } else if (nasViewOptions.equals(NasViewOptions.CONNECT)) {
                Intent dashboardIntent = DashboardActivity.createIntent(mContext, viewModel.getNasId());
                mContext.startActivity(dashboardIntent);
            }
        }

        @Override
        public void onNasItemSelected(NasRowItemViewModel viewModel) {
            // Tapping a row opens the dashboard for that NAS, the same as the CONNECT option.
            super.onNasItemSelected(viewModel);
            mContext.startActivity(DashboardActivity.createIntent(mContext, viewModel.getNasId()));
        }
    }
}
