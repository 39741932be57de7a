/*
 * Holds the promotion parameters and color settings for an ad view. updatePromoparams stores type,
 * market, game id and fullview, and must run before getpromoUrl, which calls methods on the game
 * id and type. The URL getters build a promotion address from those fields and keep it in
 * promoUrl. The color getters reread the private "color" preferences on every call, parse a stored
 * color string and fall back to a fixed default when the key is absent or empty.
 */
package org.YD.AD.ydadview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class CommonParams {
	private final Context context;
	private String fullview;
	private String gameid;
	private String marketid;
	private String type;
	private String Btype;
	private String preloadUrl;
	private String promoUrl;
	private int firstgradientcolor;
	private int lastgradientcolor;
	private int buttonbordercolor;
	private int checkboxcolor;

	public CommonParams(Context context){
		this.context=context;
	}

	public String getMarket() {
		return marketid;
	}

	public String getGameId() {
		return gameid;
	}

	public String getFullview() {
		return fullview;
	}

	public String getType() {
		return type;
	}

	public String getBannertype() {
		return Btype;
	}

	/**
	 * A stored value must be a string Color.parseColor accepts, such as "#RRGGBB", or parsing
	 * throws IllegalArgumentException; a missing key and an empty string both yield "#323232".
	 */
	public int getfirstGradientColor() {
		final SharedPreferences checkprefgradient = context
				.getSharedPreferences("color", Context.MODE_PRIVATE);
		if (checkprefgradient.contains("firstgradientcolor")) {
			if (!(checkprefgradient.getString("firstgradientcolor", "").equals(""))) {
				firstgradientcolor = Color.parseColor(checkprefgradient
						.getString("firstgradientcolor", ""));
			} else
				firstgradientcolor = Color.parseColor("#323232");
		} else
			firstgradientcolor = Color.parseColor("#323232");
		return firstgradientcolor;
	}

	public int getlastGradientColor() {
		final SharedPreferences checkprefgradient = context
				.getSharedPreferences("color", Context.MODE_PRIVATE);
		if (checkprefgradient.contains("lastgradientcolor")) {
			if (!(checkprefgradient.getString("lastgradientcolor", "").equals(""))) {
				lastgradientcolor = Color.parseColor(checkprefgradient
						.getString("lastgradientcolor", ""));
			} else
				lastgradientcolor = Color.parseColor("#1e1e1e");
		} else
			lastgradientcolor = Color.parseColor("#1e1e1e");
		return lastgradientcolor;
	}

	/**
	 * Follows the same pattern as the other color getters, but the fallback is the Color.WHITE
	 * constant rather than a parsed string.
	 */
	public int getButtonBorderColor() {
		final SharedPreferences checkprefgradient = context
				.getSharedPreferences("color", Context.MODE_PRIVATE);
		if (checkprefgradient.contains("buttonbordercolor")) {
			if (!(checkprefgradient.getString("buttonbordercolor", "").equals(""))) {
				buttonbordercolor = Color.parseColor(checkprefgradient
						.getString("buttonbordercolor", ""));
			} else
				buttonbordercolor = Color.WHITE;
		} else
			buttonbordercolor = Color.WHITE;
		return buttonbordercolor;
	}

	public int getCheckboxColor() {
		final SharedPreferences checkprefgradient = context
				.getSharedPreferences("color", Context.MODE_PRIVATE);
		if (checkprefgradient.contains("checkboxcolor")) {
			if (!(checkprefgradient.getString("checkboxcolor", "").equals(""))) {
				checkboxcolor = Color.parseColor(checkprefgradient
						.getString("checkboxcolor", ""));
			} else
				checkboxcolor = Color.parseColor("#212831");
		} else
			checkboxcolor = Color.parseColor("#212831");
		return checkboxcolor;
	}

	public String getpromoUrl() {
		if (!(gameid.equals("dmb"))) {
			if (type.equals("type1")) {
				promoUrl = ("https://mpromotion.ads.example/type1/index/gameid/"+gameid+"/market/"+ marketid +"/fullview/y");
			} else if (type.equals("type2")) {
				promoUrl = ("https://mpromotion.ads.example/type2/index/gameid/"+gameid+"/market/"+ marketid+"/fullview/y");
			}
		} else {
			if (type.equals("type1")) {
				promoUrl = ("https://t-mpromotion.ads.example/type1/index/gameid/"+gameid+"/market/"+ marketid +"/fullview/y");
			} else if (type.equals("type2")) {
				promoUrl = ("https://t-mpromotion.ads.example/type2/index/gameid/"+gameid+"/market/"+ marketid+"/fullview/y");
			}
		}
		return promoUrl;
	}

	/**
	 * Always uses the mpromotion host and adds no fullview suffix; a null game id skips building
	 * and returns whatever promoUrl already holds.
	 */
	public String getoldpromoUrl(){
		if (gameid != null) {
			if (type.equals("type1")) {
				promoUrl = ("https://mpromotion.ads.example/type1/index/gameid/"+gameid+"/market/"+marketid);
			} else if (type.equals("type2")) {
				promoUrl = ("https://mpromotion.ads.example/type2/index/gameid/"+gameid+"/market/"+marketid);
			} 
		}
		return promoUrl;
	}

	/**
	 * Replaces all four fields at once; the URL getters read them on each call, so later calls use
	 * the new values.
	 */
	public void updatePromoparams(String type, String market, String gamecode, String fullview) {
		this.type = type;
		this.marketid = market;
		this.gameid = gamecode;
		this.fullview = fullview;
	}
}
