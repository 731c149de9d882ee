package com.obdarex.qinjian.test.i10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveAllContactsActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The device page and the device's contact list, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {
    private static final String NUMBER = "13912345678";
    private StubServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start();
    }

    @After
    public void stopBackend() throws Exception {
        Backend.stop(server);
    }

    /** The main screen's device tab gives the bound device its page, with its name and code. */
    @Test
    public void boundDeviceHasItsPageOnTheMainScreen() throws Exception {
        Backend.awaitConfig(server);
        Backend.logIn(server, "13800007792");
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0006");
        final QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.main_tab_device).getVisibility() == android.view.View.VISIBLE;
            }
        });
        main.findViewById(R.id.main_tab_device).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = (TextView) main.findViewById(R.id.device_title);
                return title != null && title.getText().length() > 0;
            }
        });
        assertEquals(device.getName(), ((TextView) main.findViewById(R.id.device_title)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.device_number_tv)).getText().toString().startsWith(device.getCode()));
    }

    /** On the all-contacts screen, "delete" starts choosing; a chosen contact is deleted with the next tap. */
    @Test
    public void contactChosenAndDeletedIsGone() throws Exception {
        Backend.awaitConfig(server);
        Backend.logIn(server, "13800007791");
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-0005");
        ContactController.addMobileContact(device.getUid(), NUMBER, null, "王芳", -1);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), QLoveAllContactsActivity.class)
                .putExtra("key_content", device);
        QLoveAllContactsActivity screen = Robolectric.buildActivity(QLoveAllContactsActivity.class, open).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.chat_at_member_listview);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        TitleLayout title = (TitleLayout) screen.findViewById(R.id.titlebar);
        title.getRightTextButton().performClick();
        list.getAdapter().getView(0, null, list).performClick();
        title.getRightTextButton().performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        assertTrue(ContactController.getContacts(device.getUid()).isEmpty());
    }
}
