package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ContactEditActivity;
import com.obdarex.qinjian.activity.NoFamilyContactActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.manager.DeviceEventManager;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** The device page on the main screen, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DevicePageTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /** The main screen's device tab gives the bound device its page, with its name (online) and code; its card edits its number. */
    @Test
    public void boundDeviceHasItsPageOnTheMainScreen() throws Exception {
        Backend.logIn(backend.server, "13800007792");
        final JyQLoveDeviceInfo device = Backend.bindDevice("QL-0006");
        QinJianMainActivity main = DeviceRoute.devicePage();
        assertEquals(device.getName() + "[在线]", ((TextView) main.findViewById(R.id.device_title)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.device_number_tv)).getText().toString().startsWith(device.getCode()));

        // "More" opens the device's menu (the binder's: the card, contacts, favourites, apps,
        // reminders, music and settings); the card entry opens the card.
        View more = DeviceRoute.more(main);
        assertEquals(View.VISIBLE, more.findViewById(R.id.device_pager_admin_contact).getVisibility());
        more.findViewById(R.id.device_info_admin_layout).performClick();
        Intent card = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NoFamilyContactActivity.class.getName(), card.getComponent().getClassName());
        // the user's own device: the card names it
        NoFamilyContactActivity shown = Robolectric.buildActivity(NoFamilyContactActivity.class, card).setup().get();
        assertEquals(device.getName(), ((TextView) shown.findViewById(R.id.name)).getText().toString());

        // The card's menu edits the device: with an avatar picked and a number typed, the saved
        // device's page offers a call to it.
        assertEquals(View.GONE, main.findViewById(R.id.dianhua_panel).getVisibility());
        shown.findViewById(R.id.setting).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.editor).performClick();
        final ContactEditActivity editor = DeviceRoute.nextForResult(shown, ContactEditActivity.class);
        editor.findViewById(R.id.layout_touxiang).performClick();
        DeviceRoute.pickPhoto(editor);
        // the number is typed once the device's data has filled the fields
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device.getName().equals(((EditText) editor.findViewById(R.id.name_ed)).getText().toString());
            }
        });
        ((EditText) editor.findViewById(R.id.phone_ed)).setText("13700002222");
        editor.findViewById(R.id.save).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        final QinJianMainActivity again = DeviceRoute.devicePage();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewById(R.id.dianhua_panel).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** A closed main screen lets its device page go: the page's callback leaves the device events' manager. */
    @Test
    public void aClosedDevicePageIsLetGo() throws Exception {
        Backend.logIn(backend.server, "13800007793");
        Backend.bindDevice("QL-0007");
        Field callbacks = DeviceEventManager.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        List<?> held = (List<?>) callbacks.get(DeviceEventManager.getInstance());
        int before = held.size();
        ActivityController<QinJianMainActivity> screen = Robolectric.buildActivity(QinJianMainActivity.class).setup();
        DeviceRoute.devicePage(screen.get());
        screen.pause().stop().destroy();
        assertEquals(before, held.size());
    }
}
