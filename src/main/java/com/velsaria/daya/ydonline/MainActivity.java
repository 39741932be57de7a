/*
 * Hosts the Unity game in an Android activity and links it to native services. onCreate sets up
 * anti-cheat, push registration, in-app billing and install tracking, starts a background
 * advertising-id lookup, and caches device and locale values in fields. The public methods take
 * comma-separated strings and either launch a banner, board, updater or support activity, schedule
 * a notification alarm, or start a purchase. Results come back through the billing listener and
 * onActivityResult, which report to the game object PlugInManager through
 * UnityPlayer.UnitySendMessage. Lifecycle, state and input events are passed on to the Unity
 * player and to _proxyHelper.
 */
package com.velsaria.daya.ydonline;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wellbia.xigncode.XigncodeClient;
import com.wellbia.xigncode.XigncodeClientSystem;
import com.yd.gcm.GCMService;
import com.yd.mbill.biz.ItemPurchase;
import com.yd.playbilling.GoogleInApp;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.YD.AD.ydadview.CSCenter;
import org.YD.AD.ydadview.CloseBannerLauncher;
import org.YD.AD.ydadview.GOHBoard;
import org.YD.AD.ydadview.PreLoadParams;
import org.YD.AD.ydadview.UpdateBanner;
import org.YD.AD.ydadview.WebviewLauncher;
import org.YD.AD.ydadview.WebviewPreLoad;

public class MainActivity  extends UnityPlayerActivity  implements XigncodeClientSystem.Callback
{

		/**
		 * Created in onCreate, then handed the lifecycle, saved-state, configuration, new-intent
		 * and activity-result calls below; only focus changes are not passed to it.
		 */
		private ActivityProxyObjectHelper _proxyHelper;
		/**
		 * Sent as the "server" extra by ShowCharacterInfo on every board launch.
		 */
		public static final String singapore = "singapore";
		/**
		 * Result codes checked in onActivityResult: 1004 and 1006 both send OnCloseEvent, 2000
		 * finishes the activity, and 1005 does nothing.
		 */
		public static final int YD_SDK_ACTICITY_CLOSE = 1004;
		public static final int YD_SDK_MOVE_UPDATE_BTN = 1006;
		public static final int YD_SDK_EXIT_POP_CANCLE = 1005;
		public static final int YD_SDK_EXIT_APP = 2000;
		public static final int YD_SDK_EXIT_POP_REQUEST_CODE = 1000; //EXIT_POPUP_CALLBACK
		/**
		 * Static; set only by GetActivity.
		 */
		public static Activity MyActive = null;
		private GCMService gcm;
		PendingIntent sender; 
		/**
		 * AddAlarm appends to this list and to senList in step, so index i of each refers to the
		 * same alarm; neither list is emptied in this class.
		 */
		public ArrayList<Integer> alarmIds = new ArrayList<Integer>();		
		public ArrayList<PendingIntent> senList = new ArrayList<PendingIntent>(); 
		/**
		 * Assigned only in AddAlarm; ClearAlarm reaches it only when senList is non-empty, which
		 * means AddAlarm has already run.
		 */
		private AlarmManager manager;						
	
		private String TAG = "GOH";
		Handler mHandler = null;
		Bundle bundle = null;
		/**
		 * Request code for the exit popup and the character board; onActivityResult tells results
		 * apart by resultCode, not by this value.
		 */
		public static final int REQUEST_CODE = 1000;
		public MobileAppTracker mobileAppTracker = null;
		int billingServiceMode;
		private GoogleInApp mStoreInApp;
		/**
		 * Set by the push registration listener when its result arrives, so it stays empty until
		 * then.
		 */
		String regiId = "";
		String languageType ="";		
		/**
		 * Filled during onCreate; adid is written later from the background lookup and stays empty
		 * if that lookup fails.
		 */
		String gmtTime = "";
		String androidUUid = "";
		String androidDeviceId = "";
		String adid = "";
		/**
		 * Session cookie read from XigncodeClient after its initialize call.
		 */
		String cookie = "";  
		
