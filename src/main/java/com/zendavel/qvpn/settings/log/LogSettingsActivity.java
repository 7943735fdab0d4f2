/*
 * Settings screen for debug logging, with an enable switch, a log-size spinner and a field for
 * retention days. onCreate fills these views from the saved preferences, then tracks edits in
 * fields. Each onPause first writes the values to preferences and then applies them to
 * QnapLogManager. The clear button asks for confirmation before deleting the log files. The
 * deletion result arrives through the LogFilesDeletedListener callbacks, each of which shows an
 * alert.
 */
package com.zendavel.qvpn.settings.log;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.connection_logs.ConnectionLogsDbManager;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.LogFilesDeletedListener;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.debugtools.QnapLogManager;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

public class LogSettingsActivity extends TopBarActivity
		implements AdapterView.OnItemSelectedListener,
					LogFilesDeletedListener {

	/**
	 * MINIMUM_TIME is the minimum time in days from which the log files can
	 * be preserved.
	 */
	private static final int MINIMUM_TIME = 7;
	/**
	 * Inclusive upper bound. Any entry outside 7 to 365 is flagged as invalid.
	 */
	private static final int MAXIMUM_TIME = 365;

	/**
	 * Set from the saved position by prefillSavedValues, then by the spinner callbacks.
	 */
	private LogSizeEnum mLogSizeEnum;

	@BindView(R.id.s_enable_logs)
	Switch mSEnableLogs;

	@BindView(R.id.spn_max_log_size)
	Spinner mSpnMaxLogSize;

	@BindView(R.id.et_log_time)
	EditText mEtLogTime;

	/**
	 * Together with mLogTimeInputValue, this decides what onPause saves. The value keeps the last
	 * parsed number even when it is out of range, so this flag must be checked before using it.
	 */
	private boolean mIsInputLogTimeValid = true; // Decides whether the time has been a valid entry
	private int mLogTimeInputValue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithToolbar(R.layout.activity_log_settings);
		setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));
		updateTitle(R.string.log_settings_title);

		// The adapter must be set before prefillSavedValues, so that setSelection and
		// getSelectedItem have items to work on.
		setUpLogSizeSpinner();

		prefillSavedValues();

		// The listener is attached only after the prefill, so the saved value written by setText
		// is not run through handleLogTimeInput.
		mEtLogTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable editable) {
				handleLogTimeInput(editable);
			}
		});
	}

	private void prefillSavedValues() {
		mSEnableLogs.setChecked(DebugLogSharedPrefUtility.getLastSavedLogEnabled(this));
		mSpnMaxLogSize.setSelection(DebugLogSharedPrefUtility.getLastSavedLogSizePos(this));
		// Read straight from the spinner, so the field holds a value before any selection callback
		// arrives.
		mLogSizeEnum = (LogSizeEnum) mSpnMaxLogSize.getSelectedItem();
		mLogTimeInputValue = DebugLogSharedPrefUtility.getLastSavedLogTime(this);
		mEtLogTime.setText(String.valueOf(mLogTimeInputValue));

		// Puts the cursor after the text; for example, "30" places it at index 2.
		mEtLogTime.setSelection(String.valueOf(mLogTimeInputValue).length());
	}

	/**
	 * This method is used to handle Log Time Input. It takes care of the error
	 * introduced.
	 */
	protected void handleLogTimeInput(CharSequence inputString) {
		// Empty text changes nothing. Clearing the field after a valid 30 keeps 30 valid, while
		// clearing it after an invalid 3 keeps it invalid.
		if (!TextUtils.isEmpty(inputString)) {
			try {
				mLogTimeInputValue = Integer.parseInt(inputString.toString());
			} catch (NumberFormatException e) {
				// Any text that Integer.parseInt rejects is rethrown here, including digits beyond
				// the int range.
				throw new IllegalArgumentException("Keep the edit text android:inputType=\"number\" only, As it must only take number inputs");
			}
			// Both bounds are inclusive: 7 and 365 pass, while 6 and 366 show the error and mark
			// the input invalid.
			if (mLogTimeInputValue >= MINIMUM_TIME
					&& mLogTimeInputValue <= MAXIMUM_TIME) {
				mIsInputLogTimeValid = true;
			} else {
				mEtLogTime.setError(ResUtils.getString(this, R.string.err_23_invalid_log_time));
				mIsInputLogTimeValid = false;
			}
		}
	}

	private void setUpLogSizeSpinner() {
		// The items are the enum constants, shown through their toString labels. The adapter index
		// equals the declaration order, which prefillSavedValues relies on when it passes a stored
		// position to setSelection.
		ArrayAdapter<LogSizeEnum> adapter = new ArrayAdapter<LogSizeEnum>(this,
				R.layout.spinner_row,
				LogSizeEnum.values());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSpnMaxLogSize.setAdapter(adapter);
		mSpnMaxLogSize.setOnItemSelectedListener(this);
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, LogSettingsActivity.class);
	}

	@OnClick(R.id.btn_clear_all_logs)
	public void onViewClicked() {
		// Files are deleted only from the OK button; Cancel just dismisses the dialog.
		new AlertDialog.Builder(mContext)
				.setPositiveButton(ResUtils.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The activity is passed as a LogFilesDeletedListener, whose callbacks
						// report the outcome.
						QnapLogManager.cleanAllLogFiles(LogSettingsActivity.this);
						QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_34_CLEAR_LOGS);
					}
				})
				.setNegativeButton(ResUtils.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.setMessage(ResUtils.getString(R.string.msg_clear_logs))
				.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The activity listens only to the size spinner; the id check limits updates to it.
		if (parent.getId() == mSpnMaxLogSize.getId()) {
			mLogSizeEnum = (LogSizeEnum) parent.getItemAtPosition(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Falls back to 500 KB, so mLogSizeEnum stays non-null for onPause.
		mLogSizeEnum = DebugLogSharedPrefUtility.getDefaultLogSizeValue();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving comes first. When the time entry is invalid, changeLogSettings falls back to the
		// stored time, which this save left unchanged.
		saveInputValues();
		changeLogSettings();
	}

	/**
	 * Applies the current settings to {@link QnapLogManager}.
	 */
	private void changeLogSettings() {
		QnapLogManager.setEnableDebugLoggingInFile(mSEnableLogs.isChecked());
		QnapLogManager.setMaxSizeAndCleanOldFiles(mLogSizeEnum.getSizeInKbs());
		// An out-of-range entry is not applied; the last saved time is kept instead
		QnapLogManager.setTimeAndCleanOldFiles(mIsInputLogTimeValid ? mLogTimeInputValue
				: DebugLogSharedPrefUtility.getLastSavedLogTime(this));
	}

	private void saveInputValues() {

		SharedPrefManager.setPreferenceValue(this, "PREFERENCE_DEBUG_LOGS_ENABLE",
				mSEnableLogs.isChecked());
		QnapLog.q(mContext,
				mSEnableLogs.isChecked() ?
						DebugLogMessagesEnum.S_NUM_30_ENABLE_DEBUG_LOG :
						DebugLogMessagesEnum.S_NUM_31_DISABLE_DEBUG_LOG);

		SharedPrefManager.setPreferenceValue(this, "PREFERENCE_DEBUG_LOGS_SIZE",
				mLogSizeEnum.getLogSizePosition());
		// The size is logged in bytes; for example, 500.0 KB is logged as 512000.0.
		QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_32_MAX_LOG_SIZE,
				String.valueOf(mLogSizeEnum.getSizeInKbs() * 1024.0));

		// An out-of-range time is neither stored nor logged, so the preference keeps its previous
		// value.
		if (mIsInputLogTimeValid) {
			SharedPrefManager.setPreferenceValue(this, "PREFERENCE_DEBUG_LOGS_TIME",
					mLogTimeInputValue);
			QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_33_MAX_LOG_TIME,
					String.valueOf(mLogTimeInputValue));
		}

	}

	@Override
	public void logFilesDeletionSuccess() {
		// A successful file deletion also removes the debug logs held by ConnectionLogsDbManager.
		ConnectionLogsDbManager.removeDebugLogs();
		showAlert(R.string.msg_logs_clear_success, android.R.string.ok);
	}

	@Override
	public void logFilesDeletionError() {
		showAlert(R.string.err_24_clear_debug_logs, android.R.string.ok);
	}

	/**
	 * Shows a dialog with a single button that only dismisses it.
	 */
	protected void showAlert(@StringRes int message, @StringRes int positiveBtn) {
		new AlertDialog.Builder(mContext)
				.setMessage(ResUtils.getString(message))
				.setPositiveButton(ResUtils.getString(positiveBtn), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
