package com.obdarex.qinjian.test.i6;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a country code: the list is sorted by pinyin and the pick comes back as the result. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

    @Test
    public void pickedCountryComesBackWithItsCode() {
        CountryActivity screen = Robolectric.buildActivity(CountryActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.country_lvcountry);
        int china = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("中国".equals(((com.obdarex.qinjian.activity.entity.CountryEntity) list.getItemAtPosition(i)).getName())) {
                china = i;
            }
        }
        // "agenting" sorts first
        assertEquals("阿根廷", ((com.obdarex.qinjian.activity.entity.CountryEntity) list.getItemAtPosition(0)).getName());
        shadowOf(list).performItemClick(china);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("+86", shadowOf(screen).getResultIntent().getStringExtra("key_code"));
        assertEquals("中国", shadowOf(screen).getResultIntent().getStringExtra("key_name"));
    }
}
