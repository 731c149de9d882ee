package com.obdarex.qinjian.test.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.LogoSloganActivity;
import com.obdarex.qinjian.test.ServerAtStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The connection drops while the app runs: the Application's network receiver shows the
 * no-network tip. Run after other tests in the same JVM (as in the full suite), this also checks
 * that each test's Application gets the receiver again.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTipTest extends ServerAtStart {
    @Test
    public void lostConnectionShowsTheNoNetworkTip() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LogoSloganActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        Toast tip = ShadowToast.getLatestToast();
        assertNotNull(tip);
        TextView text = (TextView) ((ViewGroup) tip.getView()).getChildAt(1);
        assertEquals(app.getString(R.string.tips_toast_no_net_error), text.getText().toString());
    }
}
