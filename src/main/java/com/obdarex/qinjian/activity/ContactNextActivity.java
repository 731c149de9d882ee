/*
 * Lists the contacts chosen on the calling screen for one device, each row with a yes/no radio
 * pair. `start` passes the device and two parallel lists of phones and names, and `loadIntentData`
 * unpacks them. It also fills `checkStates` with one "0" or "1" string per contact, which the
 * adapter reads to check the buttons. Row selection changes go through `CheckChangeListener`, and
 * events of the registered invite type are handed to `ResponseRunnable` on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactNextActivity extends QinJianBaseActivity
{
    private ListView listView;
    private ContactAdapter adapter;
    List<String> checkStates = new ArrayList<String>();
    JyQLoveDeviceInfo deviceInfo;
    List<String> phoneNumbers;
    List<String> selectedNames;
    private TitleLayout titleLayout;

    /**
     * Launches for a result with request code 0. The context must be a `ContactActivity`, or the
     * cast throws. Index i in `phones` and in `names` describes the same contact.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo, List<String> phones, List<String> names)
    {
        Intent intent = new Intent(context, ContactNextActivity.class);
        intent.putExtra("key_type", 1);
        intent.putExtra("key_content", deviceInfo);
        intent.putExtra("mSelectPhoneSet", (ArrayList)phones);
        intent.putExtra("mSelectNameSet", (ArrayList)names);
        ((ContactActivity)context).startActivityForResult(intent, 0);
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_next);
        // `loadIntentData` must run before `initListView`, because the adapter's count reads
        // `checkStates`. When the device is missing, `finish()` does not stop `onCreate`, so the
        // title bar and an empty list are still built.
        loadIntentData();
        initTitleBar();
        initListView();
    }
    
    private void loadIntentData()
    {
        deviceInfo = ((JyQLoveDeviceInfo)getIntent().getParcelableExtra("key_content"));
        if (deviceInfo == null)
        {
            finish();
        }
        else
        {
            phoneNumbers = getIntent().getStringArrayListExtra("mSelectPhoneSet");
            selectedNames = getIntent().getStringArrayListExtra("mSelectNameSet");
            // One state per name, each starting at "0", which `getView` shows as the "no" button
            // checked.
            for(int i=0; i < selectedNames.size();i++) {
            	checkStates.add("0");
            }
        }
    }
    
    private void initTitleBar()
    {
    	this.titleLayout = ((TitleLayout)findViewById(R.id.titlebar));
        this.titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new BackClickListener(this));
        this.titleLayout.setMiddleTextSimple(getResources().getString(R.string.contact_invite_qinyou), 0, null);
        this.titleLayout.setRightTextSimple(getString(R.string.qlove_info_setting_done), 0, new DoneClickListener(this));
        this.titleLayout.getRightTextView().setTextColor(Color.parseColor("#FFAF1A"));
    }
    
    private void initListView()
    {
        this.listView = ((ListView)findViewById(R.id.listview));
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void registerMessages() {
    	messageTypes.add(ContactController.EVENT_CONTACTS_INVITE);
    }

    @Override
    public void onResponse(DeviceEvent msg) {
 runOnUiThread(new ResponseRunnable(this, msg));
    }

    class ViewHolder
    {
        private RelativeLayout itemLayout;
        private TextView nameView;
        private TextView phoneView;
        private RadioGroup flowGroup;
        private RadioButton radioYes;
        private RadioButton radioNo;
    }

    class ContactAdapter extends BaseAdapter
    {
        private ContactAdapter() {
        }

        public int getCount()
        {
            // The row count follows `checkStates`, which is sized from the names list.
            // `phoneNumbers` must therefore hold at least as many entries, or `getView` fails on
            // the phone lookup.
            return checkStates.size();
        }

        public Object getItem(int position)
        {
            return checkStates.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A recycled row already carries its `ViewHolder` as a tag, so the view lookups only
            // run when a row is first inflated.
            if (convertView == null)
            {
            	convertView = LayoutInflater.from(ContactNextActivity.this).inflate(R.layout.add_contacts_next_item, null);
                holder = new ViewHolder();
                holder.itemLayout = ((RelativeLayout)convertView.findViewById(R.id.layout));
                holder.nameView = ((TextView)convertView.findViewById(R.id.name));
                holder.phoneView = ((TextView)convertView.findViewById(R.id.phone));
                holder.flowGroup = ((RadioGroup)convertView.findViewById(R.id.flow_rg));
                holder.radioYes = ((RadioButton)convertView.findViewById(R.id.radiobutton1));
                holder.radioNo = ((RadioButton)convertView.findViewById(R.id.radiobutton2));
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.nameView.setText(selectedNames.get(position));
            holder.phoneView.setText(phoneNumbers.get(position));
            // Alternates row shading: odd positions such as 1 or 3 get the light tint, and even
            // ones are reset to transparent, since a recycled row may still carry the tint.
            if (position % 2 != 0) {
                holder.itemLayout.setBackgroundColor(Color.parseColor("#F8FBFC"));
            } else {
                holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            // "0" checks the "no" button and "1" checks "yes". Any other value leaves whatever the
            // recycled row showed before.
            if("0" == checkStates.get(position)) {
            	holder.radioYes.setChecked(false);
            	holder.radioNo.setChecked(true);
            }
            else if ("1" == checkStates.get(position))
            {
            	holder.radioYes.setChecked(true);
            	holder.radioNo.setChecked(false); 	
            }
            // A fresh listener is attached on every bind so a recycled row reports its current
            // position, not the one it was first built for.
            holder.flowGroup.setOnCheckedChangeListener(new CheckChangeListener(this, position));
            return convertView;
        }
    }
}
