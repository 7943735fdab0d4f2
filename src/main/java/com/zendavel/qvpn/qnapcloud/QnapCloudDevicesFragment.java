/*
 * Shows the stored NAS entries in a list and re-queries them when the filter or sort choice, the
 * search text or the Realm data changes. filterSortAndSearch is the one refresh path: it detaches
 * the old Realm listener, builds results from the current filter and search string, attaches a
 * fresh listener and renders at once. showNasDataInRecyclerView either shows an empty-state
 * message or fills the adapter, adding a header per qid when group-by is active. Menu items open
 * device import or the coach marks, and the filter screen's result comes back through
 * onActivityResult.
 */
package com.zendavel.qvpn.qnapcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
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
import com.zendavel.qvpn.manageqid.QidDbManager;
import com.zendavel.qvpn.nas.NasDbModelToModelViewListConverter;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nas.NasRowItemViewModel;
import com.zendavel.qvpn.nas.NasViewOptions;
import com.zendavel.qvpn.nas.QnapNasRowToViewModelConverter;
import com.zendavel.qvpn.nassetup.NasSetupActivity;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.NetworkUtils;
import com.zendavel.qvpn.utils.ScreenUtils;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to handle all QNAP cloud devices.
 */

public class QnapCloudDevicesFragment extends BaseFragment implements SearchView.OnQueryTextListener {

