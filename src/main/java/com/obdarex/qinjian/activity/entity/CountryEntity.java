package com.obdarex.qinjian.activity.entity;

import java.util.Comparator;

/**
 * A country of the country-code list: its name, the pinyin it is sorted by, and its dialling code.
 */
public class CountryEntity {
	/** Orders by pinyin, ignoring case. */
	public static final Comparator<CountryEntity> COMPARATOR = new Comparator<CountryEntity>() {
		@Override
		public int compare(CountryEntity first, CountryEntity second) {
			return first.getPinyin().compareToIgnoreCase(second.getPinyin());
		}
	};

	private String name;
	private String pinyin;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