		PowerManager.WakeLock m_sleep_lock = null;		
		@Override
	protected void onCreate(Bundle savedInstanceState) 
	 {
			super.onCreate(savedInstanceState);		
			GohLog.Enable(false);
			
			//보안용 내용///
			///////////////
			XigncodeClient xclient = XigncodeClient.getInstance();
	        // Runs before getCookie further down, so the cookie comes from an initialized client.
	        // Passing this registers the activity as the callback that receives OnHackDetected,
	        // OnLog and SendPacket.
	        int xclientCODE = xclient.initialize(this, "YOUR_XIGNCODE_LICENSE", "", this);
	        
	        GohLog.Log("xclientCODE "+xclientCODE, TAG, 2);
	        
	        // A non-zero code is handled as a detection: OnHackDetected passes it to the game with
	        // the info "InitFail", and startup continues anyway.
	        if (xclientCODE != 0)
	        {
	            OnHackDetected(xclientCODE, "InitFail");
	        }
	        
	        GohLog.Log("TEST11", TAG, 2);

			//화면 꺼지지 않게 해주는 거
			getWindow().addFlags(WindowManager.LayoutParams.
					FLAG_KEEP_SCREEN_ON);
		String projectID = "YOUR_GCM_SENDER_ID";
		gcm = new GCMService(this, getApplicationContext(), projectID); 
		gcm.setDebug(false);//디버깅용
		gcm.setSendToServer(true);		//Reg서버에 보내겠다.
		String gameCode = "goh";
		// getUUID hashes telephony and settings ids into a stable string. The same value serves as
		// the registration key for push and for the billing setup below, and is cached in
		// androidUUid.
		String deviceID = MainActivity.getUUID(this);
		gcm.setRegisterGCMDevice( gameCode, deviceID);    				
						
		androidUUid = deviceID;
		
		TelephonyManager mTelephoneManager =  (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Raw telephony device id, cached in androidDeviceId.
		String tm_ids = mTelephoneManager.getDeviceId();
		GohLog.Log("UUID : " + deviceID+" / DeviceId : "+tm_ids, TAG, 2);

		androidDeviceId = tm_ids;
		Resources sysRes = getResources();
		Configuration config = sysRes.getConfiguration();		
		Locale sysLocale = config.locale;
		languageType = sysLocale.getLanguage(); //언어		
		// For example "-9" in a zone nine hours ahead of UTC; see getCurrentTimezoneOffset for the
		// sign rule.
		gmtTime = getCurrentTimezoneOffset();
		
		cookie = XigncodeClient.getInstance().getCookie();
		GohLog.Log("cookie : "+cookie, TAG, 2);
		
		String KeyHash = getAppKeyHash();
		GohLog.Log("KeyHash : "+KeyHash, TAG, 2);
		
			try
		  {			
		     // If construction throws, the failure is logged and startup goes on without the
		     // helper.
		     _proxyHelper = new ActivityProxyObjectHelper(this);
		     _proxyHelper.onCreate(savedInstanceState);
		    } catch (Exception e)
		    {
		    	GohLog.Log("Failed to create proxyHelper: " + e.getMessage(), TAG, 2);
		    }
		// 결제 서비스 모드 2
		mStoreInApp = new GoogleInApp(this,this, gameCode, deviceID, 2);
		// Every purchase outcome reaches the game through SendUnityPurchaseMessage. A null
		// ItemPurchase still reports the result code, with empty key, order and product fields.
		mStoreInApp.setOnInAppResultListener(new GoogleInApp.OnInAppResultListener() 
		{
				
			@Override
			public void onInitResult(String storeCode, int resultCode, String message) {
				GohLog.Log("MBill setOnInAppResultListener onInitResult : " + message + " / "+resultCode, TAG, 2);
		
			}
				
			@Override
			public void onItemPurchaseFinished(int resultCode, String message, ItemPurchase itemPurchase) {
				GohLog.Log("MBill setOnInAppResultListener onItemPurchaseFinished : " + message + " / "+resultCode, TAG, 2);

				if(itemPurchase!=null)
				{
					ShowItemPurchaseLog(itemPurchase);
					
					SendUnityPurchaseMessage(String.valueOf(resultCode), itemPurchase.getAuthKey(), itemPurchase.getOrderId(), itemPurchase.getProductId());
				}else{
					SendUnityPurchaseMessage(String.valueOf(resultCode), "", "", "");
				}

			}
		});
		
		gcm.setOnGCMRegistListener(new GCMService.OnGCMRegistListener() { //푸쉬발송에 대한 리스너
			@Override
			public void onSendToServerResult(int result) {
				GohLog.Log("GCM Send : "+result, TAG, 2);
			}
			
			@Override
			public void onResult(String directGcm, String result) 
			{
				// The registration result is stored in regiId.
				regiId = result;
				GohLog.Log("GCM OnResult : "+directGcm+" / "+result+cookie, TAG, 2);
				
			}					
		});
		
		// onResume calls setReferralSources and measureSession on this instance on every resume.
		mobileAppTracker = MobileAppTracker.init(getApplicationContext(),"YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");
		
		// 광고 ID 조회, 실패하면 무시한다
		Thread th = new Thread(new Runnable() {

		    @Override
		    public void run() 
		    {
		         try{
		            AdvertisingIdClient.Info adInfo;


		            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
		 
		            
		            GohLog.Log("ANDROID ADID : " + adInfo.getId(), TAG, 2);
		            adid = adInfo.getId();
		         }catch(IOException e){
		             }catch(GooglePlayServicesNotAvailableException e1){
		             }
		             catch(GooglePlayServicesRepairableException e2){
		             }
		             catch(NullPointerException e3){
		             }	        
		    }
		});
		th.start();
	
}
		/**
		 * Anti-cheat callback; log messages are discarded.
		 */
		@Override
		public void OnLog(String msg) 
		{
		}
		/**
		 * Anti-cheat callback; returns 0 and sends nothing.
		 */
		@Override
		public int SendPacket(byte[] data) 
		{
			return 0;
		}
		/**
		 * Sends the detection type as a string to PlugInManager.XignCodeHackLogin. onCreate also
		 * calls this directly when initialization fails.
		 */
		@Override
		public void OnHackDetected(int nHackType, String strInfo) 
		{
			GohLog.Log("OnHackDetected : "+ nHackType + " / "+ strInfo,TAG,2);
			
			String Msg = String.valueOf(nHackType)+","+strInfo;
			
			UnityPlayer.UnitySendMessage("PlugInManager", "XignCodeHackLogin", String.valueOf(nHackType));
		}
		
		/**
		 * Builds "code,authKey,orderId,productId" and routes it by code: 2 goes to
		 * AddDontConsumeInfo, 1 goes to RecivePurchaseItem, and any other code sends only the code
		 * to BillingMsgPopUp. Example: code 1 with order "A1" and product "gem" sends
		 * "1,key,A1,gem" to RecivePurchaseItem, while code 3 with no item sends "3" to
		 * BillingMsgPopUp.
		 */
		void SendUnityPurchaseMessage(String resultCode, String authKey,String OrderId, String productId)
		{
			String RecvData = String.valueOf(resultCode)+","+authKey+","+OrderId+","+productId;		
			GohLog.Log("SendUnityPurchaseMessage : "+RecvData, TAG, 2);
			// Both callers pass String.valueOf of an int, so parsing here succeeds.
			int result_code = Integer.parseInt(resultCode);
			if(result_code == 2)
			{
				GohLog.Log("SendUnityPurchaseMessage : DontConsume Call",TAG,2);
				UnityPlayer.UnitySendMessage("PlugInManager", "AddDontConsumeInfo", RecvData);
				
			}else if(result_code == 1)
			{	
				GohLog.Log("SendUnityPurchaseMessage : Consume Call",TAG,2);
				UnityPlayer.UnitySendMessage("PlugInManager", "RecivePurchaseItem", RecvData);
			}else{
				UnityPlayer.UnitySendMessage("PlugInManager", "BillingMsgPopUp", String.valueOf(result_code));
			}
			
		}
		
		/**
		 * Logs every field of a finished purchase. It is called only when the item is non-null.
		 */
		void ShowItemPurchaseLog(ItemPurchase itemPurchase){
			GohLog.Log("ShowItemPurchaseLog", TAG, 2);
			GohLog.Log(
					"AuthKey : " + itemPurchase.getAuthKey() + "\n" +
					"OrderId : " + itemPurchase.getOrderId() + "\n" +
					"ProductId : " + itemPurchase.getProductId() + "\n" +
					"PurchaseState : " + itemPurchase.getPurchaseState() + "\n" +
					"PurchaseTime : " + itemPurchase.getPurchaseTime() + "\n" +
					"Status : " + itemPurchase.getStatus() + "\n" +
					"StoreOrderId : " + itemPurchase.getStoreOrderId() + "\n" +
					"ProductPrice : " + itemPurchase.getProductPrice() + "\n"
					, TAG, 2);
		}
		

	// YD BANNER START			
	public void DownYdWebViewImg()
	{
		// Preloads both the banner page and the close page for market "GP" and game "goh" in one
		// execute call.
		GohLog.Log("DownYdWebViewImg CALL", TAG, 2);
		//ydBanner
    	PreLoadParams bannerParams = new PreLoadParams(MainActivity.this);
		PreLoadParams closeParams = new PreLoadParams(MainActivity.this);
		WebviewPreLoad preLoad = new WebviewPreLoad(MainActivity.this);

		bannerParams.update("GP","goh");
		closeParams.update("GP","goh","close");

		preLoad.execute(bannerParams,closeParams); 
	}
	public void ShowExitMenu(String RecvData)
	{
	}
	
	/**
	 * Expects "market,gameid". It preloads the close page for that pair, then opens
	 * CloseBannerLauncher with request code 1000. String.split drops trailing empty strings, so
	 * both fields must be non-empty for get(1) to succeed.
	 */
	public void ShowExitPopUp(String RecvData)
	{
		GohLog.Log("ShowExitPopUp CALL", TAG, 2);
					
		String[] strSplit = RecvData.split(",");
		
		List<String> datas = new ArrayList<String>();
		
        for (int index = 0; index < strSplit.length;  index++) 
        {
        	GohLog.Log("recv data : " +strSplit[index], TAG, 2);
        	datas.add(strSplit[index]);
		}		
		
		//ydBanner
    	PreLoadParams closeParams = new PreLoadParams(MainActivity.this);
		WebviewPreLoad preLoad = new WebviewPreLoad(MainActivity.this);
		closeParams.update(datas.get(0),datas.get(1),"close");
		
		preLoad.execute(closeParams); 
        		
		Intent ie = new Intent(this,CloseBannerLauncher.class);
		GohLog.Log(datas.get(0)+" / "+datas.get(1), TAG, 2);
		ie.putExtra("market", datas.get(0));
    	ie.putExtra("gameid", datas.get(1));

    	
    	
		startActivityForResult(ie,REQUEST_CODE);
	}
	
	/**
	 * Opens GOHBoard. The level is sent under "character_index", and the server is always
	 * singapore.
	 */
	public void ShowCharacterInfo(String charName, String level, String sprite, String regName)
	{
		GohLog.Log(charName+" / "+level+" / "+sprite+" / "+regName+" / "+languageType, TAG, 2);
		Intent ie = new Intent(this,GOHBoard.class);
		ie.putExtra("character_index", level);
		ie.putExtra("sprite_index", sprite);
		ie.putExtra("charactername", charName);
		ie.putExtra("name", regName);
		ie.putExtra("server", singapore);

	
		
		startActivityForResult(ie,REQUEST_CODE);
	}
		
	/**
	 * Returns the default zone's current offset in whole hours, with the sign flipped and no
	 * padding. For UTC+9, getOffset gives 32,400,000 ms; negated that is -32,400,000, and divided
	 * by 3,600,000 it is -9, so the result is "-9". UTC-5 gives "+5" and UTC gives "+0". Integer
	 * division truncates, so UTC+5:30 gives "-5".
	 */
	public String getCurrentTimezoneOffset() {

		TimeZone tz = TimeZone.getDefault();
		Calendar cal = GregorianCalendar.getInstance(tz);
		// The offset is taken at this instant, so daylight saving time is included.
		int offsetMillis = tz.getOffset(cal.getTimeInMillis());

		String result =  "";
		offsetMillis = -1 * offsetMillis;
		
		int timeZone = Math.abs((offsetMillis/(1000*60*60)));
		String sign = "";
		if(timeZone < 10)
		{
			sign = String.format("%01d", timeZone);
		}else{
			sign = String.format("%02d", timeZone);
		}
		
		if(offsetMillis >= 0){
			result = "+"+sign;
		}else{
			result = "-"+sign;
		}	
		return result;
	}
	
	void GetGoogleAid()
	{
		AdvertisingIdClient.Info adInfo;
        try{
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
		
		}catch(IOException e){
        }catch(GooglePlayServicesNotAvailableException e1){
        }
        catch(GooglePlayServicesRepairableException e2){
        }
        catch(NullPointerException e3){
        }
	}
		
	/**
	 * Hashes each signing certificate with SHA (SHA-1) and Base64-encodes the digest. When there
	 * are several signatures, only the last hash is kept. Returns null if the package lookup
	 * throws or there is no signature. It reads UnityPlayer.currentActivity, so that must already
	 * be set.
	 */
	public static String getAppKeyHash()
	{
		String AppKeyHash = null; 
		try
		{
			PackageInfo info = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_SIGNATURES);

	        for (Signature signature : info.signatures)
	        {
	        	MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            // Base64.DEFAULT wraps lines and ends the string with a newline.
	            AppKeyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
	        }
		} catch (Exception e) {
		}
		return AppKeyHash;
	}
	
