/*
 * Pulls once through the asset stream, turning each country start tag into an entity with its
 * three attributes and collecting the entities in document order; every other element is passed
 * over.
 */
package com.obdarex.qinjian.util;

import android.util.Xml;

import com.obdarex.qinjian.activity.entity.CountryEntity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the country asset: one {@code <country name="" pinyin="" code=""/>} element per country.
 */
public class CountryXmlParser {

	public List<CountryEntity> parse(InputStream in) throws Exception {
		List<CountryEntity> countries = new ArrayList<CountryEntity>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "country".equals(parser.getName())) {
				CountryEntity country = new CountryEntity();
				// An attribute missing from the element comes back as null and is stored as null.
				country.setName(parser.getAttributeValue(null, "name"));
				country.setPinyin(parser.getAttributeValue(null, "pinyin"));
				country.setCode(parser.getAttributeValue(null, "code"));
				countries.add(country);
			}
		}
		// The caller's stream is closed here, so it cannot be read again after parsing.
		in.close();
		return countries;
	}
}
