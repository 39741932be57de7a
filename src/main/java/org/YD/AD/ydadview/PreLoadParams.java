/*
 * Holds a market code, game code and button type, and builds from them the promotion address for
 * button image data, choosing a close-specific endpoint when the type is "close". One of the
 * update methods must run before getPreloadUrl.
 */
package org.YD.AD.ydadview;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class PreLoadParams {
	/**
	 * After either update this is never null: a missing or empty type becomes "empty".
	 */
	private String Btype;
	private String marketCode;
	private String gameCode;
	private URL preloadUrl;
    private final Context context;
	
	public PreLoadParams(Context context) {

	    this.context = context;
	}
	/* getter */
	public String getMarket(){
		return marketCode;
	}
	public String getGameCode(){
		return gameCode;
	}
	public String getBtype(){
		return Btype;
	}
	/* setter */
	public void update(String market, String gamecode) {	//앞의 2개 이외 형태 유지를 위함
		this.marketCode = market;
		this.gameCode = gamecode;
		Btype = "empty";
	}
	public void update(String market, String gamecode, String Btype) {
		this.marketCode = market;
		this.gameCode = gamecode;
		if(Btype == null || Btype.equals(""))
			this.Btype = "empty";
		else
			this.Btype = Btype; 
	}
	
	/**
	 * Example: type "close", game "g1" and market "m1" give
	 * .../closenew/closejson/gameid/g1/market/m1, while any other type uses the type3/color path.
	 * If the address cannot be formed, the last built value, or null, is returned.
	 */
	public URL getPreloadUrl(){
		/* 	버튼 이미지 정보용 url 만들기
		 *  Btype이 close이면 close 전용 주소를, 그 외에는 일반 주소를 사용
		 */ 
		if(Btype.equals("close"))
			try {
				preloadUrl = new URL("https://mpromotion.gamesite.example/closenew/closejson/gameid/"+gameCode.toString()+"/market/"+marketCode.toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} 
		else		//일반용
			try {
				preloadUrl = new URL("https://mpromotion.gamesite.example/type3/color/gameid/"+gameCode.toString()+"/market/"+marketCode.toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} 
		return preloadUrl;
	}
}
