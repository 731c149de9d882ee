package com.obdarex.qinjian.test.account;

import android.app.Dialog;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.SettingsActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.sdk.util.PropertyStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The sound setting switched on the settings screen is kept by the server and comes back from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13600136009");

    @Test
    public void switchedSoundComesBackFromTheServer() throws Exception {
        // the settings the server answers when a settings screen opens (held: listeners are weak)
        final BlockingQueue<ResponseEntity> answers = new ArrayBlockingQueue<ResponseEntity>(4);
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity response) {
                answers.add(response);
            }
        };
        SessionManager.getInstance().getProcessor().registerListener(32771, listener);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        answers.poll(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        final boolean before = sound(settings).isChecked();
        settings.findViewById(R.id.settings_xiangling).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog loading = ShadowDialog.getLatestDialog();
                return loading != null && !loading.isShowing();
            }
        });

        // this phone forgets it (as a new install would); the screen shows what the server kept
        PropertyStore.getInstance(RuntimeEnvironment.getApplication(), SessionManager.getInstance().getUid())
                .setValue("setting_xiangling_type", String.valueOf(before));
        final SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // the screen takes the answer after this test's listener has it: it shows once applied
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sound(again).isChecked() == !before;
            }
        });
        SessionManager.getInstance().getProcessor().unregisterListener(32771, listener);
    }

    private static CheckBoxView sound(SettingsActivity screen) {
        return ((LeftTextRightCheckLayout) screen.findViewById(R.id.settings_xiangling)).getRightCheck();
    }
}