	/**
	 * Request codes that let onActivityResult tell apart the screens this fragment starts.
	 */
	private static final int REQ_CODE_QNAP_IMPORT = 123;
	private static final int FILTER_SORT_RESPONSE = 101;
	private static final int COACH_MARKS_REQUEST = 126;

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.btn_filter)
	ButtonTF mButtonFilter;

	private RealmResults<NasEntry> mRealmResults;
	private NewNasRealmChangeListener mChangeListener;

	private BaseRecyclerAdapter mAdapter;
	private boolean isCoachMarkVisibleOnce;

	/**
	 * Bundle key under which the current filter and sort choice survives recreation.
	 */
	private static final String KEY_GROUP_BY = "key_group_by";
	@Nullable
	private FilterSortData mFilterSortFromIntent;
	@Nullable
	private String mCurrentSearchString = null;

	@Override
	protected int getLayoutIdToInflate() {
		return R.layout.layout_qvpn_cloud_devices_recycler_view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restores the saved filter before setupRealmQuery runs, so the first query already uses
		// it; on a fresh start there is none.
		mFilterSortFromIntent = savedInstanceState == null ? null : savedInstanceState.getParcelable(KEY_GROUP_BY);
		setupRecyclerView();
		setHasOptionsMenu(true);
		// Must follow setupRecyclerView, because rendering the results writes into mAdapter.
		setupRealmQuery();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(KEY_GROUP_BY, mFilterSortFromIntent);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// this call re-creates the options menu.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Clears first, so rebuilding the menu after invalidateOptionsMenu does not add the items
		// twice.
		menu.clear();
		inflater.inflate(R.menu.my_qnap_cloud_devices_fragment, menu);
		TopbarUtility.setupSearchMenu(mActivity, menu, this);


		// Opening the search view hides every other menu item, and closing it shows them again.
		final MenuItem searchItem = menu.findItem(R.id.menu_action_item_graph);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setItemsVisibility(menu, searchItem, false);
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				setItemsVisibility(menu, searchItem, true);
				// Returning false lets the SearchView also run its default close handling.
				return false;
			}
		});

		super.onCreateOptionsMenu(menu, inflater);

		// Passing null clears mCurrentSearchString and re-runs the query, so each menu rebuild
		// resets the search and hides the keyboard.
		onQueryTextSubmit(null);
	}

	private void setItemsVisibility(Menu menu, MenuItem searchitem, boolean visible) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// Compares by identity, so only the search item itself stays as it is.
			if (item != searchitem) {
				item.setVisible(visible);
			}
		}
	}

	private void setupRealmQuery() {
		filterSortAndSearch();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with data replaces the filter; a cancelled filter screen keeps the
		// previous choice.
		if (requestCode == FILTER_SORT_RESPONSE && resultCode == Activity.RESULT_OK && data != null) {
			mFilterSortFromIntent = FilterSortActivity.getFilterSortFromIntent(data);
			filterSortAndSearch();
		} else if (requestCode == COACH_MARKS_REQUEST) {
			final Activity mContext = (Activity) this.mContext;
			// The coach marks are shown again only when their screen returns OK.
			if(resultCode == Activity.RESULT_OK){
				launchCoachMarks();
			}
		}

	}
	@OnClick(R.id.btn_filter)
	void filterClick() {
		// Passes the current filter so the filter screen opens with it.
		Intent intent = FilterSortActivity.createIntent(mContext, mFilterSortFromIntent);
		startActivityForResult(intent, FILTER_SORT_RESPONSE);
	}

	private void setupRecyclerView() {
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new SpaceItemDecorator(mContext, R.dimen.nas_list_divider));

		mAdapter = new BaseRecyclerAdapter();
		// Maps each item class to its own view manager: NasRowItemViewModel for NAS rows and
		// NasListHeaderModel for qid headers, which are the two item kinds the grouped list
		// builds.
		mAdapter.registerViewManager(NasRowItemViewModel.class, new ImportDevicesQnapNasViewManager(new NasViewListener(mAdapter)));
		mAdapter.registerViewManager(NasListHeaderModel.class, new ImportDevicesHeaderViewManager());
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		ScreenUtils.hideKeyboard(getActivity());
		mCurrentSearchString = query;
		filterSortAndSearch();
		return true;
	}

	private void filterSortAndSearch() {
		// Detaches the old listener first; otherwise the previous results would keep pushing their
		// changes into the adapter alongside the new ones.
		removeChangeListener();

		// Either argument may be null: there may be no saved filter, and a menu rebuild submits a
		// null query.
		mRealmResults = FilterAndSortHelper.updateRealmResults(mFilterSortFromIntent, mCurrentSearchString, true, false);

		// Add Realm listen/change callback to respond on database content updates.
		mChangeListener = new NewNasRealmChangeListener();
		mRealmResults.addChangeListener(mChangeListener);
		// Renders now, because the listener only reports later changes and not the current
		// contents.
		showNasDataInRecyclerView(mRealmResults.toArray(new NasEntry[mRealmResults.size()]));
	}

	/**
	 * Re-queries on every keystroke, like a submit but without hiding the keyboard.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		mCurrentSearchString = newText;
		filterSortAndSearch();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The logs item opens device import with every active qid email, but only when a network
		// is available; otherwise an info dialog is shown.
		if (item.getItemId() == R.id.menu_action_item_logs) {
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				//if internet is not available so show dialog
				DialogCreator.infoDialog(getActivity(),
						getResources().getString(R.string.qid_signin_failed_no_network_message));
			} else {
				startActivityForResult(ImportDevicesQnapActivity.createIntent(mContext, QidDbManager.getAllActiveQidEmails()), REQ_CODE_QNAP_IMPORT);
			}
		}
		else if(item.getItemId()==R.id.menu_action_item_help){
			launchCoachMarks();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles row actions. Edit opens NAS setup, remove deletes the entry and logs whether the
	 * delete succeeded, and connect or a tap on the row opens the dashboard for that NAS.
	 */
	private class NasViewListener extends AbstractNasRowItemViewListener {
		public NasViewListener(BaseRecyclerAdapter adapter) {
		}

		@Override
		public void onNasOptionSelected(NasRowItemViewModel viewModel, NasViewOptions nasViewOptions) {
			super.onNasOptionSelected(viewModel, nasViewOptions);

			if (nasViewOptions.equals(NasViewOptions.EDIT)) {
				startActivity(NasSetupActivity.createIntent(getActivity(), viewModel.getNasId(), false));
			} else if (nasViewOptions.equals(NasViewOptions.REMOVE)) {
				if(getActivity() instanceof QvpnDeviceClientActivity){
					((QvpnDeviceClientActivity)getActivity()).redrawSideMenu();
				}
				// The adapter is not updated here; a successful delete changes the Realm results,
				// and their change listener re-renders the list.
				if (NasEntryDbManager.removeNasDetailsFromDb(viewModel.getNasId())){
					QnapLog.q(BaseApplication.mContext,DebugLogMessagesEnum.S_NUM_45_DEL_NAS, viewModel.getNasName());
				}else {
					QnapLog.q(BaseApplication.mContext,DebugLogMessagesEnum.S_NUM_46_DEL_NAS_FAIL, viewModel.getNasName());
				}

			} else if (nasViewOptions.equals(NasViewOptions.CONNECT)) {
				// start connecting to nas
				mContext.startActivity(DashboardActivity.createIntent(mContext, viewModel.getNasId()));
			}
		}

		@Override
		public void onNasItemSelected(NasRowItemViewModel viewModel) {
			super.onNasItemSelected(viewModel);
			mContext.startActivity(DashboardActivity.createIntent(mContext, viewModel.getNasId()));
		}

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		// Until this preference is true, the coach marks launch on each menu preparation, after
		// which the flag is set so later preparations skip them. Posting to the filter button
		// defers the launch to a later UI-thread message, after the current layout pass, so the
		// icon positions read in putExtrasInIntent are already on screen.
		isCoachMarkVisibleOnce = SharedPrefManager.getPreferenceValue(getActivity(), "PREFERENCE_COACH_MARKS_NAS_LIST_CLOUD_PROFILE", false);
		if(!isCoachMarkVisibleOnce){
			mButtonFilter.post(new Runnable() {
				@Override
				public void run() {
					launchCoachMarks();
					SharedPrefManager.setPreferenceValue(mContext,"PREFERENCE_COACH_MARKS_NAS_LIST_CLOUD_PROFILE",true);
				}
			});
		}
		super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Starts the coach-mark screen with the screen positions of the import menu icon and of the
	 * navigation drawer icon as extras, and expects a result under COACH_MARKS_REQUEST.
	 */
	void launchCoachMarks(){
		Intent intent = new Intent(getActivity(), QvpnDeviceClientCoachMarksActivity.class);
		intent.putExtra("tab", 1);

		putExtrasInIntent(intent);
		startActivityForResult(intent, COACH_MARKS_REQUEST);
	}
	/**
	 * Shifts x right by the left padding and y up by the top padding. For example, an icon at
	 * (900, 60) with 12 px padding on both sides gives (912, 48). The menu item view must be
	 * present when this runs.
	 */
	private int[] computeXYForCloudIcon() {
		View cloudIcon = mActivity.findViewById(R.id.menu_action_item_logs);
		int[] xy = new int[2];
		cloudIcon.getLocationOnScreen(xy);
		xy[0] = xy[0] + cloudIcon.getPaddingLeft();
		xy[1] = xy[1] - cloudIcon.getPaddingTop();
		return xy;
	}

	private int[] computeXYForNavigationDrawer() {
		// Requires the hosting activity to be a SideMenuActivity; otherwise the cast throws.
		ImageView mNavigationIcon = ((SideMenuActivity) mActivity).getNavigationDrawerIcon();
		int[] xy = new int[2];
		mNavigationIcon.getLocationOnScreen(xy);
		return xy;
	}

	private void putExtrasInIntent(Intent intent) {
		int[] cloudIconXY = computeXYForCloudIcon();
		int[] navigationIconXY = computeXYForNavigationDrawer();
		intent.putExtra("cloudIconX", cloudIconXY[0]);
		intent.putExtra("cloudIconY", cloudIconXY[1]);
		intent.putExtra("navigationIconX", navigationIconXY[0]);
		intent.putExtra("navigationIconY", navigationIconXY[1]);
	}

	/**
	 * Re-renders from the live results each time Realm reports a change. It stays attached until
	 * removeChangeListener runs on the next query or when the view is destroyed.
	 */
	private class NewNasRealmChangeListener implements RealmChangeListener<RealmResults<NasEntry>> {
		@Override
		public void onChange(RealmResults<NasEntry> element) {
			showNasDataInRecyclerView(element);
		}
	}

	private void showNasDataInRecyclerView(RealmResults<NasEntry> nasEntries) {
		showNasDataInRecyclerView(nasEntries.toArray(new NasEntry[nasEntries.size()]));
	}

	private void showNasDataInRecyclerView(@NonNull NasEntry[] nasArray) {
		// An empty result shows an error row instead of items. The message names the group-by
		// filter if it is active, otherwise the search if there is text, otherwise the plain empty
		// case.
		if (nasArray.length == 0) {
			// No NAS present in db to show on screen
			mAdapter.showError(ListErrorModel.newInstanceWithDefaultIcon(
					areFiltersApplicable() ?
							R.string.error_msg_no_nas_to_show_my_qnap_cloud_filter :
							!TextUtils.isEmpty(mCurrentSearchString) ?
									R.string.error_msg_no_nas_to_show_my_qnap_cloud_search :
									R.string.error_msg_no_nas_to_show_my_qnap_cloud, false, false));

		} else {
			List<Object> nasRowItemViewModels = new ArrayList<>();
			String lastQid = null;
			if (areFiltersApplicable()) {
				QnapNasRowToViewModelConverter converter = new QnapNasRowToViewModelConverter();
				for (NasEntry nasEntry : nasArray) {
					// A header is added whenever the qid differs from the previous entry's, so the
					// list is grouped correctly only if the results come ordered by qid. For
					// example, qids A, A, B, A give headers A, B, A.
					if (lastQid == null || !lastQid.equals(nasEntry.getAssociatedQid().getQid())){
						lastQid = nasEntry.getAssociatedQid().getQid();
						nasRowItemViewModels.add(NasListHeaderModel.newInstance(lastQid));
					}
					nasRowItemViewModels.add(converter.convert(nasEntry));
				}
				mAdapter.set(nasRowItemViewModels);
			} else {
				mAdapter.set(new NasDbModelToModelViewListConverter().convert(nasArray));
			}
		}
		// Runs on both paths, including after showError.
		mAdapter.notifyDataSetChanged();
	}

	private boolean areFiltersApplicable(){
		// Group-by counts only when it is enabled and at least one qid is selected; a null or
		// empty selection falls back to the flat list.
		return mFilterSortFromIntent != null &&
				mFilterSortFromIntent.isEnabledGroupByOption() &&
				mFilterSortFromIntent.getSelectedQidsGrpByOption() != null &&
				!mFilterSortFromIntent.getSelectedQidsGrpByOption().isEmpty();
	}

	@Override
	public void onDestroyView() {
		// Detaches the listener so Realm stops calling showNasDataInRecyclerView once the views
		// are gone.
		removeChangeListener();
		super.onDestroyView();
	}

	private void removeChangeListener() {
		// Both fields stay null until the first query has run.
		if (mRealmResults != null && mChangeListener != null) {
			mRealmResults.removeChangeListener(mChangeListener);
		}
	}
}
