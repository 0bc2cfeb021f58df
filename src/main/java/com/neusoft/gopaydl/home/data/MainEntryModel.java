/*
 * Holds one home-page entry: its id, title, subtitle, icon code, domains, event content and type,
 * sort order, city id, and two fields that Jackson skips. The constructor that takes a Context
 * fills in the current city through CityUtils; the no-argument constructor leaves every field at
 * its default. compare treats two entries as the same when their title, icon and event content
 * match, and getIconResId turns the icon code string into a drawable resource id. The class is
 * Serializable and Cloneable, so copies and serialized forms carry every field.
 */
package com.neusoft.gopaydl.home.data;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neusoft.gopaydl.R;
import com.neusoft.gopaydl.base.utils.StrUtil;
import com.neusoft.gopaydl.city.utils.CityUtils;

import java.io.Serializable;

/**
 * Home Page Entry
 */
public class MainEntryModel implements Serializable,Cloneable {

	/**
	 * Fixed serialVersionUID, so previously serialized instances stay readable only while this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = 1239367483949873457L;
	private String id;// id
	/**
	 * Jackson neither reads nor writes this flag, so it always starts false after deserialization.
	 */
	@JsonIgnore
	private boolean checked = false;
	private String title;// title name
	private String subtitle;// sub title name
	private String icon; // icon code
	private String domains;// domains
	private String eventContent;
	private String eventType;
    private int orders;

	/**
	 * Boxed so it can stay null when an entry is built with the no-argument constructor and never
	 * set.
	 */
	private Long cityId;

	/**
	 * Jackson skips this field as well; being primitive, it is 0 until setHeaderId is called.
	 */
	@JsonIgnore
	private long headerId;

	/**
	 * Leaves every field at its default, with cityId null and checked false; Jackson can use this
	 * constructor when building entries from JSON.
	 */
	public MainEntryModel() {

	}

	/**
	 * The context is used only to look up the city id; id, checked and headerId keep their
	 * defaults.
	 */
	public MainEntryModel(Context context, String title, String subtitle,
			String icon, String domains, String eventContent, String eventType,int orders) {
		this.title = title;
		this.subtitle = subtitle;
		this.icon = icon;
		this.domains = domains;
		this.eventContent = eventContent;
		this.eventType = eventType;
		this.orders=orders;
		this.cityId = Long.valueOf(CityUtils.getCityId(context));
	}

	/**
	 * Title, icon and event content must all be equal; subtitle, domains, eventType, orders and
	 * cityId are ignored. This entry's three fields and obj must be non-null or a
	 * NullPointerException follows, while null fields on obj simply yield false.
	 */
	public boolean compare(MainEntryModel obj) {
		return this.title.equals(obj.getTitle())
				&& this.icon.equals(obj.getIcon())
				&& this.eventContent.equals(obj.getEventContent());
	}

