/*
 * Empty-state screen shown when no NAS is saved. It shows a dismissible banner whose label starts
 * in bold, and a swipe-to-refresh gesture that asks the hosting QvpnDeviceClientActivity to start
 * discovery. A coach-marks screen opens by itself the first time, tracked by a shared-preference
 * flag. After that it opens from the help menu item, and again each time it returns RESULT_OK.
 */
package com.zendavel.qvpn.qnapcloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.coach_marks.FabCoachMarksActivity;
import com.zendavel.qvpn.core.ui.fragment.BaseFragment;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.NetworkUtils;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

public class QvpnDeviceClientNoDevicesFragment extends BaseFragment {

    @BindView(R.id.rl_banner)
    View mBannerView;

    @BindView(R.id.iv_close)
    ImageView mCrossImage;

    @BindView(R.id.tv_label)
    TextView mLabel;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean isCoachMarkVisibleOnce;
    private static final int COACH_MARKS_REQUEST = 128;
    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.qvpn_device_client_no_devices_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No generated binding exists for this fragment, so its views are looked up here.
        mBannerView = view.findViewById(R.id.rl_banner);
        mCrossImage = view.findViewById(R.id.iv_close);
        mLabel = view.findViewById(R.id.tv_label);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        setHasOptionsMenu(true);
        // Using StyleSpan to apply BOLD effect on the first characters of the label
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(getResources().getString(R.string.banner_label));
        // Bolds characters 0 to 4, so the banner_label string must be at least four characters
        // long or setSpan throws.
        spanTxt.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLabel.setText(spanTxt);

        mCrossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cross icon only hides the banner for this view instance; nothing is stored,
                // so the banner shows again when the view is recreated.
                if (mBannerView.getVisibility() == View.VISIBLE) {
                    mBannerView.setVisibility(View.GONE);
                }
            }
        });

        // The flag is set right after the coach marks are launched, so they open automatically
        // only once, even if the user leaves them early.
        isCoachMarkVisibleOnce = SharedPrefManager.getPreferenceValue(mActivity,"PREFERENCE_COACH_MARK_FAB",false);
        if (!isCoachMarkVisibleOnce) {
            launchCoachMarks();
            SharedPrefManager.setPreferenceValue(mActivity,"PREFERENCE_COACH_MARK_FAB",true);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, because discovery happens in a separate activity
                // instead of inside this list.
                mSwipeRefreshLayout.setRefreshing(false);
                // Discovery is started only when the host is QvpnDeviceClientActivity; any other
                // host makes the swipe do nothing.
                if (mActivity != null && mActivity instanceof QvpnDeviceClientActivity) {
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        DialogCreator.infoDialog(mActivity, getResources().getString(R.string.error_wifi));
                    }else {
                        ((QvpnDeviceClientActivity) mActivity).discoverNas();
                    }
                }
            }
        });
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the items already in the menu before inflating, so only the swipe-to-discover
        // menu shows while this fragment is visible.
        menu.clear();
        inflater.inflate(R.menu.swipe_to_discover_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The help item reopens the coach marks; the result of the super call is still returned
        // for every item.
        if (item.getItemId() == R.id.menu_action_item_help) {
            launchCoachMarks();
        }
        return super.onOptionsItemSelected(item);
    }
    void launchCoachMarks() {
        Intent intent = new Intent(getActivity(), FabCoachMarksActivity.class);
        startActivityForResult(intent, COACH_MARKS_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the coach marks return RESULT_OK they are launched again, and any other result code
        // ends the sequence.
        if (requestCode == COACH_MARKS_REQUEST) {
            Activity activity = (Activity) mContext;
            if (resultCode == Activity.RESULT_OK) {
                launchCoachMarks();
            }
        }
    }
}
