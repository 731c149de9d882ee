/*
 * Shows a device's remark or name, code, phone number, avatar and a QR code image that is written
 * to the cache directory and then displayed. newInstance sets the device info directly instead of
 * through the arguments bundle, so that info is not restored if the system re-creates the
 * fragment. A receiver for the "remarkUpdate" action is registered on the host activity in
 * onCreateView and unregistered in onDestroy.
 */
package com.obdarex.qinjian.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.QrCodeEncoder;

import java.io.File;

public class NoFamilyContactDetailFragment extends QinJianBaseFragment{

    private TextView remarkNameText, codeText, phoneText;
    private ImageView avatarView, qrImageView;

    JyQLoveDeviceInfo deviceInfo;
    String qrFilePath;
    Bitmap qrBitmap;
    private Handler refreshHandler = new FetchHandler(this);
    /**
     * Registered against the activity in onCreateView and unregistered in onDestroy; the activity
     * is what holds the registration.
     */
    private BroadcastReceiver remarkReceiver = new RemarkUpdateReceiver(this);

    public static NoFamilyContactDetailFragment newInstance(JyQLoveDeviceInfo deviceInfo) {

        NoFamilyContactDetailFragment fragment = new NoFamilyContactDetailFragment();
        fragment.setDeviceInfo(deviceInfo);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_no_family_contacts, container,
                false);
        remarkNameText = (TextView) view.findViewById(R.id.device_remark_name_tv);
        codeText = (TextView) view.findViewById(R.id.device_code_tv);
        phoneText = (TextView) view.findViewById(R.id.device_phone_num_tv);
        avatarView = (ImageView) view.findViewById(R.id.device_avatar);
        qrImageView = (ImageView) view.findViewById(R.id.qr_code_iv);
        IntentFilter filter = new IntentFilter("remarkUpdate");
        getActivity().registerReceiver(remarkReceiver, filter);
        bindData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the views from deviceInfo, which setDeviceInfo must have set beforehand.
     */
    final void bindData() {
        String name = deviceInfo.getName();
        String remarkName;
        if (deviceInfo.getRemark() == null || deviceInfo.getRemark().equals("")) {
            remarkName = name;
        } else {
            remarkName = deviceInfo.getRemark();
        }
        remarkNameText.setText(remarkName);
        codeText.setText(deviceInfo.getCode());
        phoneText.setText(deviceInfo.getPhoneNumber());
        ImageHelper.displayAvatar(deviceInfo.getAvatarUrl(), R.drawable.default_avatar, avatarView);
        // This bitmap is passed to QrCodeEncoder.encodeToFile together with the code content.
        qrBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ui_icon);
        // There is one file per device code in the cache directory, e.g. code A123 gives
        // <cache>/A123_QRcode.jpg.
        qrFilePath = this.getContext().getCacheDir().getAbsolutePath() + File.separator + deviceInfo.getCode() +
                "_QRcode.jpg";
        // Encodes a fixed address with the device code appended, as a 94 by 94 image written to
        // qrFilePath.
        QrCodeEncoder.encodeToFile("http://www.vendor.example/app.html?uid=" +
                deviceInfo.getCode(), 94, 94, qrBitmap, qrFilePath);
        // The image is loaded without a cache, so a file regenerated at the same path is read
        // again from disk.
        ImageHelper.displayImageNoCache(qrFilePath, R.drawable.ui_details_touxiang, qrImageView);
    }

    /**
     * Only stores the info; the views are not rebound until bindData runs.
     */
    public void setDeviceInfo(JyQLoveDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(remarkReceiver);
    }
}