	/**
	 * Object.clone copies each field as is; the fields are strings, a boxed Long and primitives,
	 * so the copy and the original share no mutable state.
	 */
	@Override
	public Object clone() {
		MainEntryModel o = null;
		try {
			o = (MainEntryModel) super.clone();
		} catch (CloneNotSupportedException e) {
			// Because the class implements Cloneable, this branch is not expected to run; if it
			// did, clone would return null.
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 获取对应模块的icon
	 */
	public int getIconResId() {
		// The switch below throws NullPointerException on a null string, so this guard must come
		// first and sends an empty code to the default icon.
		if (StrUtil.isEmpty(this.icon))
			return R.drawable.ico_homemenu_default;

		// Matching is exact on the string, so "24" gives ico_homemenu_024, while "024", " 24" or
		// an unlisted "10" fall through to the default icon.
		switch (this.icon) {
		case "0":
			return R.drawable.ico_homemenu_more;
		case "1":
			return R.drawable.ico_homemenu_001;
		case "2":
			return R.drawable.ico_homemenu_002;
		case "3":
			return R.drawable.ico_homemenu_003;
		case "4":
			return R.drawable.ico_homemenu_004;
		case "5":
			return R.drawable.ico_homemenu_005;
		case "6":
			return R.drawable.ico_homemenu_006;
		case "7":
			return R.drawable.ico_homemenu_007;
		case "8":
			return R.drawable.ico_homemenu_008;
		case "9":
			return R.drawable.ico_homemenu_009;
		case "21":
			return R.drawable.ico_homemenu_021;
		case "22":
			return R.drawable.ico_homemenu_022;
		case "23":
			return R.drawable.ico_homemenu_023;
		case "24":
			return R.drawable.ico_homemenu_024;
		case "25":
			return R.drawable.ico_homemenu_025;
		case "26":
			return R.drawable.ico_homemenu_026;
		case "27":
			return R.drawable.ico_homemenu_027;
		case "28":
			return R.drawable.ico_homemenu_028;
		case "29":
			return R.drawable.ico_homemenu_029;
		case "30":
			return R.drawable.ico_homemenu_030;
		case "31":
			return R.drawable.ico_homemenu_031;
		case "32":
			return R.drawable.ico_homemenu_032;
		case "33":
			return R.drawable.ico_homemenu_033;
		case "41":
			return R.drawable.ico_homemenu_041;
		case "42":
			return R.drawable.ico_homemenu_042;
		case "61":
			return R.drawable.ico_homemenu_061;
		case "62":
			return R.drawable.ico_homemenu_062;
		case "63":
			return R.drawable.ico_homemenu_063;
		case "64":
			return R.drawable.ico_homemenu_064;
		case "65":
			return R.drawable.ico_homemenu_065;
		case "66":
			return R.drawable.ico_homemenu_066;
		case "67":
			return R.drawable.ico_homemenu_067;
		case "68":
			return R.drawable.ico_homemenu_068;
		case "69":
			return R.drawable.ico_homemenu_069;
		case "70":
			return R.drawable.ico_homemenu_070;
		case "81":
			return R.drawable.ico_homemenu_081;
		case "82":
			return R.drawable.ico_homemenu_082;
		case "83":
			return R.drawable.ico_homemenu_083;
		case "84":
			return R.drawable.ico_homemenu_084;
		case "85":
			return R.drawable.ico_homemenu_085;
		case "99":
			return R.drawable.ico_homemenu_099;
		case "101":
			return R.drawable.ico_homemenu_101;
		case "102":
			return R.drawable.ico_homemenu_102;
		case "103":
			return R.drawable.ico_homemenu_103;
		case "120":
			return R.drawable.ico_homemenu_120;
		case "121":
			return R.drawable.ico_homemenu_121;
		case "122":
			return R.drawable.ico_homemenu_122;
		case "123":
			return R.drawable.ico_homemenu_123;
		case "140":
			return R.drawable.ico_homemenu_140;
		case "141":
			return R.drawable.ico_homemenu_141;
		case "142":
			return R.drawable.ico_homemenu_142;
		case "143":
			return R.drawable.ico_homemenu_143;
		case "161":
			return R.drawable.ico_homemenu_161;
		case "162":
			return R.drawable.ico_homemenu_162;
		case "163":
			return R.drawable.ico_homemenu_163;
		case "164":
			return R.drawable.ico_homemenu_164;
		case "165":
			return R.drawable.ico_homemenu_165;
		case "166":
			return R.drawable.ico_homemenu_166;
		case "167":
			return R.drawable.ico_homemenu_167;
		case "201":
			return R.drawable.ico_homemenu_201;
		case "202":
			return R.drawable.ico_homemenu_202;
		case "203":
			return R.drawable.ico_homemenu_203;
		case "204":
			return R.drawable.ico_homemenu_204;
		case "205":
			return R.drawable.ico_homemenu_205;
		case "206":
			return R.drawable.ico_homemenu_206;
		case "207":
			return R.drawable.ico_homemenu_207;
		case "208":
			return R.drawable.ico_homemenu_208;
		case "209":
			return R.drawable.ico_homemenu_209;
		case "210":
			return R.drawable.ico_homemenu_210;
		case "211":
			return R.drawable.ico_homemenu_211;
		case "212":
			return R.drawable.ico_homemenu_212;
		case "213":
			return R.drawable.ico_homemenu_213;
		case "214":
			return R.drawable.ico_homemenu_214;
		case "215":
			return R.drawable.ico_homemenu_215;

		// Codes from 1002 upward map to the ico_homeentry drawables instead of the ico_homemenu
		// ones.
		case "1002":
			return R.drawable.ico_homeentry_1002;
		case "1003":
			return R.drawable.ico_homeentry_1003;
		case "1004":
			return R.drawable.ico_homeentry_1004;
		case "1005":
			return R.drawable.ico_homeentry_1005;

		case "1101":
			return R.drawable.ico_homeentry_1101;
		case "1102":
			return R.drawable.ico_homeentry_1102;
		case "1103":
			return R.drawable.ico_homeentry_1103;
		case "1104":
			return R.drawable.ico_homeentry_1104;
		case "1105":
			return R.drawable.ico_homeentry_1105;
		case "1106":
			return R.drawable.ico_homeentry_1106;
		case "1107":
			return R.drawable.ico_homeentry_1107;
		case "1108":
			return R.drawable.ico_homeentry_1108;
		case "1109":
			return R.drawable.ico_homeentry_1109;
		case "1110":
			return R.drawable.ico_homeentry_1110;

		// Any code without a case gets the same default drawable as an empty code.
		default:
			break;
		}
		return R.drawable.ico_homemenu_default;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDomains() {
		return domains;
	}

	public void setDomains(String domains) {
		this.domains = domains;
	}

	public String getEventContent() {
		return eventContent;
	}

	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}
	
	/**
	 * Null for entries built with the no-argument constructor unless set here or by
	 * deserialization.
	 */
	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public long getHeaderId() {
		return headerId;
	}

	public void setHeaderId(long headerId) {
		this.headerId = headerId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
