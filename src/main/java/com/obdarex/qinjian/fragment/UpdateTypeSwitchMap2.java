/*
 * Maps each DataUpdate.UpdateType ordinal to a fixed case number: Refresh to 1, LoadMore to 2,
 * Delete to 3 and Update to 4. Code can then switch on these numbers instead of the enum.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.feed.DataUpdate;

class UpdateTypeSwitchMap2 {

  /**
   * The array is sized to the enum's constant count; any constant not set below keeps the default
   * value 0.
   */
  static final int[] UPDATE_TYPE_SWITCH_MAP = new int[DataUpdate.UpdateType.values().length];

  // constants missing at runtime are skipped
  static {
    try {
      UPDATE_TYPE_SWITCH_MAP[DataUpdate.UpdateType.UpdateType_Refresh.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      UPDATE_TYPE_SWITCH_MAP[DataUpdate.UpdateType.UpdateType_LoadMore.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      UPDATE_TYPE_SWITCH_MAP[DataUpdate.UpdateType.UpdateType_Delete.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      UPDATE_TYPE_SWITCH_MAP[DataUpdate.UpdateType.UpdateType_Update.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
  }

  UpdateTypeSwitchMap2() {
    super();
  }
}
