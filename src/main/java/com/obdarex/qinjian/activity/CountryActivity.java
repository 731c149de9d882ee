/*
 * Shows the country list from the bundled country.xml asset and returns the tapped country to the
 * caller through setResult. Parsing, sorting with CountryEntity.COMPARATOR and adapter creation
 * all happen once in initViews. Touching a letter on the SideBar strip jumps the list to the first
 * row whose section matches that letter. Tapping a row ends the activity with the code, pinyin and
 * name extras.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.callback.ProcessCallback;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.CountryEntity;
import com.obdarex.qinjian.adapter.CountryListAdapter;
import com.obdarex.qinjian.util.CountryXmlParser;
import com.obdarex.qinjian.views.SideBar;
import com.obdarex.qinjian.views.TitleLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * 国家列表选择
 * 
 */
public class CountryActivity extends QinJianBaseActivity implements SectionIndexer, ProcessCallback{
     
    private SideBar sideBar;
    private TextView dialogText;
    private TitleLayout titleLayout;
    ListView listView;
    
    CountryListAdapter adapter;
    private List<CountryEntity> countries;
    
	/**
	 * The context must be an Activity, because the cast is needed for startActivityForResult. The
	 * result arrives in that activity's onActivityResult with the given request code.
	 */
	public static void start(Context context, int requestcode) { 
    	Intent intent = new Intent(context, CountryActivity.class);
    	((Activity) context).startActivityForResult(intent, requestcode);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        initViews();
    }
    
    private void initViews(){
    	titleLayout = (TitleLayout)findViewById(R.id.titlebar);
    	
    	titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	titleLayout.setMiddleTextSimple(getString(R.string.country_title), 0, null);
        
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setHintView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no country starts with the touched letter, so the list
                // stays where it is.
                if(position != -1){
                	listView.setSelection(position);
                } 
               
            }
        });
        
        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes countries directly. This works because the adapter
				// was built from this same sorted list.
				CountryEntity entity = countries.get(position);
				Intent intent = new Intent();
				intent.putExtra("key_code", entity.getCode());
				intent.putExtra("key_pinyin", entity.getPinyin());
				intent.putExtra("key_name", entity.getName());
				setResult(RESULT_OK, intent);
				finish();
			}
        	
		});
        try {
			InputStream in = getAssets().open("country.xml");
			CountryXmlParser parser = new CountryXmlParser();
			countries = parser.parse(in);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        //根据a-z进行排序源数据
        Collections.sort(countries, CountryEntity.COMPARATOR);
        // The adapter is built after sorting, so the rows and the section lookups share one order.
        adapter = new CountryListAdapter(this, countries);
        listView.setAdapter(adapter);
    }

	@Override
	public void onResult(CallEvent event) {

	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first pinyin character as the section; for example, a
		// pinyin starting with 'Z' gives 90. Positions past the end give 0.
		if (countries != null && position < countries.size())
			return (int)countries.get(position).getPinyin().charAt(0);
		
		return 0;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Scans in order for the first entry whose uppercased pinyin initial equals the section
		// code, so section 'B' (66) returns the index of the first B country. Returns -1 when
		// nothing matches.
		for(int i = 0; i < countries.size(); i++){
            String l = countries.get(i).getPinyin().toUpperCase();
            char firstChar = l.charAt(0);
            if(firstChar == section){
                return i;
            }
        }
		return -1;
	}
    
}
