/*
 * Color picker grid made of two swatch groups and one extra tertiary option, built by
 * createDefaultItems and shown by ColorAdapter. Clicking a primary swatch sends its color as a
 * six-digit hex string to the listener's setTextColor, and clicking a secondary swatch sends it to
 * setBackgroundColor. Selection is kept in the ColorItem objects themselves: primary items form
 * one single-choice group, and secondary and tertiary items share another. The adapter and this
 * view hold the same list, so changing an item and calling notifyDataSetChanged updates the
 * checkmarks. selectColor, selectSecondary and selectTertiary restore a saved state from code
 * without calling the listener.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.CardDefaults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The view used for selecting colors.
 *
 */
public class TextCardColorSelectorView extends LinearLayout {

    private GridView gridView;
    private CardDefaults.TextCardSelectionListener listener;
    Context context;
    /**
     * Built when the field is initialized, so it exists before onFinishInflate gives it the item
     * list.
     */
    ColorAdapter adapter = new ColorAdapter();
    /**
     * Replaced in onFinishInflate by the default list, which is the same list object the adapter
     * holds, so items.get(position) and adapter.getItem(position) return the same ColorItem.
     */
    private List<ColorItem> items = new ArrayList<ColorItem>();


    public TextCardColorSelectorView(Context context) {
        super(context);
        setContext(context);
    }