	/**
	 * Builds a UUID from the hash codes of the telephony device id, the SIM serial and ANDROID_ID,
	 * so the same inputs always give the same string. Each value is joined to "" first, so a null
	 * id hashes as the text "null" instead of throwing.
	 */
	public static String getUUID(Context context) 
	{
		  TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		  final String tmDevice;
		  final String tmSerial;
		  final String androidId;
		 
			  tmDevice = "" + tm.getDeviceId();
			  tmSerial = "" + tm.getSimSerialNumber();
			  androidId = ""	+ android.provider.Settings.Secure.getString(
			                              context.getContentResolver(),
			                              android.provider.Settings.Secure.ANDROID_ID);
		

		UUID deviceUuid = new UUID(androidId.hashCode(), tmDevice.hashCode() << 32 | tmSerial.hashCode());
	return deviceUuid.toString();
	}
	
	/**
	 * The helper is told before super.onDestroy. Billing is then disposed and nulled, and the
	 * anti-cheat client is cleaned up last.
	 */
	protected void onDestroy() {
		GohLog.Log("onDestroy", TAG, 2);
		
		_proxyHelper.invokeZeroParameterMethod("onDestroy");
		super.onDestroy();
		
		if(mStoreInApp != null){
			mStoreInApp.dispose();
			mStoreInApp = null;
		}
		
		XigncodeClient xclient = XigncodeClient.getInstance();
        xclient.cleanup();  
	}
	
