package com.zendavel.qvpn.core.ui.activity;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SideMenuListAdapterTest {

    @Test
    public void showsTheSixEntries() {
        SideMenuListAdapter adapter = new SideMenuListAdapter(Arrays.asList(SideMenuItem.values()));
        FrameLayout parent = new FrameLayout(BaseApplication.mContext);
        assertEquals(6, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView label = (TextView) adapter.getView(i, null, parent).findViewById(R.id.side_menu_item_textview);
            assertEquals(BaseApplication.mContext.getString(SideMenuItem.values()[i].getContentStringResId()),
                    label.getText().toString());
        }
    }
}