    public TextCardColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public TextCardColorSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public TextCardColorSelectorView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }


    /**
     * The grid, its items and the click handler are set up only after the XML children have been
     * inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        gridView = (GridView) findViewById(R.id.textcard_color_gridview);
        items = createDefaultItems();
        gridView.setAdapter(adapter);
        adapter.setItems(items);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A TYPE_LABEL click passes through selectItem without changing anything and falls
                // through both branches below, so labels are inert; a tertiary click updates the
                // selection but notifies nobody.
                int type = ((ColorItem) adapter.getItem(position)).getType();
                selectItem(position);
                // Redraws the grid so the checkmark overlays follow the selection flags that were
                // just changed.
                adapter.notifyDataSetChanged();
                if (type == ColorItem.TYPE_PRIMARY) {
                    // If AppUtils.getResColor returns the ARGB int 0xFF336699, toHexString gives
                    // "ff336699" and substring(2) drops the alpha pair, leaving "336699" in
                    // lowercase.
                    notifyColorChanged(Integer.toHexString(AppUtils.getResColor(items.get(position).getColorRes())).substring(2));
                } else if (type == ColorItem.TYPE_SECONDARY) {
                    notifyFontChanged(Integer.toHexString(AppUtils.getResColor(items.get(position).getColorRes())).substring(2));
                }
            }
        });
    }

    /**
     * Primary items form their own group, while secondary and tertiary items form a shared one, so
     * picking the tertiary option clears every secondary swatch and the other way round. Items
     * outside the clicked group and labels are left as they are. Example: position 13, the first
     * secondary, selects item 13 and clears items 14 to 23, while items 1 to 11 keep their state.
     */
    private void selectItem(int position) {
        ColorItem selectedItem = (ColorItem) adapter.getItem(position);
        for (int i = 0; i < adapter.getItems().size(); i++) {
            ColorItem item = adapter.getItems().get(i);
            if (ColorItem.TYPE_PRIMARY == selectedItem.getType()) {
                if (selectedItem.getType() == item.getType()) {
                    if (i == position) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }

            } else if (ColorItem.TYPE_SECONDARY == selectedItem.getType()
                    || ColorItem.TYPE_TERTIARY == selectedItem.getType()) {
                if (ColorItem.TYPE_SECONDARY == item.getType() || ColorItem.TYPE_TERTIARY == item.getType()) {
                    if (i == position) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
        }
    }

    public void setOnColorSelectedListener(CardDefaults.TextCardSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the color value on to the listener.
     * @param color color value.
     */
    public void notifyColorChanged(String color) {
        if (listener != null) {
            listener.setTextColor(color);
        }
    }

    /**
     * Passes the value on to the listener.
     * @param name value.
     */
    public void notifyFontChanged(String name) {
        // Secondary swatch clicks come here and are forwarded to the listener's
        // setBackgroundColor, not to any font setting.
        if (listener != null) {
            listener.setBackgroundColor(name);
        }
    }

    /**
     * Index layout: 0 is a label, 1 to 11 are primary, 12 is a label, 13 to 22 are secondary and
     * 23 is the tertiary item, 24 items in all. Index 1 starts selected in the primary group and
     * index 15 in the secondary group.
     */
    private List<ColorItem> createDefaultItems() {
        List<ColorItem> list = new ArrayList<ColorItem>();
        list.add(new ColorItem(ColorItem.TYPE_LABEL, R.drawable.button_zihao_n_m, false));

        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k1, true));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k2, false));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k3, false));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k4, false));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k5, false));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k6, false));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k7, false));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k8, false));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k9, false));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k10, false));
        list.add(new ColorItem(ColorItem.TYPE_PRIMARY, R.drawable.c_k11, false));


        list.add(new ColorItem(ColorItem.TYPE_LABEL, R.drawable.button_dibanse_n_m, false));

        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k1, false));
        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k2, false));
        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k3, true));
        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k4, false));
        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k5, false));
        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k6, false));
        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k7, false));
        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k8, false));
        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k9, false));
        list.add(new ColorItem(ColorItem.TYPE_SECONDARY, R.drawable.c_k10, false));

        list.add(new ColorItem(ColorItem.TYPE_TERTIARY, R.drawable.button_zhaopian_n_s, false));
        return list;
    }

    /**
     * Set primary color as selected if the color is same with "color".
     * @param color color value.
     */
    public void selectColor(String color) {
        // Null or empty input is ignored. The comparison uses the same lowercase six-digit format
        // that onItemClick produces, so "3366FF" would not match "3366ff", and a value that
        // matches nothing leaves every primary swatch deselected.
        if (!TextUtils.isEmpty(color)) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                ColorItem item = adapter.getItems().get(i);
                if (ColorItem.TYPE_PRIMARY == item.getType()) {
                    if (color.equals(Integer.toHexString(AppUtils.getResColor(item.getColorRes())).substring(2)))  {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set secondary color as selected if the color is same with "color".
     * @param color color value.
     */
    public void selectSecondary(String color) {
        // Tertiary items are cleared here because they share one selection group with the
        // secondary swatches.
        if (!TextUtils.isEmpty(color)) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                ColorItem item = adapter.getItems().get(i);
                if (ColorItem.TYPE_SECONDARY == item.getType()) {
                    if (color.equals(Integer.toHexString(AppUtils.getResColor(item.getColorRes())).substring(2)))  {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                } else if (ColorItem.TYPE_TERTIARY == item.getType()) {
                    item.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * set tertiary item as selected.
     * @param color color value.
     */
    public void selectTertiary(String color) {
        // The color only has to be non-empty; its contents are never compared, and every tertiary
        // item becomes selected.
        if (!TextUtils.isEmpty(color)) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                ColorItem item = adapter.getItems().get(i);
                if (ColorItem.TYPE_TERTIARY == item.getType()) {
                    item.setSelected(true);
                } else if (ColorItem.TYPE_SECONDARY == item.getType()) {
                    item.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inner class holding one grid cell: its group type, its drawable id and its mutable selection
     * flag.
     */
    class ColorItem implements Serializable {

        public static final int TYPE_LABEL = 0;
        public static final int TYPE_PRIMARY = 1;
        public static final int TYPE_SECONDARY = 2;
        public static final int TYPE_TERTIARY = 3;

        //0:label 1:primary color 2:secondary color 3:tertiary
        private int type;
        /**
         * Drawable id used both as the swatch background in getView and as the source of the hex
         * color string.
         */
        private int colorRes;
        private boolean selected;

        public ColorItem(int type, int colorRes, boolean selected) {
            this.type = type;
            this.colorRes = colorRes;
            this.selected = selected;
        }

        public int getColorRes() {
            return colorRes;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }


        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    class ColorAdapter extends BaseAdapter {

        private List<ColorItem> items = new ArrayList<ColorItem>();


        /**
         * Keeps the caller's list reference rather than a copy, which is why selection changes
         * made through getItems() appear after notifyDataSetChanged.
         */
        public void setItems(List<ColorItem> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        public List<ColorItem> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColorItem item = items.get(position);
            ViewHolder holder;
            // Reuses the recycled row and its ViewHolder when one is offered, so the image view is
            // looked up only once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_colorselector_item, null, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.coloritem_imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the overlay image, because a recycled row may still show the
            // checkmark from another position.
            if (item != null) {
                holder.imageView.setBackgroundResource(item.colorRes);
                if (item.isSelected()) {
                    holder.imageView.setImageResource(R.drawable.button_sebanxuanzhong_s_m);
                } else {
                    holder.imageView.setImageResource(R.drawable.transparent);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }


    }

}
