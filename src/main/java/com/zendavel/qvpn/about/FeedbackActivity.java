/*
 * Lets the user write a feedback note and mail it together with the app's logs. onCreate shows the
 * layout under a toolbar with a title and a back arrow, the options menu adds a send item, and
 * tapping that item reads the text field and hands it to sendFeedbackMail. That method builds a
 * send intent carrying a timestamped subject, version and device details, the note and the merged
 * log file, then lets the user pick the app that sends it.
 */
package com.zendavel.qvpn.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.SideMenuActivity;
import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.debugtools.QnapLogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FeedbackActivity extends SideMenuActivity {

    @BindView(R.id.et_subject)
    EditTextTF mfeedbackText;

    private String feedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.about_feedback);

        updateTitle(R.string.feedback);
        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflator=getMenuInflater();
        inflator.inflate(R.menu.feedback_send_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
            case R.id.feedback:
                // The text is read at tap time, so an empty field still sends a mail that holds
                // only the header lines.
                feedback=mfeedbackText.getText().toString();

                sendFeedbackMail(feedback);
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    public void sendFeedbackMail(String subjecttext) {
        PackageInfo pInfo;
        try {
            // The package lookup supplies the version name for the body; if it fails, nothing is
            // sent and the error is only logged.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            QnapLog.i("Send Email");
            Intent sendEmailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // The brackets sit outside any pattern letters and appear literally, so the subject
            // ends with a bracketed date and 24-hour time.
            SimpleDateFormat sdf = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]");
            String stringDateFormat = sdf.format(new Date());
            String subject = "QVPN issue report " + stringDateFormat;
            String contents = "[QVPN Version: " + pInfo.versionName + "]\n";
            contents += "[Device Information: " + Build.MANUFACTURER + " " + Build.MODEL + "]\n";
            contents += "[Android version: " + Build.VERSION.RELEASE + "]\n\n";
            contents += subjecttext + "\n";
            sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendEmailIntent.putExtra(Intent.EXTRA_TEXT, contents);

            // The result of merging the log files is put into the attachment list that the
            // multiple-send action reads.
            sendEmailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                    new ArrayList<Parcelable>(Arrays.asList(QnapLogManager.mergeLogFilesIntoOne(this))));
            // Read permission is granted so the chosen mail app can open the attached file's URI.
            sendEmailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String[] emailTo = {"feedback@vendor.example"};
            sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
            sendEmailIntent.setType("message/rfc822");
            startActivityForResult(Intent.createChooser(sendEmailIntent, null), 0);
        } catch (PackageManager.NameNotFoundException e) {
            QnapLog.e(e);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
