package com.obdarex.qinjian.util;

import com.obdarex.qinjian.activity.entity.CountryEntity;
import com.obdarex.qinjian.activity.entity.SortableName;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the country asset as sortable names: the sort key is the upper-cased first letter of the
 * pinyin, or "#" when it is no letter.
 */
public class ContactParser {

	public List<SortableName> parse(InputStream in) throws Exception {
		List<SortableName> names = new ArrayList<SortableName>();
		for (CountryEntity country : new CountryXmlParser().parse(in)) {
			SortableName name = new SortableName();
			name.setName(country.getName());
			name.setPinyin(country.getPinyin());
			String first = country.getPinyin().substring(0, 1).toUpperCase();
			name.setSortKey(first.matches("[A-Z]") ? first : "#");
			names.add(name);
		}
		return names;
	}
}
