package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.util.ToastUtils;

/** The typed device number cannot be added: "设备号应为10位数字". */
class WrongLengthRunnable implements Runnable {
    private final AddByNumFragment fragment;

    WrongLengthRunnable(AddByNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.show("设备号应为10位数字");
    }
}
