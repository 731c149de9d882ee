/*
 * Walks the asset's start tags once: each province opens a new titled list that is added to the
 * result at once, and each later city's text is appended to the most recent province.
 */
package com.obdarex.qinjian.util;

import android.util.Xml;

import com.obdarex.qinjian.activity.entity.TitledItemList;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the city asset: {@code <province name="">} elements, each holding its {@code <city>}
 * names.
 */
public class ProvinceParser {

	public List<TitledItemList> parse(InputStream in) throws Exception {
		List<TitledItemList> provinces = new ArrayList<TitledItemList>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		TitledItemList province = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// End tags and text events are skipped here, because a city's text is read by nextText
			// below.
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("province".equals(parser.getName())) {
				province = new TitledItemList();
				province.setTitle(parser.getAttributeValue(null, "name"));
				province.setItems(new ArrayList<String>());
				provinces.add(province);
			} else if ("city".equals(parser.getName()) && province != null) {
				province.getItems().add(parser.nextText());
			}
		}
		in.close();
		return provinces;
	}
}
