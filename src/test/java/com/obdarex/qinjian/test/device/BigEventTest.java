/*
 * Goes from the device menu to the big-event list, checks the empty-list message, then opens the
 * editor and fills each field through its own sub-screen or popup. The title comes from
 * UpdateNameActivity, the date from the latest popup window's confirm button, and the type from
 * the first item of the type list. DeviceRoute moves between screens and passes results from
 * screens opened for result back to the editor. After the editor's save, the test asks the server
 * for events until the saved one appears, then checks its content and type.
 */
package com.obdarex.qinjian.test.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveBigEventAddActivity;
import com.obdarex.qinjian.activity.QLoveBigEventListActivity;
import com.obdarex.qinjian.activity.QLoveBigEventTypeListActivity;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.activity.UpdateNameActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.TitleLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** With none yet the list says so; a big event titled on its editor, dated and typed, is saved for the device. */
@RunWith(RobolectricTestRunner.class)
public class BigEventTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800002130");

    @Test
    public void bigEventIsSaved() throws Exception {
        // The menu is reached for a device bound with serial QL-2130. Its uid is the key for the
        // events queried at the end.
        final QLoveOneSetMenuActivity menu = DeviceRoute.menu("QL-2130");
        final long device = menu.getDeviceInfo().getUid();
        // The big-event entry may not exist until the menu has its data, so the click waits until
        // the view can be found.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.findViewById(R.id.qlove_onesetmenu_big_event) != null;
            }
        });
        menu.findViewById(R.id.qlove_onesetmenu_big_event).performClick();
        final QLoveBigEventListActivity list = DeviceRoute.next(menu, QLoveBigEventListActivity.class);
        // no events yet: the list says so instead of loading on
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE;
            }
        });
        // The empty view must show the empty-list string, not merely be visible.
        assertEquals(list.getString(R.string.qlove_bigevent_list_empty), ((TextView) list.findViewById(R.id.view_empty)).getText().toString());
        ((TitleLayout) list.findViewById(R.id.titlebar)).getRightContent().performClick();
        QLoveBigEventAddActivity editor = DeviceRoute.next(list, QLoveBigEventAddActivity.class);

        editor.findViewById(R.id.qlove_bigevent_add_title).performClick();
        // The title screen is opened for result. After its save, the typed text reaches the editor
        // only through returnResult.
        UpdateNameActivity title = DeviceRoute.nextForResult(editor, UpdateNameActivity.class);
        ((EditText) title.findViewById(R.id.updatename_input)).setText("外婆生日");
        ((TitleLayout) title.findViewById(R.id.titlebar)).getRightContent().performClick();
        DeviceRoute.returnResult(editor, title);

        editor.findViewById(R.id.qlove_bigevent_add_time).performClick();
        // No date is typed: the popup's confirm button accepts whatever date the picker shows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.date_confirm).performClick();

        editor.findViewById(R.id.qlove_bigevent_add_type).performClick();
        QLoveBigEventTypeListActivity types = DeviceRoute.nextForResult(editor, QLoveBigEventTypeListActivity.class);
        ListView typeList = (ListView) types.findViewById(R.id.qlove_manager_operate_toplist);
        // performItemClick fires the list's item click listener for the first type. The assertion
        // at the end expects that type to be stored as 1.
        typeList.performItemClick(typeList.getAdapter().getView(0, null, typeList), 0, typeList.getAdapter().getItemId(0));
        DeviceRoute.returnResult(editor, types);

        ((TitleLayout) editor.findViewById(R.id.titlebar)).getRightContent().performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each check asks the server again and sleeps 100 ms so the reply can be stored
                // before getBigEvents reads the local list. Exactly one event is expected because
                // the list was empty at the start.
                ContactController.requestEvents(device);
                Thread.sleep(100);
                return ContactController.getBigEvents(device).size() == 1;
            }
        });
        List<JyQLoveBigEvent> events = ContactController.getBigEvents(device);
        assertEquals("外婆生日", events.get(0).getContent());
        assertEquals(1, events.get(0).getType());
    }
}
