package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.util.ToastUtils;

/** The typed device number cannot be added: "请输入设备号". */
class EmptyNumberRunnable implements Runnable {
    private final AddByNumFragment fragment;

    EmptyNumberRunnable(AddByNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.show("请输入设备号");
    }
}