	protected void onRestart() {
		GohLog.Log("onRestart", TAG, 2);
		super.onRestart();
		// The helper runs after super here, as in the other lifecycle calls except onDestroy and
		// onSaveInstanceState.
		_proxyHelper.invokeZeroParameterMethod("onRestart");
	}
	
	protected void onPause() {
		GohLog.Log("onPause", TAG, 2);
		super.onPause();
		_proxyHelper.invokeZeroParameterMethod("onPause");
		
		XigncodeClient xclient = XigncodeClient.getInstance();
        // The anti-cheat client pauses with the activity and resumes in onResume.
        xclient.onPause();    		
	}
	public void SetUserXignCode(String userID)
	{
		
		GohLog.Log("SetUserXignCode : "+userID, TAG, 2);
		XigncodeClient xclient = XigncodeClient.getInstance();
        // Attaches the game's user id to the anti-cheat client.
        xclient.setUserInfo(userID);
	}
	protected void onResume() {
		GohLog.Log("onResume", TAG, 2);
		super.onResume();
		 // Referral sources are set before the session is measured on each resume.
		 mobileAppTracker.setReferralSources(this);
		 mobileAppTracker.measureSession();
		_proxyHelper.invokeZeroParameterMethod("onResume");
		
		XigncodeClient xclient = XigncodeClient.getInstance();
        xclient.onResume(); 
      
	}
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		GohLog.Log("onRestoreInstanceState", TAG, 2);
		super.onRestoreInstanceState(savedInstanceState);
		// Restore runs super first and the helper second; save below runs in the reverse order,
		// with the helper writing to the bundle first.
		_proxyHelper.onRestoreInstanceState(savedInstanceState);
	}
	public void onSaveInstanceState(Bundle savedInstanceState) {
		GohLog.Log("onSaveInstanceState", TAG, 2);
		_proxyHelper.onSaveInstanceState(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState);
	}
	public void onBackPressed() {
		GohLog.Log("onBackPressed", TAG, 2);
		super.onBackPressed();
		_proxyHelper.invokeZeroParameterMethod("onBackPressed");
	}
	public void onConfigurationChanged(Configuration newConfig) {
		GohLog.Log("onConfigurationChanged", TAG, 2);
		super.onConfigurationChanged(newConfig);
		_proxyHelper.onConfigurationChanged(newConfig);
	}
	public void onWindowFocusChanged(boolean hasFocus) {
		GohLog.Log("onWindowFocusChanged", TAG, 2);
		// Not passed to the helper.
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Cancels every PendingIntent that AddAlarm recorded. The lists keep their entries, so
	 * cancelled alarms remain listed.
	 */
	public void ClearAlarm()
	{
		GohLog.Log("ClearAlarm", TAG, 2);
		GohLog.Log("ClearAlarm_1", TAG, 2);
    	for(int i=0;i<senList.size();i++)
    	{
    		GohLog.Log("ClearAlarm_2", TAG, 2);
    		manager.cancel(senList.get(i));
    		GohLog.Log("ClearAlarm_3", TAG, 2);
    	}
		GohLog.Log("ClearAlarm_4", TAG, 2);
		
	}
	
	// 알람 등록: "초,알람ID,메시지,제목"
	public void AddAlarm(String RecvData)
	{
		GohLog.Log("AddAlarm", TAG, 2);
		String[] strSplit = RecvData.split(",");
		
		List<String> datas = new ArrayList<String>();
		
        for (int index = 0; index < strSplit.length;  index++) 
        {
        	GohLog.Log("recv data : " +strSplit[index], TAG, 2);
        	datas.add(strSplit[index]);
		}		
        final Intent myIntent = new Intent(this, NotificationMessage.class);

		// Whole hours by integer division: "5400" gives 1.
		int alarmHour =  Integer.valueOf(datas.get(0)) / 3600;
    
    	GohLog.Log(String.valueOf(alarmHour)+" / "+datas.get(1)+" / "+datas.get(2)+" / "+datas.get(3), TAG, 2);

    	myIntent.putExtra("alarmHour", String.valueOf(alarmHour));
    	myIntent.putExtra("alarmId", datas.get(1));
    	myIntent.putExtra("tickMsg", datas.get(2));
    	myIntent.putExtra("titileMsg", datas.get(3));
    	// The message text fills both tickMsg and textMsg.
    	myIntent.putExtra("textMsg",  datas.get(2));
			
        manager =  (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        
        
        
        int sendId = Integer.parseInt(datas.get(1));
	 	
		// The alarm id is the request code. A second call with the same id returns the existing
		// PendingIntent with this call's extras.
		PendingIntent pSender = PendingIntent.getBroadcast(this, sendId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        // Example: "600,3,msg,title" fires 600,000 ms after now under request code 3.
        int Intsec =  Integer.parseInt(datas.get(0));
       
    	long timemSec = System.currentTimeMillis() + Intsec*1000; //1000은 1초 (msec단위)
    	// RTC uses wall-clock time and does not wake the device; an alarm that comes due while the
    	// device sleeps is delivered at the next wake. Scheduling the same PendingIntent again
    	// replaces its earlier alarm, so reusing an id reschedules it.
    	manager.set(AlarmManager.RTC, timemSec, pSender);
        
        // A reused id appends the same PendingIntent a second time.
        senList.add(pSender);
                              
       alarmIds.add(Integer.valueOf(datas.get(1)));
	}
	
	public static Activity GetActivity()
	{
		// Refreshes the static MyActive on every call.
		MyActive = UnityPlayer.currentActivity ;
		return MyActive;
	}
		
	protected void onStart() {
		GohLog.Log("onStart", TAG, 2);
		super.onStart();
		_proxyHelper.invokeZeroParameterMethod("onStart");
	}
	protected void onStop() {
		GohLog.Log("onStop", TAG, 2);
		super.onStop();
		_proxyHelper.invokeZeroParameterMethod("onStop");
	}
		
		
		
		protected void onNewIntent(Intent intent) {
			GohLog.Log("onNewIntent CALL", TAG, 2);    	
			super.onNewIntent(intent);
			// setIntent makes getIntent return the newest intent before push handling and the
			// helper see it.
			setIntent(intent);
			gcm.onNewIntent(intent);
			
			_proxyHelper.onNewIntent(intent);			
		}
		
		public void ItemPurchase(String productId)
		{
		
				GohLog.Log("ItemPurchase : "+productId, TAG, 2);
			
					// The outcome comes back through the listener set in onCreate.
					mStoreInApp.ItemPurchaseRequest(productId);
		}
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			GohLog.Log("onActivityResult", TAG, 2);
			// Billing sees the result first, then super and the helper, and only then is
			// resultCode dispatched.
			mStoreInApp.onActivityResult(requestCode,resultCode,data);
			super.onActivityResult(requestCode, resultCode, data);						
			_proxyHelper.onActivityResult(requestCode, resultCode, data);
			GohLog.Log("onActivityResult : "+requestCode+","+resultCode+","+data, TAG, 2);			
			if(resultCode == YD_SDK_ACTICITY_CLOSE){
				UnityPlayer.UnitySendMessage("PlugInManager", "OnCloseEvent", "close!");
	        }else if(resultCode == YD_SDK_MOVE_UPDATE_BTN){
	        	UnityPlayer.UnitySendMessage("PlugInManager", "OnCloseEvent", "close!");
	        	
	        }else if(resultCode == YD_SDK_EXIT_APP){

	        	// The activity is finished before OnCloseEvent is sent.
	        	finish();
	        	UnityPlayer.UnitySendMessage("PlugInManager", "OnCloseEvent", "close!");
	
			}else if(resultCode == YD_SDK_EXIT_POP_CANCLE){
				// 종료 팝업 취소: 처리 없음
			}else if(requestCode == 10001){
				// Checked only when resultCode matched none of the SDK codes above; only RESULT_OK
				// sends ScreenLoading.
				if (resultCode == Activity.RESULT_OK)
				{
					GohLog.Log("10001 callll", TAG, 2);
					UnityPlayer.UnitySendMessage("PlugInManager", "ScreenLoading", "result");
				}
			
			}
		}
		
		/**
		 * Expects "gameid,type,market" and launches WebviewLauncher with request code 1004.
		 */
		public void ShowYDBanner(String RecvData)
		{
			GohLog.Log("ShowYDBanner CALL", TAG, 2);
			
			String[] strSplit = RecvData.split(",");
			
			List<String> datas = new ArrayList<String>();
			
	        for (int index = 0; index < strSplit.length;  index++) 
	        {
	        	GohLog.Log("recv data : " +strSplit[index], TAG, 2);
	        	datas.add(strSplit[index]);
			}		
	      
     	  
	      	Intent ie = new Intent(this,WebviewLauncher.class);
	    	
	    	ie.putExtra("gameid", datas.get(0));
	    	ie.putExtra("type", datas.get(1));
	    	ie.putExtra("market", datas.get(2));
	
	    	startActivityForResult(ie, 1004);
	    	
	}
	// YD BANNER END		
	// YD FULL For BANNER START	
	public void ShowYDBannerFullSize(String RecvData)
	{
		// Takes the same three fields as ShowYDBanner and adds apptype "y" and fullview "true".
		GohLog.Log("ShowYDBannerFullSize", TAG, 2);
		String[] strSplit = RecvData.split(",");
		
		List<String> datas = new ArrayList<String>();
		
        for (int index = 0; index < strSplit.length;  index++) 
        {
        	GohLog.Log("recv data : " +strSplit[index], TAG, 2);
        	datas.add(strSplit[index]);
		}		
      	  
	      	Intent ie = new Intent(this,WebviewLauncher.class);
	    	ie.putExtra("gameid", datas.get(0));
	    	ie.putExtra("type", datas.get(1));
	    	ie.putExtra("market", datas.get(2));
	    	ie.putExtra("apptype", "y");
	    	ie.putExtra("fullview", "true");

	    	
	    	startActivityForResult(ie, 1004);
	}
	// YD FULL For BANNER END		
	
	// YD Updater START	

	public void ShowYDUpDater(String RecvData)
	{
		// Expects "gameid,market".
		GohLog.Log("ShowYDUpDater", TAG, 2);
		String[] strSplit = RecvData.split(",");
		
		List<String> datas = new ArrayList<String>();
		
        for (int index = 0; index < strSplit.length;  index++) 
        {
        	GohLog.Log("recv data : " +strSplit[index], TAG, 2);
        	datas.add(strSplit[index]);
		}		
	      	  
	      	Intent ie = new Intent(this,UpdateBanner.class);
	    	
	      	ie.putExtra("gameid", datas.get(0));
	      	ie.putExtra("market", datas.get(1));
	    	
	      	//LogIncoming : gameid / market
	
	    	startActivityForResult(ie, 1004);
			
	}
	// YD Updater END		
	// YD CSCenter START	
	
	public void ShowCSCenter(String RecvData)
	{
		// Expects nine fields in this order: gameid, type, user_app_id, user_mail, user_name,
		// device_info, market, server, nickname. The fields opt1 to opt5 are always sent empty.
		GohLog.Log("ShowCSCenter", TAG, 2);
		String[] strSplit = RecvData.split(",");
		
		List<String> datas = new ArrayList<String>();
		
        for (int index = 0; index < strSplit.length;  index++) 
        {
        	GohLog.Log("recv data : " +strSplit[index], TAG, 2);
        	datas.add(strSplit[index]);
		}		
    	 
	      	Intent ie = new Intent(this,CSCenter.class);
	    	ie.putExtra("gameid", datas.get(0));
	    	ie.putExtra("type", datas.get(1));
	    	ie.putExtra("user_app_id", datas.get(2));
	    	ie.putExtra("user_mail", datas.get(3));
	    	ie.putExtra("user_name", datas.get(4));
	    	ie.putExtra("device_info", datas.get(5));
	    	
	    	ie.putExtra("market", datas.get(6));		
	    	ie.putExtra("server", datas.get(7));
	    	ie.putExtra("nickname", datas.get(8));
	
	    	ie.putExtra("opt1", "");	
	    	ie.putExtra("opt2", "");
	    	ie.putExtra("opt3", "");	
	    	ie.putExtra("opt4", "");
	    	ie.putExtra("opt5", "");	
	
	    	startActivityForResult(ie, 1004);
	}
	
	public void WebViewInfoPage(String RecvData)
	{
		// Same as ShowCSCenter, plus a tenth field sent as seqno.
		GohLog.Log("WebViewInfoPage CALL", TAG, 2);
		String[] strSplit = RecvData.split(",");
		
		List<String> datas = new ArrayList<String>();
		
        for (int index = 0; index < strSplit.length;  index++) 
        {
        	GohLog.Log("recv data : " +strSplit[index], TAG, 2);
        	datas.add(strSplit[index]);
		}		
        
        //"gameid,type,user_app_id,user_mail,user_name,device_info,market,server,nickname,seqno"
	      	Intent ie = new Intent(this,CSCenter.class);
	    	ie.putExtra("gameid", datas.get(0));
	    	ie.putExtra("type", datas.get(1));
	    	ie.putExtra("user_app_id", datas.get(2));
	    	ie.putExtra("user_mail", datas.get(3));
	    	ie.putExtra("user_name", datas.get(4));
	    	ie.putExtra("device_info", datas.get(5));
	    	
	    	ie.putExtra("market", datas.get(6));		
	    	ie.putExtra("server", datas.get(7));
	    	ie.putExtra("nickname", datas.get(8));
	
	    	ie.putExtra("opt1", "");	
	    	ie.putExtra("opt2", "");
	    	ie.putExtra("opt3", "");	
	    	ie.putExtra("opt4", "");
	    	ie.putExtra("opt5", "");	
	    	
	    	ie.putExtra("seqno", datas.get(9));
	
	    	startActivityForResult(ie, 1004);
	}
	// YD CSCenter END		
	
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) 
		{
			GohLog.Log("dispatchKeyEvent", TAG, 2);
			// ACTION_MULTIPLE events go straight to Unity; other actions pass through normal
			// dispatch, which reaches onKeyDown and onKeyUp below.
			if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
				return mUnityPlayer.injectEvent(event);
			return super.dispatchKeyEvent(event);
		}
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			GohLog.Log("onKeyUp", TAG, 2);
			// Key, touch and generic motion events are all injected into mUnityPlayer from
			// UnityPlayerActivity, and its return value is the handled flag.
			return mUnityPlayer.injectEvent(event);
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			GohLog.Log("onKeyDown", TAG, 2);
			return mUnityPlayer.injectEvent(event);
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return mUnityPlayer.injectEvent(event);
		}
		@Override
		public boolean onGenericMotionEvent(MotionEvent event) {
			GohLog.Log("onGenericMotionEvent", TAG, 2);
			return mUnityPlayer.injectEvent(event);
		}


	}
