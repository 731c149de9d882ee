/*
 * Shows a list of apps parsed from a bundled JSON asset and returns the one the user picks to the
 * calling activity. start launches it for a result, carrying a setting entity and an int type.
 * onCreate closes at once when the entity or its favorite apps are missing; otherwise it sets up
 * the title bar and list, then loads the list. loadAppList parses the asset into a
 * CommonAppsConfig and hands it to the adapter together with the caller's favorite apps.
 * onItemSelected sends the chosen item back with the same type under the launch keys and closes.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.db.entity.CommonAppsConfig;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.CommonAppsAdapter;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.BaseListView;
import com.obdarex.qinjian.views.TitleLayout;

import java.io.InputStream;

public class QLoveAllAppsActivity extends QinJianBaseActivity implements CommonAppsAdapter.AdapterListener{
    private static final String TAG = "QLoveAllAppsActivity";

    private TitleLayout titleLayout;
    private ListView listView;

    private QLoveSettingEntity settingEntity;
    private  CommonAppsAdapter adapter;
    private CommonAppsConfig appData;
    private int type;

    /**
     * The context is cast to Activity, so it must be one. The type is not used here except to be
     * returned unchanged in the result.
     */
    public static void start(Context context, QLoveSettingEntity content, int requestCode, int  type) {
        Intent intent = new Intent(context, QLoveAllAppsActivity.class);
        intent.putExtra("key_content", content);
        intent.putExtra("key_type", type);

        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingEntity = getIntent().getParcelableExtra("key_content");
        type = getIntent().getIntExtra("key_type",0);
        // Both checks are needed because loadAppList passes getFavoriteApps() straight to the
        // adapter.
        if (settingEntity == null) {
            finish();
            return;
        }else {
            if (settingEntity.getFavoriteApps() == null){
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_qlove_all_apps);

        initViews();

        loadAppList();

    }

    private void initViews() {
        initTitleBar();
        listView = (BaseListView) findViewById(R.id.qlove_all_apps_list);

    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setMiddleTextSimple(this.getString(R.string.qlove_all_apps_title), 0, null);
    }

    @Override
    protected void registerMessages() {

    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    private void loadAppList() {
        // The path is relative to the app's assets folder.
        String filename = "qlove/all_apps.json";
        try {
            InputStream input = getAssets().open(filename);
            byte[] buffer = AppUtils.readBytes(input);
            // The String constructor decodes the bytes with the platform's default charset.
            String content = new String(buffer);
            appData = new CommonAppsConfig();
            appData.parse(content);

        }catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG,"common apps json parse error");
            finish();
        }

        adapter = new CommonAppsAdapter(this,appData);
        // The adapter gets the full parsed list plus the favorite apps taken from the caller's
        // entity.
        adapter.setFavoriteApps(settingEntity.getFavoriteApps());
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onEvent(CallEvent event) {


    }

    @Override
    public void onItemSelected(CommonAppsConfig.AppItem item) {
        // A null item is ignored and the screen stays open.
        if (item != null) {
            Intent intent = new Intent();
            // The result reuses the launch keys: the picked item under key_content and the
            // original type under key_type.
            intent.putExtra("key_content", item);
            intent.putExtra("key_type", type);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
