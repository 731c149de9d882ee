/*
 * Lets the user pick an event type from a string array resource and returns it to the caller.
 * start launches it for a result with device info, and onCreate closes without that info.
 * loadTypes builds one JyQLoveBigType per array entry, with id equal to index plus one, and hands
 * them to the adapter. A row tap finds the type whose id equals the clicked row's id and returns
 * that id under "result" and the whole list under "results".
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.obdarex.core.process.db.entity.JyQLoveBigType;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.BigEventTypeAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class QLoveBigEventTypeListActivity extends QinJianBaseActivity implements OnClickListener{

	private ListView listView;
	
	BigEventTypeAdapter adapter;
	List<JyQLoveBigType> types;
	
	
	private TitleLayout titleLayout;
	
	private JyQLoveDeviceInfo deviceInfo;
	
    /**
     * The context is cast to Activity, so it must be one.
     */
    public static void start(Context context, int requestCode, JyQLoveDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, QLoveBigEventTypeListActivity.class);
        intent.putExtra("key_content", deviceInfo);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if(deviceInfo == null){
        	finish();
        }else{
        	setContentView(R.layout.activity_qlove_bigevent_type);
        
        	initViews();
			// The adapter is set up after initViews because it needs listView.
			initAdapter();
        }
	}
    
	@Override
	protected void registerMessages() {
		
	}
	
	private void initViews() {
		initTitleBar();
		listView = (ListView) findViewById(R.id.qlove_manager_operate_toplist);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This compares against the id argument, which comes from the adapter's item id
				// rather than the row position. If no type matches, nothing is returned and the
				// screen stays open.
				for(JyQLoveBigType type : types){
					if(type.getId() == id){
						Intent intent = new Intent();
						intent.putExtra("result", (int)type.getId());
						// The cast holds because loadTypes always creates types as an ArrayList.
						intent.putParcelableArrayListExtra("results", (ArrayList<JyQLoveBigType>) types);
						setResult(Activity.RESULT_OK, intent);
						finish();
						break;
					}
				}
			}
		});
	}

	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_bigevent_typelist_title), 0, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initAdapter(){
		adapter = new BigEventTypeAdapter(this);
		listView.setAdapter(adapter);
		loadTypes();
	}
	
	private void loadTypes(){
        String[] typeList = this.getResources().getStringArray(R.array.qlove_bigevent_type);  
        types = new ArrayList<JyQLoveBigType>();
        if(typeList != null){
            for (int i = 0; i < typeList.length; i++) {
            	JyQLoveBigType type = new JyQLoveBigType();
            	type.setName(typeList[i]);
            	// Ids start at 1, so the first entry has id 1 and never equals the editor's unset
            	// value -1.
            	type.setId(i + 1);
            	types.add(type);
            }
            adapter.setTypes(types);
        }else{
        	finish();
        }
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(!isQuickClick(v)){
			return;
		}
	}
}
