/*
 * Shows one contact of a device: name, phone, avatar, either the contact's relationship or its
 * code, and a QR-code image. newInstance packs the device info, contact and position into the
 * arguments. onCreateView first calls initViews, which unpacks them and binds the views, then
 * bindData, which fills the views, so that order must hold. Contacts of type 2 show their code and
 * get a QR code generated into the cache directory; all other types get a relationship label and a
 * default image.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.QrCodeEncoder;
import com.obdarex.qinjian.views.RoundedImageView;

import java.io.File;

public class ContactDetailsFragment extends QinJianBaseFragment {
    private LinearLayout qrLayout;
    private LinearLayout secondaryLayout;
    private TextView nameLabel;
    private TextView nameEditText;
    private TextView phoneEditText;
    private TextView phoneLabel;
    private TextView qinjianLabel;
    private TextView qinjianIdText;
    private RoundedImageView avatarImage;
    private LinearLayout infoLayout;
    private Context context;
    private JyQLoveDeviceInfo deviceInfo;
    private JyQLoveContact contact;
    private ImageView qrCodeImage;
    private Bitmap qrBitmap;
    private String qrPath;
    private View rootView;
    private int position;

    public static Fragment newInstance(final JyQLoveDeviceInfo jyQLoveDeviceInfo, final JyQLoveContact jyQLoveContact, final int position) {
        Fragment contactDetailsFragment = new ContactDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_content", jyQLoveDeviceInfo);
        bundle.putParcelable("jyQLoveContact", jyQLoveContact);
        bundle.putInt("position", position);
        contactDetailsFragment.setArguments(bundle);
        return contactDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_details, container, false);
        context = getActivity();
        initViews();
        bindData();
        return rootView;
    }

    private void bindData() {
        // contact is dereferenced directly, so the arguments must carry it.
        nameEditText.setText(contact.getName());
        // Type 2 decides two things, here and again below: which label and value appear, and
        // whether a QR code is generated.
        if (2 != contact.getType()) {
            qinjianLabel.setText(R.string.relationship);
            // Relation "0" shows the common-contacts text and "1" the family-contacts text; any
            // other value leaves the text from the layout.
            if ("0".equals(contact.getRelation())) {
                qinjianIdText.setText(R.string.common_ontacts);
            } else if ("1".equals(contact.getRelation())){
                qinjianIdText.setText(R.string.family_contacts);
            }
        } else {
            qinjianLabel.setText(R.string.qinjian_code);
            // Appending "" turns the code into text, whatever type getQinjianCode returns.
            qinjianIdText.setText(contact.getQinjianCode() + "");
        }
        phoneLabel.setText(R.string.phone_num);
        phoneEditText.setText(String.valueOf(contact.getPhone()));
        ImageHelper.displayAvatar(contact.getAvatar(), R.drawable.ui_touxiang, avatarImage);
        if (2 != contact.getType()) {
            //默认显示的qr code
            qrCodeImage.setImageResource(R.drawable.ui_details_touxiang);
        } else {
            qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_icon);
            // The file is named after the device uid, e.g. uid 42 gives 42_QRcode.jpg in the cache
            // directory, so contacts of the same device share one file path.
            qrPath = getContext().getCacheDir().getAbsolutePath() + File.separator + deviceInfo.getUid() + "_QRcode.jpg";
            // Encodes a 94 by 94 code for a link carrying the device uid, passes in the app icon
            // bitmap, and writes the result to qrPath.
            QrCodeEncoder.encodeToFile("http://www.app-share.example/app.html?uid=" + deviceInfo.getUid(), 94, 94, qrBitmap, qrPath);
            ImageHelper.displayImageNoCache(qrPath, R.drawable.ui_details_touxiang , qrCodeImage);
        }
    }

    private void initViews() {
        Bundle bundle = getArguments();
        // The arguments are optional here, but bindData needs contact to be set.
        if (bundle != null) {
            deviceInfo = bundle.getParcelable("key_content");
            contact = bundle.getParcelable("jyQLoveContact");
            position = bundle.getInt("position");
        }
        qrCodeImage = (ImageView) rootView.findViewById(R.id.qr_code);
        qrLayout = (LinearLayout) rootView.findViewById(R.id.layout2);
        qinjianIdText = (TextView) rootView.findViewById(R.id.qinjian_ed);
        phoneEditText = (TextView) rootView.findViewById(R.id.phone_ed);
        avatarImage = (RoundedImageView) rootView.findViewById(R.id.listitem_device_contact_img);
        nameEditText = (TextView) rootView.findViewById(R.id.name_ed);
        nameLabel = (TextView) rootView.findViewById(R.id.name);
        qinjianLabel = (TextView) rootView.findViewById(R.id.qinjian);
        phoneLabel = (TextView) rootView.findViewById(R.id.phone);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.layout3);
        secondaryLayout = (LinearLayout) rootView.findViewById(R.id.layout2);

        // These defaults are set before bindData, which overwrites the relationship label for type
        // 2 contacts.
        qinjianLabel.setText(R.string.relationship);
        nameLabel.setText(R.string.contact);
    }
}
