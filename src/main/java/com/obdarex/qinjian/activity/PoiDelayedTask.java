/*
 * Delayed step of a POI tap: it shakes the centre icon 700 ms after PoiItemClickListener starts
 * the camera move.
 */
package com.obdarex.qinjian.activity;

class PoiDelayedTask implements Runnable {

    final PoiItemClickListener owner;

    PoiDelayedTask(PoiItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.shakeCenterIcon();
    }
}
