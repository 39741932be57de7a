/*
 * Shows either a promotional web page or a rotating set of locally stored banner images, picked by
 * the "type" extra, and finishes with result code 1004 on most exits. The
 * WebviewLauncherCall/Callback methods pack gameid, market, type and optional apptype and fullview
 * extras into an Intent, and onCreate reads them back to choose between initWebviewold (a plain
 * full-screen WebView), initWebview (a framed layout holding a WebView, an ImageView or both) and
 * an immediate finish. The storage methods read and write filename, link and date columns of
 * webview_storage_table keyed by "_idx" through the WebviewStorage singleton. The image types walk
 * those rows by index, skip any row whose date equals today, and keep the current index as
 * "imgNow" in the "check" preferences. A separate "pref" preferences file holds the date the user
 * chose to hide the page for the rest of the day, and page file-chooser requests return a picked
 * or captured image through onActivityResult.
 */
package org.YD.AD.ydadview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class WebviewLauncher extends Activity 
{

	/**
	 * Gates the extra size and density logging in the page-finished callbacks and in initWebview.
	 */
	public boolean			LOG_DEBUG			= true;
	/**
	 * Request codes shared by the file-chooser dialogs and onActivityResult; a camera result
	 * starts a crop, which comes back under CROP_FROM_CAMERA.
	 */
	protected final static int GALLERY_PICTURE	= 1 ;
	protected final static int CAMERA_REQUEST	= 0 ;  // 사진찍기 요청 코드
	protected final static int CROP_FROM_CAMERA	= 2 ;  // 사진 자르기 요청 코드
	/**
	 * Index chosen in the camera/gallery single-choice list: 0 means camera and 1 means gallery.
	 * Being static, it keeps the last choice across dialog openings and across instances.
	 */
	private  static int Selection				= 0;//default 카메라
	/**
	 * Used by getDIP in place of the density ratio on 1024x768 screens.
	 */
	protected static final float DEFAULT_HDIP_DENSITY_SCALE = 1.5f; 
	private Intent pictureActionIntent = null;

	/**
	 * Copies of the launch extras; onCreate fills apptype and fview with the string "null" when
	 * the extra is absent, so later equals() calls have a receiver.
	 */
	public String gameid		= null ;
	public String marketid		= null ;
	public String apptype		= null ;
	public String	type		= null ;
	public String	fview		= null ;
	public String   type3Url    = null;
	public String   colortype	= null ;
	
	// start webviewlauncher 
	public RelativeLayout	wvFrame  	= null ;
	public RelativeLayout	csLayout    = null ;
	public RelativeLayout   Frameborder = null ;
	public RelativeLayout	fullview	= null ;
	public RelativeLayout   quitBtn	  	= null ;
	public RelativeLayout 	rectFrame	= null ;
	public CheckBox         ncucuLogo	= null ;
	public ImageView             exBtn      = null ;
	public ImageView             exBtn3     = null ;
	public Button             AllBtn  	  = null;
	public Button             closeBtn  = null;
	public TextView           dayopen		= null ;	 
	public  WebView			YdBanner 		= null ;
	public ImageView			YdBanner3 		= null ;
	public Drawable drawable	= null ;
	public Boolean  type3		= false ;
	Boolean			TabletYN	= false ;
	/**
	 * Builds the promo URLs from the launch extras and supplies every fill, border and gradient
	 * color used by the framed layout.
	 */
	public CommonParams Cparams =new CommonParams(this) ;
	
	/* layout 화면 크기조절 관련 변수들*/
	private double wvOuterWidth = 0;
	private double wvOuterHeight = 0;
	
	/**
	 * Raw display size in pixels, filled by andInfo before initWebview sizes anything.
	 */
	private double width = 0.0 , height = 0.0;
	
	// end webviewlauncher 

	/* layout 화면 깍인 모서리 관련 */
	public RoundRectShape rs = null ;
	public RoundRectShape hrs = null ;
	public ShapeDrawable sp = null ;

	public WebviewStorage	   dbhelper	= null ;
	public RelativeLayout relativelayout = null ;
	public ProgressBar	pb 			= null ;
	public JSONArray	resultCode	=  null ;
	public PreLoadParams params = new PreLoadParams(this);
	/**
	 * Set by the launcher methods to the calling Activity; the launched screen is a separate
	 * instance that does not see this value.
	 */
	public Context context 		= null ;

	
	/**
	 * Runs on the thread that created the activity, so the JavaScript bridge, whose calls arrive
	 * on another thread, can change view visibility through it. When there is no banner ImageView
	 * (the old web-only layout), any message closes the screen with result 1004.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData() ;
			if(YdBanner3 == null){	// type1/type2 web-only layout: nothing under the page
				setResult(1004);
				finish();
				return;
			}
			// ACTION_SET_INVISIBLE hides the WebView and shows the image; ACTION_SET_VISIBLE does
			// the reverse; any other value does nothing.
			switch(b.getInt(ACTION_TYPE)){
			case ACTION_SET_INVISIBLE:
				// visibility variant :: invisible (4) 
				YdBanner.setVisibility(View.INVISIBLE);
				YdBanner3.setVisibility(View.VISIBLE);
				break ;
			case ACTION_SET_VISIBLE:
				// visibility variant :: visible (0)
				YdBanner.setVisibility(View.VISIBLE);
				YdBanner3.setVisibility(View.INVISIBLE);
				break ;
			default:
				break ;
			}
		}
		
	}; 
	
	private static final String ACTION_TYPE = "setVisible" ;
	private static final int ACTION_SET_INVISIBLE= 0 ;
	private static final int ACTION_SET_VISIBLE = 1 ;

	// JS 에서 호출하는 함수
	@JavascriptInterface
	public void bannerClose(){
		// Only posts a message, because views must not be touched from the JavaScript bridge
		// thread; the actual switch happens in mhandler.handleMessage.
		Message msg = mhandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt(ACTION_TYPE, ACTION_SET_INVISIBLE);
		msg.setData(bundle);
		mhandler.sendMessage(msg);
	}

	/**
	 * Callback handed over by openFileChooser. Every exit path (dialog cancel, negative button,
	 * activity result) delivers one value, possibly null, and then clears the field.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * File URI of the camera output: a file named by the current millisecond time under
	 * DCIM/Camera on external storage. The crop step later writes over this same file.
	 */
	private Uri mImageCaptureUri;

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		if( resultCode != RESULT_CANCELED ) {
			switch( requestCode )
			{
			case CAMERA_REQUEST:
			{
				// Crop request: 1:1 aspect ratio, 90x90 output, with the bitmap returned in the
				// "data" extra so CROP_FROM_CAMERA can read it.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(mImageCaptureUri, "image/*");

				intent.putExtra("outputX", 90);
				intent.putExtra("outputY", 90);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, CROP_FROM_CAMERA);
				break;
			}
			case GALLERY_PICTURE:
			{
				// A gallery result counts only when it is RESULT_OK and carries data; anything
				// else hands null to the page.
				Uri result = ( data == null || resultCode != RESULT_OK) ? null : data.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
				break;
			}
			case CROP_FROM_CAMERA:
			{
				final Bundle extras = data.getExtras();

				if (extras != null)
				{
					Bitmap photo = extras.getParcelable("data");                  
					// A 360-degree rotation leaves the picture as it was, and scaling to width x
					// width makes it square. For example, a 90x90 crop stays 90x90 and an 80x100
					// bitmap becomes 80x80.
					photo =getImageProcess(photo, 360, photo.getWidth(), photo.getWidth());
					// Writing over the capture path means the URI handed back below points at the
					// processed image rather than the raw camera shot.
					SaveBitmapToFileCache(photo, mImageCaptureUri.getPath()); 
				}

				mUploadMessage.onReceiveValue(mImageCaptureUri);

				mUploadMessage = null;
				break;
			}
			}
		}
		else {
			// Reached for RESULT_CANCELED from any of the three requests, so a cancelled crop also
			// answers the page with null.
			Uri result = null;
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}
	
	
	/**
	 * Creates the file if it is missing and writes the bitmap as a quality-100 JPEG. Failures are
	 * only printed, and the stream is closed in the finally block whether or not the write
	 * succeeded.
	 */
	private void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath)  
    {  
		File fileCacheItem = new File(strFilePath);
		OutputStream out = null;  

		try   
		{  
			fileCacheItem.createNewFile();  
			out = new FileOutputStream(fileCacheItem); 
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); 
		}   
		catch (Exception e)   
		{  
			e.printStackTrace();  
		}
		finally   
		{  
			if (out != null)
			{
				try   
				{  
					out.close();  
				}   
				catch (IOException e)   
				{  
					e.printStackTrace();  
				}  
			}
		}  
	}  
	

	/**
	 * Rotates about the origin with filtering, then scales the rotated copy to viewW x viewH. For
	 * example, a 100x80 bitmap with nRotate 90 becomes 80x100 before the scale.
	 */
	private Bitmap getImageProcess(Bitmap bmp, int nRotate, int viewW, int viewH )
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(nRotate);
		Bitmap rotateBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		return Bitmap.createScaledBitmap(rotateBitmap, viewW, viewH, true);
	}


	/**
	 * WebviewLauncher 클래스 호출용 메서드 : startActivity
	 *
	 * @param context : Activity Context
	 * @param gameid	: [String] gameid 
	 * @param market	: [String] market
	 * @param type		: [String] messaging type
	 */
	public void WebviewLauncherCall(Context context, String gameid, String market, String type)    // 1
	{
		this.context = context ;
		Intent ie = new Intent(context, WebviewLauncher.class);
		ie.putExtra("gameid", gameid);
		ie.putExtra("type", type);
		ie.putExtra("market", market);

		((Activity) context).startActivity(ie);		

	}

	/**
	 * WebviewLauncher 클래스 호출용 메서드 : startActivityForResult
	 *
	 * @param context		: Activity Context
	 * @param gameid		: [String] gameid 
	 * @param market		: [String] market
	 * @param type			: [String] messaging type
	 * */
	public void WebviewLauncherCallback(Context context, String gameid, String market, String type)    // 2
	{
		this.context = context ;
		Intent ie = new Intent(context, WebviewLauncher.class);
		ie.putExtra("gameid", gameid);
		ie.putExtra("type", type);
		ie.putExtra("market", market);

		((Activity) context).startActivityForResult(ie, 1004);		

	}

	/**
	 * WebviewLauncher 클래스 호출용 메서드 : startActivity
	 *
	 * @param context		: Activity Context
	 * @param gameid		: [String] gameid 
	 * @param market		: [String] market
	 * @param type			: [String] messaging type
	 * @param apptype		: [String] app의 타입
	 * */
	public void WebviewLauncherCall(Context context, String gameid, String market, String type, String apptype)    // 3
	{
		this.context = context ;
		Intent ie = new Intent(context, WebviewLauncher.class);
		ie.putExtra("gameid", gameid);
		ie.putExtra("type", type);
		ie.putExtra("market", market);
		ie.putExtra("apptype", apptype);

		((Activity) context).startActivity(ie);		

	}

	/**
	 * WebviewLauncher 클래스 호출용 메서드 : startActivityForResult
	 *
	 * @param context		: Activity Context
	 * @param gameid		: [String] gameid 
	 * @param market		: [String] market
	 * @param type			: [String] messaging type
	 * @param apptype		: [String] app의 타입
	 * */
	public void WebviewLauncherCallback(Context context, String gameid, String market, String type, String apptype)    // 4
	{
		this.context = context ;
		Intent ie = new Intent(context, WebviewLauncher.class);
		ie.putExtra("gameid", gameid);
		ie.putExtra("type", type);
		ie.putExtra("market", market);
		ie.putExtra("apptype", apptype);

		((Activity) context).startActivityForResult(ie, 1004);		
	}

	/**
	 * WebviewLauncher 클래스 호출용 메서드 : startActivity(with fullview)
	 *
	 * @param context		: Activity Context
	 * @param gameid		: [String] gameid 
	 * @param market		: [String] market
	 * @param type			: [String] messaging type
	 * @param apptype		: [String] app의 타입
	 * @param fullview		: [String] true를 입력시, safe area가 해제됨
	 */
	public void WebviewLauncherCall(Context context, String gameid, String market , String type, String apptype, String fullview)    // 5
	{
		this.context = context ;
		Intent ie = new Intent(context, WebviewLauncher.class);
		ie.putExtra("gameid", gameid);
		ie.putExtra("type", type);
		ie.putExtra("market", market);
		ie.putExtra("apptype", apptype);
		ie.putExtra("fullview" , fullview);
		
		((Activity) context).startActivity(ie);		
		
	}

	/**
	 * WebviewLauncher 클래스 호출용 메서드 : startActivityForResult(with fullview)
	 *
	 * @param context		: Activity Context
	 * @param gameid		: [String] gameid 
	 * @param market		: [String] market
	 * @param type			: [String] messaging type
	 * @param apptype		: [String] app의 타입
	 * @param fullview		: [String] true를 입력시, safe area가 해제됨
	 */
	public void WebviewLauncherCallback(Context context, String gameid, String market, String type , String apptype, String fullview)    // 6
	{
		this.context = context ;
		Intent ie = new Intent(context, WebviewLauncher.class);
		ie.putExtra("gameid", gameid);
		ie.putExtra("type", type);
		ie.putExtra("market", market);
		ie.putExtra("apptype", apptype);
		ie.putExtra("fullview" , fullview);

		((Activity) context).startActivityForResult(ie, 1004);		
	}

	/**
	 * webview_storage_table 에서 idx 에 해당하는 이미지 파일명 가져오기
	 * @param key 		: [String] db 인덱스 키값 
	 */
	public String getItem(String key)
	{
		// The helper is a shared instance. Each storage method reassigns the database field, and
		// onPause closes whichever database was opened last.
		webviewStorageDBHelper = WebviewStorage.getInstance(getApplicationContext());

		String value = null;
		if (key != null) {
			database = webviewStorageDBHelper.getReadableDatabase();
			Cursor cursor = database.query("webview_storage_table", null, "_idx = ?", new String[] {key}, null, null, null);
			if (cursor.moveToFirst()) {
				value = cursor.getString(1);
			}
			cursor.close();
		}

		return value;
	}

	/**
	 * webview_storage_table 에서 idx 에 해당하는 링크 url 가져오기
	 * @param key 		: [String] db 인덱스 키값 
	 */
	public String getItemLink(String key)
	{
		webviewStorageDBHelper = WebviewStorage.getInstance(getApplicationContext());

		String value = null;
		if (key != null) {
			database = webviewStorageDBHelper.getReadableDatabase();
			Cursor cursor = database.query("webview_storage_table", null, "_idx = ?", new String[] {key}, null, null, null);
			if (cursor.moveToFirst()) {
				value = cursor.getString(2);
			}
			cursor.close();
		}

		return value;
	}

	private WebviewStorage webviewStorageDBHelper;

	private SQLiteDatabase database;


	/**
	 * 동일한 Idx값에 새로운 image url을 update
	 * @param key
	 * @param value
	 */
	public void setItem(String key, String value)
	{
		webviewStorageDBHelper = WebviewStorage.getInstance(getApplicationContext());
		Log.d("----------------getItem params ", key+"|"+value);

		if (key != null && value != null) {
			// key값으로 기존에 값이 있는지 가져와서 확인한다.
			String oldValue = getItem(key);			// update 대기중의 idx를 넘긴다.

			database = webviewStorageDBHelper.getWritableDatabase();		// Writable DB.

			ContentValues values = new ContentValues();
			values.put("_idx", key);
			values.put("_imgurl", value);

			if (oldValue != null) {
				// 기존 업데이트 부분.
				database.update("webview_storage_table", values, "_idx = ?", new String[] {key});
				Log.d("----------------getItem Update ", key+"|"+value);
			} else {
				// default date set
				values.put("_date", "0000-00-00");
				database.insert("webview_storage_table", null, values);
				Log.d("----------------getItem Insert ", key+"|"+value);
			}
		}
	}

	public String getDate(String key)
	{
		webviewStorageDBHelper = WebviewStorage.getInstance(getApplicationContext());

		String value = null;
		if (key != null) {
			database = webviewStorageDBHelper.getReadableDatabase();
			Cursor cursor = database.query("webview_storage_table", null, "_idx = ?", new String[] {key}, null, null, null);
			if (cursor.moveToFirst()) {
				value = cursor.getString(3);
			}
			cursor.close();
		}

		return value;
	}

	/**
	 * 동일한 Idx값에 date값  update
	 * @param key
	 * @param value
	 */
	public void setDate(String key, String value)
	{
		webviewStorageDBHelper = WebviewStorage.getInstance(getApplicationContext());
		Log.d("----------------getItem params ", key+"|"+value);

		if (key != null && value != null) {
			// key값으로 기존에 값이 있는지 가져와서 확인한다.
			String oldValue = getItem(key);			// update 대기중의 idx를 넘긴다.

			database = webviewStorageDBHelper.getWritableDatabase();		// Writable DB.

			ContentValues values = new ContentValues();
			values.put("_idx", key);
			values.put("_date", value);

			if (oldValue != null) {
				// 기존 업데이트 부분.
				database.update("webview_storage_table", values, "_idx = ?", new String[] {key});
				Log.d("----------------getItem Update ", key+"|"+value);
			} else {
				database.insert("webview_storage_table", null, values);
				Log.d("----------------getItem Insert ", key+"|"+value);
			}
		}
	}

	/**
	 * 동일한 인덱스 값 삭제
	 * @param key
	 */
	public void removeItem(String key)
	{
		webviewStorageDBHelper = WebviewStorage.getInstance(getApplicationContext());
		if (key != null) {
			database = webviewStorageDBHelper.getWritableDatabase();
			database.delete("webview_storage_table", "_idx = ?", new String[] {key});
		}
	}

	/**
	 * webview_storage_table 의 전체 count 값 리턴
	 *
	 * @return : [int]  db 전체 row 크기 값
	 */
	public int getDataCount(){
		webviewStorageDBHelper = WebviewStorage.getInstance(getApplicationContext());

		String countQuery = "SELECT  * FROM webview_storage_table";
		database = webviewStorageDBHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(countQuery, null);
		int cnt = cursor.getCount();
		cursor.close();
		return cnt ;
	}

	/**
	 * webview_storage_table 의 모든 행 삭제
	 */
	public void clear()
	{
		webviewStorageDBHelper = WebviewStorage.getInstance(getApplicationContext());
		database = webviewStorageDBHelper.getWritableDatabase();
		database.delete("webview_storage_table", null, null);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		DataCount =getDataCount();
		Log.d("============DataCount",DataCount+"|");
		
		/*graphic/image upload setting*/
		filedir = getApplicationContext().getFilesDir() ;


		Bundle Bun = getIntent().getExtras();

		apptype 		= Bun.getString("apptype");
		if(apptype == null ){
			apptype = "null";
		}

		type = Bun.getString("type");

		exBtn = new ImageView(this) ;
		exBtn3 = new ImageView(this) ;
		AllBtn = new Button(this) ;
		closeBtn = new Button(this) ;
		ncucuLogo = new CheckBox(this) ;

		//이미지 파일 받아오기
		imgLoad() ;

		marketid	= Bun.getString("market");
		gameid	= Bun.getString("gameid");
		fview		= Bun.getString("fullview");
		if(fview ==null){
			fview ="null";
		}
		//URL 생성관련 
		Cparams.updatePromoparams(type, marketid, gameid, Bun.getString("fullview"));    // 일반형 형식 type1,2   전체 이미지형식    type3 
		
		// Image types need stored rows. With zero rows the screen finishes at once with 1004 and
		// no content view is set.
		if(type.equals("type3")||type.equals("type4")){
			if(DataCount==0){
				Log.d("===============================No data", "Count zero");
				setResult(1004);
				finish(); 

			}else{
				initWebview(Bun) ;
				setContentView (fullview);
			}
		}else{
			// getOpen returns true when the user already chose to hide the page today; in that
			// case the screen closes without showing anything.
			if (!getOpen()) {
				if(apptype.equals("y")){
					
					initWebview(Bun) ;
					setContentView (fullview);
					
					
				}else{
					initWebviewold(Bun);
					setContentView (relativelayout);
				}
			} else {
				setResult(1004);
				finish();  
				
			}
		}

		// Keeps the display awake while any of the layouts is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) ;
	}


	/**
	 * type1 ,type2  관련 세팅
	 * @param Bun
	 */
	public void initWebviewold(Bundle Bun)
	{
		YdBanner 			= new WebView(this);
		relativelayout 	= new RelativeLayout(this);
		pb 				= new ProgressBar(this);

		YdBanner.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load rather than continuing it.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean handled = false;

				// mailto: and tel: links go to the system through ACTION_VIEW; if no app can open
				// them the error is swallowed.
				if (url.startsWith("mailto:") || url.startsWith("tel:")) {
					// mailto, tel 링크는 WebView 가 열지 못하므로 메일, 전화 앱으로 연다
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					catch (ActivityNotFoundException e) {
					}
					handled = true;
				}

				else {
					// URLs without the fixed host string are handed to an external app, while URLs
					// containing it stay in this WebView. Either way the method returns true, so
					// the WebView never navigates on its own.
					if (url.indexOf("ncucu.com") < 0) {
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						if (myIntent != null) {
							try {
								startActivity(myIntent);
							}
							catch (ActivityNotFoundException e) {
							}
						}
					} else {
						view.loadUrl(url);
					}
					Log.d("--------------------page override test", url);
					handled = true;
				}

				return handled;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{	

				Log.d("--------------------page started test", url);

				// The spinner shows from page start until onPageFinished hides it, and cookies are
				// flushed once each load finishes.
				pb.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) 
			{
				Log.d("--------------------page finished test", url);

				pb.setVisibility(View.GONE);
				CookieSyncManager.getInstance().sync();
				super.onPageFinished(view, url); 

				if(LOG_DEBUG){
					Log.d("================wvheight" ," "+YdBanner.getWidth());
					Log.d("================wvheight" ," "+YdBanner.getHeight());
				}
			}

		}); //~ YdBanner.setWebViewClient

		YdBanner.setWebChromeClient(new WebChromeClient() {
	


			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {

				super.onExceededDatabaseQuota(url, databaseIdentifier,
						currentQuota, estimatedSize, totalUsedQuota,
						quotaUpdater);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) 
			{
				// Labels are chosen by exact match on the full locale string: ja_JP, en_GB and
				// bare "en" get the Japanese pair, ko_KR and ko the Korean pair, and any other
				// locale English.
				String localelang = Locale.getDefault().toString();
				String Alerttitle = null;

				String positiveBtn = null;

				if (localelang.equals("ja_JP") || localelang.equals("en_GB") || localelang.equals("en")) {
					// ~~[ 언어 설정 ] ~~ 
					positiveBtn = "確認";
					Alerttitle = "お知らせ";
				} else if (localelang.equals("ko_KR") || localelang.equals("ko")) {
					positiveBtn = "확인";
					Alerttitle = "알림";
				} else {
					positiveBtn = "OK";
					Alerttitle = "Notice";
				}
	

				// The dialog cannot be cancelled, so its only button is the way out, and it
				// confirms the JsResult the page is waiting on. Returning true tells the WebView
				// not to show its own alert.
				new AlertDialog.Builder(view.getContext())
				.setTitle(Alerttitle)
				.setMessage(message)
				.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						result.confirm();

					}
				})
				.setCancelable(false)
				.create()
				.show();		
				return true;
			}


			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) 
			{

				// Unlike onJsAlert, the labels here are fixed Korean text whatever the locale.
				String localelang = Locale.getDefault().toString();
				String Alerttitle = null;

				String positiveBtn = null;
				String negativeBtn = null;
	
	
					// ~~[ 언어 설정 ] ~~ 
					positiveBtn = "확인";
					Alerttitle = "알림";
					negativeBtn = "취소";
				
				
				
				// Positive confirms the JsResult and negative cancels it, so the page's confirm()
				// receives true or false.
				new AlertDialog.Builder(view.getContext())
				.setTitle(Alerttitle)
				.setMessage(message)
				.setPositiveButton(positiveBtn,
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						result.confirm();

					}
				})
				.setNegativeButton(negativeBtn,
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						result.cancel();

					}
				})
				.show();   
				return true;
			}

			// Not an @Override: WebView looks these overloads up by name. It stores the callback,
			// then offers camera or gallery with camera checked first; the final choice is read
			// from Selection when the positive button is pressed.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) 
			{


				String localelang = Locale.getDefault().toString();
				String Alerttitle = null;

				String negativeBtn = null;
				String positiveBtn = null;
				String txtCamera = null;
				String txtAlbum = null;

	
	
					// ~~[ 언어 설정 ] ~~ 
					txtCamera = "카메라";
					txtAlbum = "갤러리";
					Alerttitle = "사진을 선택하세요.";
					positiveBtn = "확인";
					negativeBtn = "취소";
		
				
				// Must be stored before the dialog shows, because every dialog button and
				// onActivityResult report through this field.
				mUploadMessage = uploadMsg;


				// 이미지 선택창 정의
				final CharSequence[] items = {txtCamera,txtAlbum};
				AlertDialog.Builder galleryAlertDialog = new AlertDialog.Builder(YdBanner.getContext());
				galleryAlertDialog.setTitle(Alerttitle);
				galleryAlertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Selection = which;               
					}
				})
				.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();

						////Galleryfrom Action call
						if(Selection==1){
							pictureActionIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
							pictureActionIntent.setType( "image/*" );
							pictureActionIntent.putExtra("return-data", true);
							startActivityForResult(pictureActionIntent, GALLERY_PICTURE);

						}
						else if(Selection==0){
							// Camera: asks the capture app to write into a new file named by the
							// current millisecond time, e.g. a name ending in ".jpg" under
							// DCIM/Camera, and keeps that URI for the crop step.
							pictureActionIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							String url = String.valueOf(System.currentTimeMillis())+".jpg";
							mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera",url));
							pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
							pictureActionIntent.putExtra("return-data", true);

							startActivityForResult(pictureActionIntent, CAMERA_REQUEST);
						}
					} 
				}).setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Negative button and dialog cancel both answer the page with null so the
						// pending upload is released.
						Uri result = null;
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}
				});
				galleryAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Uri result = null;
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}
				});
				galleryAlertDialog.create().show();
			}

			// The one- and two-argument overloads end in the one-argument version; acceptType and
			// capture are ignored.
			public void openFileChooser(ValueCallback<Uri> uploadFile,
					String acceptType) {
				openFileChooser(uploadFile);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				openFileChooser(uploadMsg, "");
			}


		});

		// JavaScript and plugins on, zoom and scrollbars off; no overview or wide-viewport
		// settings here, unlike initWebview.
		WebSettings ydWebSetting = YdBanner.getSettings();
		ydWebSetting.setPluginsEnabled(true);
		ydWebSetting.setPluginState( WebSettings.PluginState.ON );
		ydWebSetting.setBuiltInZoomControls(false);
		ydWebSetting.setJavaScriptEnabled(true);
		ydWebSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ydWebSetting.setSupportZoom(false);
		YdBanner.setHorizontalScrollBarEnabled(false);
		YdBanner.setVerticalScrollBarEnabled(false);

		// Exposes the @JavascriptInterface methods of this activity to page scripts under the name
		// "AppEvent".
		YdBanner.addJavascriptInterface(this, "AppEvent");

		String Url = Cparams.getoldpromoUrl();
		YdBanner.loadUrl(Url);

		// Both the container and the WebView fill the window, and the spinner is centered above
		// the WebView because it is added last.
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativelayout.setLayoutParams(parentParams);
		pb.setLayoutParams(childParams);
		YdBanner.setLayoutParams(relParams);
		relativelayout.addView(YdBanner);
		relativelayout.addView(pb);
	}

	
	@JavascriptInterface
	public void setOpen(boolean checkDate) {
		SharedPreferences checkprefdate = getSharedPreferences("pref", MODE_PRIVATE);

		SharedPreferences.Editor editor = checkprefdate.edit();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);	// set local region(한국)
		Date currentTime = new Date();
		String mTime = mSimpleDateFormat.format(currentTime);

		if(checkDate){
			editor.putString("date", mTime);
			editor.commit() ;
		}
		else{
			editor.putString("date", "");
			editor.commit() ;    
			
		}

	}

	
	@JavascriptInterface
	public boolean getOpen() {

		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);	// set local region(한국)
		Date currentTime = new Date();
		String mTime = mSimpleDateFormat.format(currentTime);

		SharedPreferences checkprefdate = getSharedPreferences("pref", MODE_PRIVATE);
		String od = checkprefdate.getString("date", "");
		if (mTime.equals(od)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * setting(disp) 정보 수집 메서드
	 */
	private void andInfo ()
	{	
		Display d = ((WindowManager) getWindow().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		height = d.getHeight();
		width = d.getWidth();
	}

	/**
	 * type 에 따라 close 버튼 이미지 로딩 또는 type3,4 버튼 텍스트 설정 메서드
	 */
	private void imgLoad(){
		InputStream in = null;
		try
		{
			if(type.equals("type3")||type.equals("type4")){
				String localelang = Locale.getDefault().toString();


					// ~~[ 언어 설정 ] ~~ 
					AllBtn.setText("전체 다시 보기") ;
					AllBtn.setTextColor(Color.WHITE); 

					closeBtn.setText("닫기") ;
					closeBtn.setTextColor(Color.WHITE); 
			

			}else{

				Log.d("=========================================loading","OK");
				in = getResources().getAssets().open("close_1.png");

			}
			Bitmap bit = BitmapFactory.decodeStream(in);
			exBtn.setImageBitmap(bit);


		}
		catch (IOException e)
		{
			e.printStackTrace();
			if(LOG_DEBUG)
			{
				Log.d("==========Error", e.toString());
			}
		}
		finally
		{
			if(in!=null)
			{
				try
				{
					in.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}



	/**
	 * App-private files directory; banner images are opened here by the decoded file names that
	 * getItem returns.
	 */
	public File filedir;
	/**
	 * "check" preferences, holding "imgNow", the index of the image on screen.
	 */
	public SharedPreferences checkprefimg;
	/**
	 * Row count taken once in onCreate and never refreshed, so the index loops assume rows are not
	 * added or removed while the screen is open.
	 */
	public int DataCount;

	/**
	 * layout에 띄울 그래픽 객체들의 속성 정의 및 disp size에 따른 layout 조절 메서드
	 * @param Bun
	 */
	public void initWebview(Bundle Bun)
	{
		// start initWebview
		andInfo();

		// RoundRectShape radii are eight values, x/y pairs for the top-left, top-right,
		// bottom-right and bottom-left corners, so outerR rounds only the top corners by 15 and
		// outerH only the bottom corners.
		float[] outerR = new float[] { 15f, 15f, 15f, 15f, 0f, 0f, 0f, 0f };  // 모서리 깍기
		float[] outerH = new float[] { 0f, 0f, 0f, 0f, 15f, 15f, 15f, 15f };  // 모서리 깍기

		YdBanner 		= new WebView(this);
		YdBanner3		= new ImageView(this);
		wvFrame		= new RelativeLayout(this);
		csLayout	= new RelativeLayout(this);
		quitBtn		= new RelativeLayout(this);
		rectFrame	= new RelativeLayout(this);
		fullview	= new RelativeLayout(this);
		Frameborder = new RelativeLayout(this);
		dayopen		= new TextView(this);
		pb = new ProgressBar(this); 

		sp = new ShapeDrawable();
		rs = new RoundRectShape(outerR, null, null);
		hrs = new RoundRectShape(outerH, null, null);

		// Radius 5 on all four corners, used for the button borders.
		float[] ButtonRect = new float[] { 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f };  //type3 버튼 둥글게 깍기

		RoundRectShape ButtonRs = new RoundRectShape(ButtonRect, null, null);

		checkprefimg = getSharedPreferences("check", MODE_PRIVATE);
		SharedPreferences.Editor editor = checkprefimg.edit();

		// Type3 skips this block entirely and has no configured WebView.
		if(type.equals("type1")||type.equals("type2")||type.equals("type4")){	
			YdBanner.setBackgroundColor(Color.WHITE);
			YdBanner.setWebViewClient(new WebViewClient() {

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					handler.cancel();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean handled = false;


					if (url.startsWith("mailto:") || url.startsWith("tel:")) {
						// mailto, tel 링크는 WebView 가 열지 못하므로 메일, 전화 앱으로 연다
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
						catch (ActivityNotFoundException e) {
						}
						handled = true;
					}
					else {
						// Without the fixed host string: type4 strips a leading "scheme::" marker
						// if present and opens the URL externally, and other types open it
						// externally as is. With the host string: type1/2 reload it with the
						// WebView's pixel size appended, and type4 does the same unless the marker
						// is present, in which case it is stripped and opened externally.
						if (url.indexOf("ncucu.com") < 0) {
							if(type.equals("type4")){
								
								if (url.indexOf("scheme::") < 0) {
									// 외부 주소는 AppEvent 가 붙은 웹뷰가 아닌 브라우저로 연다
									try {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
									}
									catch (ActivityNotFoundException e) {
									}
								} else {
									url = url.replace("scheme::", "");
									Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									if (myIntent != null) {
										try {
											startActivity(myIntent);
										}
										catch (ActivityNotFoundException e) {
										}
									}
								}
							}else{
								
								Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								if (myIntent != null) {
									try {
										startActivity(myIntent);
									}
									catch (ActivityNotFoundException e) {
									}
								}
							}

						} else if(type.equals("type1")||type.equals("type2")){
							// Appends the current view size as path segments; e.g. a 720x1000
							// WebView turns url into url + "/fullview/y/width/720/height/1000".
							view.loadUrl(url +"/fullview/y/width/"+YdBanner.getWidth()+"/height/"+YdBanner.getHeight());
						}else if(type.equals("type4")){
							if (url.indexOf("scheme::") < 0) {
								view.loadUrl(url +"/fullview/y/width/"+YdBanner.getWidth()+"/height/"+YdBanner.getHeight());
							} else {
								url = url.replace("scheme::", "");
									Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									if (myIntent != null) {
										try {
											startActivity(myIntent);
										}
										catch (ActivityNotFoundException e) {
										}
									}
							}
						}else{
							Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							if (myIntent != null) {
								try {
									startActivity(myIntent);
								}
								catch (ActivityNotFoundException e) {
								}
							}
						}
						Log.d("--------------------page override test", url);
						handled = true;
					}

					return handled;
				}
				

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) 
				{	
					// For type4 a page load brings the WebView in front of the banner image; the
					// close button and the back key reverse this.
					if(type.equals("type4")){
						
					YdBanner.setVisibility(View.VISIBLE);
					YdBanner3.setVisibility(View.INVISIBLE);
					}

					Log.d("--------------------page started test", url);

					pb.setVisibility(View.VISIBLE);
					super.onPageStarted(view, url, favicon);
				}


				@Override
				public void onPageFinished(WebView view, String url) 
				{
					Log.d("--------------------page finished test", url);

					pb.setVisibility(View.GONE);
					CookieSyncManager.getInstance().sync();
					super.onPageFinished(view, url); 

					if(LOG_DEBUG){
						Log.d("================wvheight" ," "+YdBanner.getWidth());
						Log.d("================wvheight" ," "+YdBanner.getHeight());
					}
				}


			});


			YdBanner.setWebChromeClient(new WebChromeClient() {



				@Override
				public void onExceededDatabaseQuota(String url,
						String databaseIdentifier, long currentQuota,
						long estimatedSize, long totalUsedQuota,
						WebStorage.QuotaUpdater quotaUpdater) {
					super.onExceededDatabaseQuota(url, databaseIdentifier,
							currentQuota, estimatedSize, totalUsedQuota,
							quotaUpdater);
				}

				@Override
				public boolean onJsAlert(WebView view, String url, String message,
						final JsResult result) {
					// Like onJsConfirm, this alert uses fixed Korean labels regardless of the
					// locale read above, and it cannot be cancelled.
					String localelang = Locale.getDefault().toString();
					String Alerttitle = null;

					String positiveBtn = null;

	
						
						positiveBtn = "확인";
						Alerttitle = "알림";
					

					new AlertDialog.Builder(view.getContext())
					.setTitle(Alerttitle)
					.setMessage(message)
					.setPositiveButton(positiveBtn,
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							result.confirm();

						}
					}).setCancelable(false).create().show();       

					return true;
				}

				@Override
				public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {


					String localelang = Locale.getDefault().toString();
					String Alerttitle = null;

					String positiveBtn = null;
					String negativeBtn = null;
		
						
						positiveBtn = "확인";
						Alerttitle = "알림";
						negativeBtn = "취소";
			

					new AlertDialog.Builder(view.getContext())
					.setTitle(Alerttitle)
					.setMessage(message)
					.setPositiveButton(positiveBtn,
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							result.confirm();

						}
					})
					.setNegativeButton(negativeBtn,
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							result.cancel();

						}
					})
					.show();   
					return true;
				}

				// Same camera/gallery chooser as in initWebviewold, wired to the same
				// mUploadMessage, Selection and request codes.
				public void openFileChooser(ValueCallback<Uri> uploadMsg) 
				{

					String localelang = Locale.getDefault().toString();
					String Alerttitle = null;

					String negativeBtn = null;
					String positiveBtn = null;
					String txtCamera = null;
					String txtAlbum = null;

		
		
						
						txtCamera = "카메라";
						txtAlbum = "갤러리";
						Alerttitle = "사진을 선택하세요.";
						positiveBtn = "확인";
						negativeBtn = "취소";

					mUploadMessage = uploadMsg;


					// 이미지 선택창 정의
					final CharSequence[] items = {txtCamera,txtAlbum};
					AlertDialog.Builder galleryAlertDialog = new AlertDialog.Builder(YdBanner.getContext());
					galleryAlertDialog.setTitle(Alerttitle);
					galleryAlertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Selection = which;               
						}
					}).setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();

							////Galleryfrom Action call
							if(Selection==1){
								pictureActionIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
								pictureActionIntent.setType( "image/*" );
								pictureActionIntent.putExtra("return-data", true);
								startActivityForResult(pictureActionIntent, GALLERY_PICTURE);

							}
							else if(Selection==0){
								pictureActionIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								String url = String.valueOf(System.currentTimeMillis())+".jpg";
								mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera",url));
								pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
								pictureActionIntent.putExtra("return-data", true);

								startActivityForResult(pictureActionIntent, CAMERA_REQUEST);
							}

						} 
					}).setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Uri result = null;
							mUploadMessage.onReceiveValue(result);
							mUploadMessage = null;
						}
					});
					galleryAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							Uri result = null;
							mUploadMessage.onReceiveValue(result);
							mUploadMessage = null;
						}
					});
					galleryAlertDialog.create().show();
				}

				public void openFileChooser(ValueCallback<Uri> uploadFile,
						String acceptType) {
					openFileChooser(uploadFile);
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg,
						String acceptType, String capture) {
					openFileChooser(uploadMsg, "");
				}



			});
			WebSettings ydWebSetting = YdBanner.getSettings();
			ydWebSetting.setPluginsEnabled(true);
			ydWebSetting.setPluginState( WebSettings.PluginState.ON );
			ydWebSetting.setJavaScriptEnabled(true);
			ydWebSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);




			//scale to fit start
			ydWebSetting.setLoadWithOverviewMode(true);

			ydWebSetting.setUseWideViewPort(true);

			ydWebSetting.setBuiltInZoomControls(false);

			ydWebSetting.setSupportZoom(true);
			YdBanner.setHorizontalScrollBarEnabled(false);
			YdBanner.setVerticalScrollBarEnabled(false);
			YdBanner.addJavascriptInterface(this, "AppEvent");

			String Url = Cparams.getpromoUrl();

			// Type4 starts with no page loaded; its WebView gets a URL only when the banner image
			// is tapped.
			if(!type.equals("type4")){

			YdBanner.loadUrl(Url);
			}

		}

		// Picks the first index, scanning from 0, whose stored date is not today and records it as
		// imgNow. For example, with three rows where row 0 is dated today and row 1 holds the
		// placeholder, imgNow becomes 1.
		if(type.equals("type3")||type.equals("type4")){
			
			////ImageView set
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);	// set local region(한국)
			Date currentTime = new Date();
			String mTime = mSimpleDateFormat.format(currentTime);
			boolean chkdate = false;
			
			int imgcnt =DataCount;
			if(imgcnt !=0){
				for(int i =0; i< imgcnt; i++){
					if(!getDate(String.valueOf(i)).equals(mTime)){
						editor.putInt("imgNow", i);
						editor.commit();
						// Setting i to imgcnt ends the loop after the first match.
						i=imgcnt;
						chkdate = true;
					}

				}

				// When every row is dated today the screen finishes with 1004. finish() does not
				// return from this method, so the rest of the layout is still built.
				if(!chkdate){
					setResult(1004);
					finish();  
				}

				String filename = getItem(String.valueOf(checkprefimg.getInt("imgNow", 0)));
				// The stored name is URL-decoded before it is joined with the files directory.
				File imagefile = new File(filedir, Uri.decode(filename));

				InputStream fileInput = null;
				try
				{
					fileInput = new FileInputStream(imagefile);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				// No density scaling or dithering and full ARGB_8888, so the bitmap keeps the
				// file's pixel size; FIT_XY then stretches it to the view. A missing file leaves
				// fileInput null.
				final BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
				bitmapOption.inScaled = false;
				bitmapOption.inDither = false;
				bitmapOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
				final Bitmap bannerBitmap = BitmapFactory.decodeStream(fileInput,null,bitmapOption);
				if (fileInput != null)
				{
					try
					{
						fileInput.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}


				YdBanner3.setScaleType(ImageView.ScaleType.FIT_XY);
				YdBanner3.setImageBitmap(bannerBitmap);
			}
			else{
				setResult(1004);
				finish();  
			}


		}

		// Portrait uses 91% of the width and landscape 95%, with 70% of the height in both; e.g.
		// 720x1280 gives about 655 x 896.
		if(width < height){
			wvOuterWidth = width * 0.91;
			wvOuterHeight = height * 0.7;
		}else{
			wvOuterWidth = width * 0.95;
			wvOuterHeight = height * 0.7;
		}

		DisplayMetrics outMetrics = getResources().getDisplayMetrics() ;
		// Converts the density factor to dots per inch, e.g. density 2.0 gives 320; 300 and 400
		// act as thresholds below.
		int mDpi = (int) (outMetrics.density * 160);

		if(LOG_DEBUG){

			Log.d("===========DP", ": " +  mDpi);


			Log.d("test", "Width: " + width);
			Log.d("test", "Height: " + height);
			Log.d("test", "wvOuterWidth: " + wvOuterWidth);
			Log.d("test", "wvOuterHeight: " + wvOuterHeight);

		}



		//prams정의

		RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.FILL_PARENT);




		RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);


		RelativeLayout.LayoutParams fvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.FILL_PARENT);

		RelativeLayout.LayoutParams parentParams ;	
		RelativeLayout.LayoutParams wvParentParams ;
		RelativeLayout.LayoutParams quitParams ;
		RelativeLayout.LayoutParams fbParams ;



		// Small screens (under 600 wide and 1000 high) get a wrap-content centered container with
		// full-width frames and a 1-pixel border strip.
		if((int) width < 600 && (int) height< 1000){
			//휴대폰
			parentParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);


			wvParentParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);


			quitParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			fbParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 
					1);
		}else if((int) width < 1000&& (int) height<600){


			if(mDpi < 300){
				if(width > height){
					parentParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);


					wvParentParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);




					quitParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);


					fbParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, 
							1);
				}else{
					parentParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);


					// Pins the frame, bar and border widths to wvOuterHeight pixels instead of
					// filling the parent.
					wvParentParams = new RelativeLayout.LayoutParams(
							(int)wvOuterHeight, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					quitParams = new RelativeLayout.LayoutParams(
							(int)wvOuterHeight, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					fbParams = new RelativeLayout.LayoutParams(
							(int)wvOuterHeight, 
							1);
				}
			}else{
				parentParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);


				wvParentParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);


				quitParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);


				fbParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						1);

				if(!fview.equals("true")){
					parentParams.setMargins(getDIP(20), getDIP(20), getDIP(20), getDIP(20));
				}


			}

		}else{
			//큰 화면용 세팅

			if(mDpi < 300){

				int cwo = (int)(wvOuterHeight*0.7);
	
				parentParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);


				wvParentParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				quitParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				fbParams= new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						1);

			}else{
				parentParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);


				wvParentParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);


				quitParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);


				fbParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, 
						1);

			}



			if(!fview.equals("true")){
				parentParams.setMargins(getDIP(20), getDIP(20), getDIP(20), getDIP(20));
			}

		}


		RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);  

		RelativeLayout.LayoutParams lgParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);  

		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Fixed view ids give the RelativeLayout rules below something to point at (ABOVE,
		// LEFT_OF, RIGHT_OF).
		int quitBtnId = 101 , wvFrameId = 100, FrameborderId= 102, checkboxId = 103 ;
		int closeId = 104 , allId = 105 ;

		fullview.setLayoutParams(fvParams);
		quitBtn.setId(quitBtnId);
		wvFrame.setId(wvFrameId);
		Frameborder.setId(FrameborderId);
		ncucuLogo.setId(checkboxId) ;
		// Type3/type4 bar: close button on the right with 20-dip side margins, and the show-all
		// button to its left.
		if(type.equals("type3") || type.equals("type4")){
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);  //type3 전체다시보기 버튼 관련 파람


			RelativeLayout.LayoutParams AllParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeBtn.setId(closeId);
			AllBtn.setId(allId) ;


			///Type3 에서 전체다시보기 버튼 닫기 버튼 layout넣기
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			closeParams.setMargins(getDIP(20), 0, getDIP(20), getDIP(0));
			AllParams.addRule(RelativeLayout.LEFT_OF, closeId) ;
			AllParams.addRule(RelativeLayout.CENTER_VERTICAL);	

			closeBtn.setLayoutParams(closeParams);
			AllBtn.setLayoutParams(AllParams);
		}

		////Type1,2 에서 dayopen 텍스트 넣기
		dayopen.setText("오늘 그만보기") ;
		dayopen.setTextColor(Color.WHITE);

		///type1,2 quitBtnview xml 설정
		quitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		quitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		///



		///////type1,2 - 체크버튼 xml 설정
		lgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lgParams.addRule(RelativeLayout.CENTER_VERTICAL);

		float density = getApplicationContext().getResources().getDisplayMetrics().density;

		lgParams.setMargins(getDIP(10),getDIP(10),getDIP(10),getDIP(10));

		ShapeDrawable cbsp = new CustomShapeDrawable(ButtonRs, Cparams.getCheckboxColor(), Cparams.getButtonBorderColor(),1);

		ncucuLogo.setPadding(0, 0, 0, 0);
		ncucuLogo.setGravity(Gravity.CENTER);
		////type1,2 - check 옆 "오늘그만 보기" 텍스트 xml 설정
		txtParams.addRule(RelativeLayout.RIGHT_OF, checkboxId);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);


		////type1,2 - close 버튼 xml 설정
		btParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// Vertical chain: frame above border strip, border strip above bar, bar on the parent's
		// bottom edge.
		wvParentParams.addRule(RelativeLayout.ABOVE,FrameborderId);
		wvParentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		wvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		wvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		fbParams.addRule(RelativeLayout.ABOVE, quitBtnId);
		fbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pb.setMinimumHeight(getDIP(100));
		pb.setMinimumWidth(getDIP(100));


		csLayout.setLayoutParams(parentParams);
		quitBtn.setLayoutParams(quitParams);
		ncucuLogo.setLayoutParams(lgParams) ;
		dayopen.setLayoutParams(txtParams) ;
		exBtn.setLayoutParams(btParams);
		wvFrame.setLayoutParams(wvParentParams);
		// Type4 gives both the WebView and the ImageView the same params, so they overlap in the
		// frame and visibility decides which is seen.
		if(type.equals("type1")||type.equals("type2")){
			YdBanner.setLayoutParams(wvParams);
			
		}else{
			YdBanner3.setLayoutParams(wvParams);
			if(type.equals("type4")){
				YdBanner.setLayoutParams(wvParams);
			}
		}
		pb.setLayoutParams(pbParams);
		Frameborder.setLayoutParams(fbParams);

		// Frame background: top-rounded fill in the checkbox color outlined in the first gradient
		// color at width 1. Button background: transparent fill (color 0) with a getDIP(2) border.
		ShapeDrawable wsp = new CustomShapeDrawable(rs, Cparams.getCheckboxColor(), Cparams.getfirstGradientColor(), 1);
		ShapeDrawable bsp = new CustomShapeDrawable(ButtonRs, 0, Cparams.getButtonBorderColor(), getDIP(2)); // type3버튼 bsp

		PaintDrawable hp = new PaintDrawable();

		// Called whenever the bar's drawable is resized. Both branches build the same
		// top-to-bottom gradient over the bar's height; the image-type branch only adds size
		// logging.
		ShapeDrawable.ShaderFactory hsf = new ShapeDrawable.ShaderFactory() {
			public Shader resize(int width, int height) {
				if(type.equals("type3")||type.equals("type4")){
					LinearGradient lg = new LinearGradient(0, 0, 0,quitBtn.getHeight(),                    // vertical quitBtn Gradient
							new int[] { Cparams.getfirstGradientColor() , Cparams.getlastGradientColor() }, new float[] { 0, 1 },
							Shader.TileMode.REPEAT);
					Log.d("==========================================imageview Width :", ""+YdBanner3.getWidth());
					Log.d("==========================================imageview Height :", ""+YdBanner3.getHeight());
					return lg ;
				}else {
					LinearGradient lg = new LinearGradient(0, 0, 0,quitBtn.getHeight(),                    // vertical quitBtn Gradient
							new int[] { Cparams.getfirstGradientColor() , Cparams.getlastGradientColor() }, new float[] { 0, 1 },
							Shader.TileMode.REPEAT);
					return lg ;
				}

			}};


			// The size goes through getDIP and is then read as dip again, so it scales twice; e.g.
			// at 320 dpi getDIP(10) is 15, giving 15 dip text.
			if(mDpi > 400){

				AllBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getDIP(8));
				closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getDIP(8));
				dayopen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getDIP(8));

			}else{

				AllBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getDIP(10));
				closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getDIP(10));
				dayopen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getDIP(10));

			}

			AllBtn.setPadding(getDIP(10), 0, getDIP(10), 0);
			closeBtn.setPadding(getDIP(10), 0, getDIP(10), 0);
			AllBtn.setHeight(getDIP(50));
			closeBtn.setHeight(getDIP(50));
			// Bottom-rounded shape painted with the gradient shader, used as the bar background.
			hp.setShape(hrs);
			hp.setShaderFactory(hsf);

			Frameborder.setBackgroundColor(Cparams.getfirstGradientColor());
			quitBtn.setBackgroundColor(Color.TRANSPARENT);
			quitBtn.setBackgroundDrawable(hp);
			AllBtn.setBackgroundDrawable(bsp);
			closeBtn.setBackgroundDrawable(bsp);
			wvFrame.setBackgroundColor(Color.TRANSPARENT);
			wvFrame.setBackgroundDrawable(wsp);
			
			wvFrame.setPadding(getDIP(20), getDIP(20), getDIP(20), 0);
			csLayout.setBackgroundColor(Color.TRANSPARENT);

			// Type3 gets both close and show-all buttons, type4 only close, and types 1/2 only
			// exBtn.
			quitBtn.addView(ncucuLogo) ;
			quitBtn.addView(dayopen) ;
			if(type.equals("type3")||type.equals("type4")){
				quitBtn.addView(closeBtn);  
				if(type.equals("type3"))
					quitBtn.addView(AllBtn);  
			}else{
				quitBtn.addView(exBtn) ;
			}

			// Added in this order, then the spinner is added last and raised; it stays invisible
			// until a page load starts.
			csLayout.addView(Frameborder);
			if(type.equals("type1")||type.equals("type2")){
				wvFrame.addView(YdBanner); 

			}else if(type.equals("type3")||type.equals("type4")){
				// Type4 adds the WebView first, so the image added after it draws on top until a
				// load makes the WebView visible.
				if(type.equals("type4")){
				wvFrame.addView(YdBanner);	
				}
				wvFrame.addView(YdBanner3);  


			}
			csLayout.addView(quitBtn) ;  
			csLayout.addView(wvFrame);
			
			

			csLayout.addView(pb);

			pb.bringToFront();
			pb.setVisibility(View.INVISIBLE);
			csLayout.setGravity(Gravity.CENTER_VERTICAL);

			fullview.addView(csLayout);
			
			//// OnClick Listener
			if(type.equals("type1")||type.equals("type2")){
				// Types 1/2: the checkbox stores or clears today's hide date right away, and exBtn
				// closes with 1004.
				ncucuLogo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ncucuLogo.isChecked()) {
							setOpen(true);
						} else {
							setOpen(false);
						}
					}
				});

				exBtn.setOnClickListener(new View.OnClickListener() 
				{
					@SuppressLint("CommitPrefEdits")
					@Override
					public void onClick(View v) 
					{   
						setResult(1004);
						finish();  

					}
				});

			}else{
				YdBanner3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{ 

						// Reads the link of the image currently shown; an empty link makes the tap
						// do nothing.
						String url = getItemLink(String.valueOf(checkprefimg.getInt("imgNow", 0)));

						if (!url.isEmpty()) {
	
							// Type3 always opens the decoded link in an external browser. Type4
							// loads it in its own WebView unless the link contains "scheme"; then
							// the "scheme::" marker is removed and the link opens externally.
							if (type.equals("type3")) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								intent.setData( Uri.parse( Uri.decode(url) ) );
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
								startActivity(intent);
							}

							else {
								if (url.indexOf("scheme") < 0){
									YdBanner.loadUrl(Uri.decode(url));
								} else {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									intent.setData( Uri.parse( Uri.decode(url).replace("scheme::", "") ) );
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
									startActivity(intent);
								}
							}
						}

					}
				});

				// Show-all: resets every row's date to the placeholder, sets imgNow to 0 and shows
				// image 0, so all images count as unseen again today.
				AllBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int imgtotal = DataCount;

						for (int i = 0; i < imgtotal; i++) {
							setDate(String.valueOf(i), "0000-00-00");
						}
						SharedPreferences.Editor editor = checkprefimg.edit();
						editor.putInt("imgNow", 0);
						editor.commit();
						String filename = Uri.decode(getItem("0"));
						File imagefile = new File(filedir, filename);
						InputStream fileInput = null;
						try
						{
							fileInput = new FileInputStream(imagefile);
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						final BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
						bitmapOption.inScaled = false;
						bitmapOption.inDither = false;
						bitmapOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
						final Bitmap bannerBitmap = BitmapFactory.decodeStream(fileInput,null,bitmapOption);
						if (fileInput != null)
						{
							try
							{
								fileInput.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}

						YdBanner3.setImageBitmap(bannerBitmap);   
					}}); 

				// Close: if the checkbox is ticked, the current image is marked as seen today.
				// Then the first later index not dated today is shown, or the screen finishes when
				// none exists. Example: DataCount 3, imgNow 0, row 1 dated today and row 2 not:
				// image 2 is shown and imgNow becomes 2. Earlier indexes are not revisited.
				closeBtn.setOnClickListener(new View.OnClickListener()
				{
					@SuppressLint("CommitPrefEdits")
					@Override
					public void onClick(View v)
					{
						if (!type.equals("type1") && !type.equals("type2")) {
							SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);	// set local region(한국)
							Date currentTime = new Date();
							String mTime = mSimpleDateFormat.format(currentTime);
							int imgtotal = DataCount;
							int imgnow = checkprefimg.getInt(
									"imgNow", 0);

							Log.d("===========parameter", "imgnow:"
									+ imgnow);



							if(ncucuLogo.isChecked()){
								setDate(
										String.valueOf(imgnow),
										mTime);
								ncucuLogo.setChecked(false);
							}

							String url = type3Url;
							// When imgnow is already the last index, imgNow is removed from the
							// preferences and the screen finishes.
							if(imgtotal>imgnow+1){
								boolean chkDate = true;
								for(int i =imgnow+1; i<imgtotal; i++){

									if(!getDate(String.valueOf(i)).equals(mTime)){
										imgnow = i;
										i = imgtotal;
										chkDate = false;

									}

								}


								if(chkDate){
									setResult(1004);
									finish();  
								}else{
									url = type3Url + getItem(String.valueOf(imgnow));

									SharedPreferences.Editor editor = checkprefimg.edit();
									editor.putInt("imgNow", imgnow);
									editor.commit();
									String filename = getItem(String.valueOf(imgnow));
									File imagefile = new File(filedir, 	Uri.decode(filename));

									InputStream fileInput = null;
									try
									{
										fileInput = new FileInputStream(imagefile);
									}
									catch (FileNotFoundException e)
									{
										e.printStackTrace();
									}
									final BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
									bitmapOption.inScaled = false;
									bitmapOption.inDither = false;
									bitmapOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
									final Bitmap bannerBitmap = BitmapFactory.decodeStream(fileInput,null,bitmapOption);
									if (fileInput != null)
									{
										try
										{
											fileInput.close();
										}
										catch (IOException e)
										{
											e.printStackTrace();
										}
									}

									YdBanner3.setImageBitmap(bannerBitmap);
								}

							}else{
								SharedPreferences.Editor editor = checkprefimg.edit();
								editor.remove("imgNow");
								editor.commit();
								setResult(1004);
								finish();  
							}
							


						} else {
							setResult(1004);
							finish();  

						}
						// For type4, closing always switches back from the WebView to the image.
						if(type.equals("type4")){
							YdBanner.setVisibility(View.INVISIBLE);
							YdBanner3.setVisibility(View.VISIBLE);
						}


					}
				});

			}


	}//end initWebview







	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{  
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction()==KeyEvent.ACTION_DOWN))
		{  
			if(YdBanner3 == null){	// type1/type2 web-only layout
				setResult(1004);
				finish();
			}
			else if(YdBanner3.getVisibility()==0){
				SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);	// set local region(한국)
				Date currentTime = new Date();
				String mTime = mSimpleDateFormat.format(currentTime);
				int imgtotal = DataCount;
				int imgnow = checkprefimg.getInt(
						"imgNow", 0);

				Log.d("===========parameter", "imgnow:"
						+ imgnow);



				if(ncucuLogo.isChecked()){
					setDate(
							String.valueOf(imgnow),
							mTime);
					ncucuLogo.setChecked(false);
				}

				String url = type3Url;
				if(imgtotal>imgnow+1){
					boolean chkDate = true;
					for(int i =imgnow+1; i<imgtotal; i++){

						if(!getDate(String.valueOf(i)).equals(mTime)){
							imgnow = i;
							i = imgtotal;
							chkDate = false;

						}

					}


					if(chkDate){
						setResult(1004);
						finish();  
					}else{
						url = type3Url + getItem(String.valueOf(imgnow));

						SharedPreferences.Editor editor = checkprefimg.edit();
						editor.putInt("imgNow", imgnow);
						editor.commit();
						String filename = getItem(String.valueOf(imgnow));
						File imagefile = new File(filedir, 	Uri.decode(filename));

						InputStream fileInput = null;
						try
						{
							fileInput = new FileInputStream(imagefile);
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
						final BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
						bitmapOption.inScaled = false;
						bitmapOption.inDither = false;
						bitmapOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
						final Bitmap bannerBitmap = BitmapFactory.decodeStream(fileInput,null,bitmapOption);
						if (fileInput != null)
						{
							try
							{
								fileInput.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}

						YdBanner3.setImageBitmap(bannerBitmap);
					}

				}else{
					SharedPreferences.Editor editor = checkprefimg.edit();
					editor.remove("imgNow");
					editor.commit();
					setResult(1004);
					finish();  
				}
				if(type.equals("type4")){
					YdBanner.setVisibility(View.INVISIBLE);
					YdBanner3.setVisibility(View.VISIBLE);
				}

			}
			else{
				YdBanner3.setVisibility(View.VISIBLE);
			}
		} 
		// Every back key event, down or up, is consumed, so the default back handling never
		// finishes the screen; other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}


	//화면 회전시 이부분으로 들어오게 됨
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// Resumes cookie syncing that onPause stops.
		CookieSyncManager.getInstance().startSync();

	}


	@Override
	protected void onPause() 
	{
		super.onPause();
		// Closes the database last opened by a storage method; onCreate always calls getDataCount,
		// so the field is set by the time the first pause arrives.
		database.close();
		CookieSyncManager.getInstance().stopSync();
	}
    
    /**
     * px 값을 화면 density 에 맞게 변환
     * @param pixel
     * @return
     */
    
    public int getDIP(int pixel)
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int pxWidth  = metrics.widthPixels;
		int pxHeight = metrics.heightPixels;
		float scale = metrics.densityDpi / 240.0f;  // hdpi 기준 density 비율
		float scale_ori = metrics.densityDpi / 160.0f;  // mdpi 기준 density 비율
		
		if((pxHeight==1024 && pxWidth==768) ||(pxWidth==1024 && pxHeight==768)) // 1024x768 해상도 예외 처리
		{
			scale_ori = DEFAULT_HDIP_DENSITY_SCALE;
		}
		
		int dp = (int)(pixel * scale);

		if (scale_ori == 2.0){            // xhdpi monitor view scale up.
			dp = (int)(pixel*1.55);
		}
		
		if (scale_ori == 3.0){            // xxhdpi monitor view scale up.
			dp = (int)(pixel*2.3);
		}
		
		return dp;
	}
	
	// border 가 있는 둥근 모서리 ShapeDrawable
	public class CustomShapeDrawable extends ShapeDrawable 
	{
		// ShapeDrawable 을 확장해서 border 구현
		private int strokeWidth =getDIP(3);
		private final Paint fillpaint, strokepaint;
		/** Boarder 와 둥근 사각형 구현. fillcolor, strokecolor 는 색.**/
		public CustomShapeDrawable(Shape s, int fillcolor, int strokecolor,int strokeWidth)
		{
			super(s);
			// Both paints start as copies of the drawable's default paint; the stroke paint
			// differs only in style, width and color.
			fillpaint = new Paint(this.getPaint());
			fillpaint.setColor(fillcolor);
			strokepaint = new Paint(fillpaint);
			strokepaint.setStyle(Paint.Style.STROKE);
			strokepaint.setStrokeWidth(strokeWidth);
			strokepaint.setColor(strokecolor);
		}

		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint)
		{

			// Sizes the shape to the clip bounds, fills it, then maps the full rect onto one inset
			// on each side by strokeWidth/getDIP(3). The two values are equal, so the integer
			// division gives 1 pixel, e.g. 4/4 at 320 dpi, and the outline is drawn just inside
			// the fill.
			shape.resize(canvas.getClipBounds().right,canvas.getClipBounds().bottom);
			shape.draw(canvas, fillpaint);
			
			Matrix matrix  = new Matrix();
			matrix.setRectToRect(new RectF(0, 0, canvas.getClipBounds().right,canvas.getClipBounds().bottom), new RectF(strokeWidth/getDIP(3), strokeWidth/getDIP(3), canvas.getClipBounds().right-strokeWidth/getDIP(3),canvas.getClipBounds().bottom-strokeWidth/getDIP(3) ) , Matrix.ScaleToFit.FILL );
			canvas.concat(matrix);
			shape.draw(canvas, strokepaint);
		}

	}
	
    
   
    


}//end WebviewLauncher
