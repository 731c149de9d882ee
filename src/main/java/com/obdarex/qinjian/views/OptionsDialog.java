/*
 * Builds a simple option-list dialog of up to four text rows, each with its own click listener:
 * two actions, then a cancel row, then a title row. The constructor stores the texts and
 * listeners, and onCreate creates the rows once the layout exists. A click on any row runs that
 * row's listener and then dismisses the dialog.
 */
package com.obdarex.qinjian.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class OptionsDialog extends AlertDialog implements View.OnClickListener {
    private TextView titleView;

    private Context context;

    /**
     * text3 holds the cancel label and text4 the title label; listener3 and listener4 pair with
     * them.
     */
    private String text1, text2, text3, text4;
    private View.OnClickListener listener1, listener2, listener3, listener4;

    private int baseId = 80000;
    private int firstId = baseId + 1, secondId = baseId + 2, thirdId = baseId + 3;

    private LinearLayout container;

    public OptionsDialog(Context context, String txtBtn1, View.OnClickListener listener1,
                         String txtBtn2, View.OnClickListener listener2,
                         String cancle, View.OnClickListener cancelListener,
                         String title, View.OnClickListener titleListener) {
        super(context);

        this.context = context;
        text1 = txtBtn1;
        text2 = txtBtn2;
        text3 = cancle;
        text4 = title;

        this.listener1 = listener1;
        this.listener2 = listener2;
        this.listener3 = cancelListener;
        this.listener4 = titleListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_option_layout);
        // Rows can be added only after setContentView, because the container is looked up in the
        // inflated layout.
        addMenuItems();
    }

    private void addMenuItems() {
        container = (LinearLayout) findViewById(R.id.dialog_content);
        // A null or empty text skips its row, so passing only two texts yields a two-row dialog.
        // The row ids still fix which listener runs.
        if (!TextUtils.isEmpty(text1)) {
            TextView first = new TextView(context);
            first.setText(text1);
            // Fixed resource ids map each row back to its listener in onClick, however many rows
            // were skipped.
            first.setId(R.id.dialog_textview_1);
            first.setOnClickListener(this);
            first.setBackgroundResource(R.drawable.btn_chat_black_middle_old);
            first.setGravity(Gravity.CENTER);
            first.setTextColor(AppUtils.getResColor(R.color.g9));
            // COMPLEX_UNIT_PX makes the value from getDimensionPx apply as raw pixels.
            first.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.chat_black_menu_textsize));

            container.addView(first);
        }

        if (!TextUtils.isEmpty(text2)) {
            TextView second = new TextView(context);
            second.setText(text2);
            second.setId(R.id.dialog_textview_2);
            second.setOnClickListener(this);
            second.setBackgroundResource(R.drawable.btn_chat_black_middle_old);
            second.setGravity(Gravity.CENTER);
            second.setTextColor(AppUtils.getResColor(R.color.g9));
            second.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.chat_black_menu_textsize));

            container.addView(second);
        }

        if (!TextUtils.isEmpty(text3)) {
            TextView third = new TextView(context);
            third.setText(text3);
            third.setId(R.id.dialog_textview_3);
            third.setOnClickListener(this);
            third.setBackgroundResource(R.drawable.btn_chat_black_middle_old);
            third.setGravity(Gravity.CENTER);
            third.setTextColor(AppUtils.getResColor(R.color.g9));
            third.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.chat_black_menu_textsize));

            container.addView(third);
        }

        if (!TextUtils.isEmpty(text4)) {
            // The title row is appended last, after the cancel row, and looks and behaves like any
            // other option.
            TextView fourth = new TextView(context);
            fourth.setText(text4);
            fourth.setId(R.id.dialog_textview_4);
            fourth.setOnClickListener(this);
            fourth.setBackgroundResource(R.drawable.btn_chat_black_middle_old);
            fourth.setGravity(Gravity.CENTER);
            fourth.setTextColor(AppUtils.getResColor(R.color.g9));
            fourth.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.chat_black_menu_textsize));

            container.addView(fourth);
        }
    }

    @Override
    public void onClick(View v) {
        // A row whose listener is null still closes the dialog.
        switch (v.getId()) {
            case R.id.dialog_textview_1:
                if (listener1 != null) {
                    listener1.onClick(v);
                }
                break;
            case R.id.dialog_textview_2:
                if (listener2 != null) {
                    listener2.onClick(v);
                }
                break;
            case R.id.dialog_textview_3:
                if (listener3 != null) {
                    listener3.onClick(v);
                }
                break;
            case R.id.dialog_textview_4:
                if (listener4 != null) {
                    listener4.onClick(v);
                }
                break;
        }

        // dismiss runs after the listener returns, so the listener sees the dialog still showing.
        dismiss();
    }
}
