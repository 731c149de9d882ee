/*
 * When run, clears the fragment held by the given HandwriteSaveTask and then hides its loading
 * indicator, in that order.
 */
package com.obdarex.qinjian.fragment;

class FragmentRefreshTask implements Runnable {

    final HandwriteSaveTask holder;

    FragmentRefreshTask(HandwriteSaveTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.clearAll();
        holder.fragment.dismissLoading();
    }
}
