/*
 * Runnable tied to a GroupListFragment; running it does no work and leaves the fragment untouched.
 */
package com.obdarex.qinjian.fragment;

class EmptyRunnable  implements Runnable {

  EmptyRunnable(GroupListFragment groupListFragment) {
    super();
    fragment = groupListFragment;
  }

  public void run() {
  }

  private final GroupListFragment fragment;
}
