/*
 * Lets the user edit a text card and hands the edited TextElement back to the caller. The card
 * holds its text, font size, alignment, font color and a background that is either a color or an
 * image. start launches the screen for a result with the card under "key_textcard". loadData reads
 * that card, or builds one from CardDefaults, and pushes its values into the three menu panels and
 * the edit field. The panels report each choice through the TextCardSelectionListener methods,
 * which write the value into textCard and restyle the field, so textCard is the record
 * saveAndFinish returns under the same key.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.CardDefaults;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.qinjian.views.TextCardAlignLayout;
import com.obdarex.qinjian.views.TextCardColorSelectorView;
import com.obdarex.qinjian.views.TextCardFontSizeLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;

/**
 * Serves as the click listener for the three menu icons and as the selection listener for all
 * three panels, wired up in initViews.
 */
public class MakeTextCardActivity extends QinJianBaseActivity implements
		View.OnClickListener, CardDefaults.TextCardSelectionListener {

	private TitleLayout titleBar;
	ImageView bgView;
	JyCustomLimitEditText editText;

	private ViewGroup navigationLayout;
	private ViewGroup menuPanel;

	private TextCardAlignLayout alignPanel;
	private TextCardFontSizeLayout fontSizePanel;
	private TextCardColorSelectorView colorPanel;

	private ImageView alignMenu;
	private ImageView fontSizeMenu;
	private ImageView bgMenu;

	/**
	 * The card every setter writes to; loadData replaces this instance with the passed-in card or
	 * with a fresh one holding default values.
	 */
	TextElement textCard = new TextElement();

	/**
	 * In this class only saveAndFinish sets a result, and only when the card has text.
	 */
	public static void start(Activity act, int requestcode, TextElement textcard) {
		Intent intent = new Intent(act, MakeTextCardActivity.class);
		intent.putExtra("key_textcard", textcard);
		act.startActivityForResult(intent, requestcode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maketextcard);
		// initViews must run first, because loadData pushes values into the panels and the field
		// that initViews looks up.
		initViews();
		loadData();
	}

	private void initViews() {
		initTitleBar();
		bgView = (ImageView)findViewById(R.id.textcard_bgview);
		editText = (JyCustomLimitEditText) findViewById(R.id.textcard_edit);
		editText.setMaxLength(100);
		editText.setListener(new MakeTextCardListener(this));
		// The task is queued on the field and runs on the UI thread after onCreate returns, once
		// the field is attached.
		editText.post(new MakeTextCardLayoutTask(this));
		initEditHint();

		navigationLayout = (ViewGroup) findViewById(R.id.menu_navigation_layout);
		menuPanel = (ViewGroup) findViewById(R.id.textcard_menu_panel);

		alignPanel = (TextCardAlignLayout) findViewById(R.id.textcard_menu_align_panel);
		fontSizePanel = (TextCardFontSizeLayout) findViewById(R.id.textcard_menu_fontsize_panel);
		colorPanel = (TextCardColorSelectorView) findViewById(R.id.textcard_menu_color_panel);

		alignMenu = (ImageView) findViewById(R.id.menu_align);
		fontSizeMenu = (ImageView) findViewById(R.id.menu_fontsize);
		bgMenu = (ImageView) findViewById(R.id.menu_bg);

		alignMenu.setOnClickListener(this);
		fontSizeMenu.setOnClickListener(this);
		bgMenu.setOnClickListener(this);

		fontSizePanel.setOnSelectedListener(this);
		alignPanel.getHorizontalLayout().setOnSelectedListener(this);
		alignPanel.getVerticalLayout().setOnSelectedListener(this);
		colorPanel.setOnColorSelectedListener(this);
	}

	private void initEditHint() {
		SpannableString s = new SpannableString(AppUtils.getResString(R.string.textcard_hint));
		// A span over the whole hint fixes the hint's size, independent of the size setFontSize
		// later gives the typed text.
		s.setSpan(new AbsoluteSizeSpan(AppUtils
				.getDimensionPx(R.dimen.activity_join_smscode_hinttextsize), true), 0, s
				.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(new SpannedString(s));
	}

	private void loadData() {
		TextElement textCard = (TextElement) getIntent().getSerializableExtra("key_textcard");
		if (textCard != null) {
			this.textCard = textCard;
		} else {
			this.textCard = new TextElement();
			this.textCard.setFontColor(CardDefaults.getDefaultFontColor());
			this.textCard.setFontSize(CardDefaults.getDefaultFontSize());
			this.textCard.setAlign(CardDefaults.getDefaultAlign());
			this.textCard.setValign(CardDefaults.getDefaultValign());
			this.textCard.setBackColor(CardDefaults.getDefaultBackColor());
			this.textCard.setBackImgUrl("");
		}

		// The panel selections are set before setVerticalAlign and setHorizontalAlign run, because
		// those methods take gravity from the panels' selected values, not from their argument.
		this.alignPanel.getHorizontalLayout().setSelectedValue(this.textCard.getAlign());
		this.alignPanel.getVerticalLayout().setSelectedValue(this.textCard.getValign());
		this.fontSizePanel.setSelectedValue(this.textCard.getFontSize());
		this.colorPanel.selectColor(this.textCard.getFontColor());

		// Background color and image are exclusive; if both are stored the color wins, and if
		// neither is, the field keeps its layout background.
		if (!TextUtils.isEmpty(this.textCard.getBackColor())) {
			this.setBackgroundColor(this.textCard.getBackColor());
			this.colorPanel.selectSecondary(this.textCard.getBackColor());
		} else if (!TextUtils.isEmpty(this.textCard.getBackImgUrl())) {
			this.setBackgroundImage(this.textCard.getBackImgUrl());
			this.colorPanel.selectTertiary(this.textCard.getBackImgUrl());
		}
		this.editText.setText(this.textCard.getText());
		this.setTextColor(this.textCard.getFontColor());
		// The size is stored as a string, so it must hold a decimal number such as "2"; otherwise
		// Integer.valueOf throws NumberFormatException.
		this.setFontSize(Integer.valueOf(this.textCard.getFontSize()));
		this.setVerticalAlign(this.textCard.getValign());
		this.setHorizontalAlign(this.textCard.getAlign());
		updateFinishButton();
	}

	private void initTitleBar() {
		titleBar = (TitleLayout) findViewById(R.id.titlebar);
		titleBar.setLeftTextSimple(getResources().getString(R.string.cancel), 0,new MakeTextCardFinishClickListener(this));
		titleBar.setMiddleTextSimple(getResources().getString(R.string.textcard_title), 0, null);
		titleBar.setRightTextSimple(getResources().getString(R.string.finish), 0,new MakeTextCardSendClickListener(this));
	}

	/**
	 * Reads the card's stored text, not the edit field, so the button turns on only once the
	 * card's text is non-empty; g7 marks it disabled and g2 enabled.
	 */
	public void updateFinishButton() {
		if (TextUtils.isEmpty(this.textCard.getText())) {
			this.titleBar.getRightContent().setClickable(false);
			this.titleBar.getRightLabel().setTextColor(getResources().getColor(R.color.g7));
		} else {
			this.titleBar.getRightContent().setClickable(true);
			this.titleBar.getRightLabel().setTextColor(getResources().getColor(R.color.g2));
		}
	}

	/**
	 * With empty card text this does nothing and the screen stays open.
	 */
	final void  saveAndFinish() {
		if (!TextUtils.isEmpty(this.textCard.getText())) {
			Intent data = new Intent();
			data.putExtra("key_textcard", this.textCard);
			this.setResult(Activity.RESULT_OK, data);
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.hideKeyboard(this);
	}

	@Override
	public void onClick(View v) {
		// Taps that isQuickClick reports for this view are dropped.
		if(isQuickClick(v))
			return;
		switch (v.getId()) {
		case R.id.menu_align:
			showMenuPanel(v.getId(), TextCardAlignLayout.class);
			break;
		case R.id.menu_fontsize:
			showMenuPanel(v.getId(), TextCardFontSizeLayout.class);
			break;
		case R.id.menu_bg:
			showMenuPanel(v.getId(), TextCardColorSelectorView.class);
			break;
		default:
			break;
		}
	}

    // Shows only the panel of the given class and selects the matching menu item
    private void showMenuPanel(int marginId, Class cls) {
        int count = menuPanel.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = menuPanel.getChildAt(i);
            // Class names must match exactly, so a child whose class is a subclass of cls stays
            // hidden.
            if (child.getClass().getName().equals(cls.getName())) {
                 child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        // The navigation child whose id equals marginId is selected and every other one
        // deselected; for menu_fontsize only fontSizeMenu ends up selected.
        count = navigationLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = navigationLayout.getChildAt(i);
            if (child.getId() == marginId) {
            	child.setSelected(true);
			}
            else {
            	child.setSelected(false);
			}
        }
    }

	@Override
	public void setFontSize(int fontSize) {
		// Codes map to dimensions as 1 high, 2 middle and 3 small; any other value leaves the
		// field's size unchanged but is still stored in the card.
		switch (fontSize) {
		case 1:
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_high));
			break;
		case 2:
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_middle));
			break;
		case 3:
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AppUtils.getDimensionPx(R.dimen.feedflow_textcard_size_small));
			break;
		default:
			break;
		}
		this.textCard.setFontSize(String.valueOf(fontSize));
	}

	@Override
	public void setHorizontalAlign(int align) {
		this.textCard.setAlign(align);
		int gravity;
		// Both axes come from the panels' current selections, while align itself only goes into
		// the card, so the panel must already show the new value.
		gravity = CardDefaults.getVerticalGravity(this.alignPanel.getVerticalLayout().getSelectedValue()) | CardDefaults.getHorizontalGravity(this.alignPanel.getHorizontalLayout().getSelectedValue());
		this.editText.setGravity(gravity);
	}

	@Override
	public void setVerticalAlign(int align) {
		this.textCard.setValign(align);
		int gravity;
		// Same gravity computation as setHorizontalAlign, for the same reason.
		gravity = CardDefaults.getVerticalGravity(this.alignPanel.getVerticalLayout().getSelectedValue()) | CardDefaults.getHorizontalGravity(this.alignPanel.getHorizontalLayout().getSelectedValue());
		this.editText.setGravity(gravity);
	}

	@Override
	public void setTextColor(String color) {
		this.textCard.setFontColor(color);
		// Colors are stored without the hash, so "FF3300" becomes "#FF3300"; Color.parseColor
		// throws IllegalArgumentException on text it cannot parse.
		int colorValue = Color.parseColor("#" + color);
		editText.setTextColor(colorValue);
	}

	@Override
	public void setBackgroundColor(String color) {
		this.textCard.setBackColor(color);
		// Clearing the image URL keeps color and image exclusive, so loadData and the caller see
		// only the color.
		this.textCard.setBackImgUrl("");
		int colorValue = Color.parseColor("#" + color);
		editText.setBackgroundColor(colorValue);
		// Resetting the image view stops a previously chosen image from showing.
		bgView.setImageResource(R.drawable.transparent);
	}

	public void setBackgroundImage(String url) {
		this.textCard.setBackImgUrl(url);
		// Clearing the color makes the image the card's only background.
		this.textCard.setBackColor("");
		DisplayOptions displayOptions = new DisplayOptions();
		ImageDisplayHelper.displayImage(url, bgView, displayOptions);
		editText.setBackgroundColor(R.drawable.transparent);
		// setBackground exists from API 16 (Jelly Bean); older versions use setBackgroundDrawable
		// to drop the field's background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			  editText.setBackground(null);
		else
			editText.setBackgroundDrawable(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		// Request code 1 brings a list of JyPhoto under "key_avatarpath"; a missing intent, a null
		// list or an empty list changes nothing.
		case 1: {
			if (resultCode == RESULT_OK) {
				if (data == null) {
					return;
				}

				ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
				if (photos != null && photos.isEmpty() == false) {
					// Only the last photo counts; with three photos, index 2 supplies the large
					// picture path.
					JyPhoto photo = photos.get(photos.size() - 1);
					String path = photo.getLargePicture();
					setBackgroundImage(path);
				}
			}
		}
			break;
		default:
			break;
		}
	}
}
