/*
 * Replacement of the AMap services SDK (com.amap.api.services.*), written from the app's calls:
 * the search server can't be had, so queries are answered from the POI file amap/pois.tsv.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.List;

/** Suggestions while typing: names of places in the city that hold the typed text. */
public class Inputtips {
    private static final int MAX_TIPS = 10;
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    /** Answers (code 0) on the main looper; an empty keyword is refused. */
    public void requestInputtips(final String keyword, final String city) throws AMapException {
        if (TextUtils.isEmpty(keyword)) {
            throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<Tip>();
                for (PoiItem p : PoiStore.all()) {
                    if (tips.size() < MAX_TIPS && PoiStore.inCity(p, city) && p.getTitle().contains(keyword)) {
                        tips.add(new Tip(p.getTitle(), p.getAdName()));
                    }
                }
                listener.onGetInputtips(tips, 0);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
