package com.obdarex.qinjian.voip;

import com.obdarex.qinjian.voip.common.HeadSetCallBack;

/**
 * While the call runs in the floating window, an unplugged earphone puts the sound back on the
 * speaker (HeadSetCallBack has already told the engine about a plugged one).
 */
class FloatHeadsetHandler implements HeadSetCallBack.HeadsetListener {
    final FloatWindowService service;

    FloatHeadsetHandler(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onEarphoneStateChanged(Boolean isPlugged) {
        if (!isPlugged) {
            service.engineLoader.setHandsFree(true);
        }
    }
}
