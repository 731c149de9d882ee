/*
 * Callback receiving data-change notices as an entity code and event code, with one item or a
 * list.
 */
package com.obdarex.voip.sdk.data;

import com.obdarex.voip.sdk.data.model.AbstractDataItem;

import java.util.List;

/**
 * 数据监听.
 */
public interface DataListener {

    void onDataChange(int entityCode, int event, AbstractDataItem dataSource);

    void onDataChange(int entityCode, int event, List<? extends AbstractDataItem> dataSourceList);
}
