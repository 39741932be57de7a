/*
 * Shows a web page inside a rounded, centered panel with a header holding a logo and a close
 * image, and hands result code 1004 back to the caller when the user leaves by the close image or
 * the back key. onCreate decodes the two header images from assets. It then calls initWeb, which
 * reads the intent extras, builds the board address (or takes the "URL" extra instead), configures
 * the WebView and its clients, sizes the panels from display size and density, and assembles the
 * view tree that onCreate sets as content. The web clients share mUploadMessage with
 * onActivityResult for file picking, and share the progress bar pb with page start and finish
 * events.
 */
package org.YD.AD.ydadview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class GOHBoard extends Activity {
	/**
	 * Only the Log.d calls wrapped in a check of this flag are silenced; the page-override,
	 * page-start and URL logs always print.
	 */
	public boolean LOG_DEBUG = false;
	public RelativeLayout wvFrame = null;			//홈페이지 틀
	public RelativeLayout csLayout = null;			//전체를 감싸는 틀
	public RelativeLayout Frameborder = null;		//전체 감싸는 틀에 태두리 표현 및 구분선역할
	public RelativeLayout fullview = null;			//윈도우에 추가할 화면
	public RelativeLayout quitBtn = null;
	public RelativeLayout rectFrame = null;
	public ImageView ncucuLogo = null;
	public ImageView exBtn = null;
	public WebView gohWeb = null;					//홈페이지를 로딩할 뷰
	public ProgressBar pb = null;					//진행률 표시바
	public Drawable drawable = null;
	Boolean TabletYN = false;
	/**
	 * Panel size derived in initWeb: 91% of width in portrait or 95% in landscape, and 70% of
	 * height in both; only wvOuterHeight is read afterwards, as a fixed pixel width in the
	 * low-density branch.
	 */
	private double wvOuterWidth = 0;				//레이아웃에 보여지는 가로폭
	private double wvOuterHeight = 0;				//레이아웃에 보여지는 세로폭
	/**
	 * Raw display size in pixels, filled by andInfo before any layout math; stays 0 until initWeb
	 * runs.
	 */
	private double width = 0;
	private double height = 0;
	/**
	 * rs rounds the bottom corners of the web frame and hrs the top corners of the header; sp
	 * paints the web frame white.
	 */
	public RoundRectShape rs = null;
	public RoundRectShape hrs = null;
	public ShapeDrawable sp = null;
	/**
	 * When non-null it replaces the built board address and makes outside links load inside the
	 * web view instead of in another app.
	 */
	public String Url = null;						//지정되면 기본 주소 대신 로딩할 주소
	/**
	 * Set only by UrlCall and UrlCallback on the instance they are called on; the activity they
	 * launch has its own fields.
	 */
	public Context context = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWeb reads every value from this bundle, so the screen expects to be started with
        // extras.
        Bundle Bun = getIntent().getExtras();		//각종 요소값을 처리를 위해
        exBtn = new ImageView(this);
        ncucuLogo = new ImageView(this);
        // Images are decoded before initWeb places these views in the header.
        imgLoad();									//이미지를 불러와 변수에 대입하는 작업
        initWeb(Bun);
		// fullview exists only after initWeb has run, so this call must follow it.
		setContentView(fullview);					//화면에 인터넷화면을!
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
		exBtn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v){
	    		// Same code 1004 as onBackPressed, so the caller gets one result code for both
	    		// ways of leaving.
	    		setResult(1004);
	    		finish();
	    	}
		});
	}
	
	/**
	 * Starts a separate instance of this screen with the address in the "URL" extra, which initWeb
	 * loads instead of the board address; context must be an Activity or the cast fails.
	 */
	public void UrlCall(Context context,String Url){
		this.context = context;
		Intent ie = new Intent(context, GOHBoard.class);
		ie.putExtra("URL",Url);
		ie.putExtra("type", "1");
		((Activity) context).startActivity(ie);	
	}
	
	/**
	 * Same as UrlCall but with request code 1004, so the calling activity's onActivityResult
	 * receives the 1004 result this screen sets on exit.
	 */
	public void UrlCallback(Context context,String Url){
		this.context = context;
		Intent ie = new Intent(context, GOHBoard.class);
		ie.putExtra("URL",Url);
		ie.putExtra("type", "1");
        ((Activity) context).startActivityForResult(ie,1004);
	}

/*	<< 각종 환경 설정 시작 >>		*/
	private void imgLoad ()
	{
		InputStream in = null;
		try{
			in = getResources().getAssets().open("close.png");
			Bitmap bit = BitmapFactory.decodeStream(in);
			exBtn.setImageBitmap(bit);
		
			// The first stream is closed before in is reassigned; the finally block then closes
			// the second, or whichever stream was open when an exception was thrown.
			in.close();
			in = getResources().getAssets().open("ncucu.png");
			Bitmap bit2 = BitmapFactory.decodeStream(in);
			ncucuLogo.setImageBitmap(bit2);
			
		} catch (IOException e) {
			// A missing asset leaves that image view empty; the layout is still built.
			e.printStackTrace();
			if(LOG_DEBUG) Log.d("==========Error",e.toString());
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}          
	}
	
	/**
	 * The Display getters report pixels for the current orientation, so width<height in initWeb
	 * means portrait.
	 */
	private void andInfo(){
		//안드로이드 디바이스 정보 가져오기
		Display display = ((WindowManager) getWindow().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
	}

    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Only the file picker request is handled; other request codes are ignored here.
            if(requestCode==FILECHOOSER_RESULTCODE)
            {
                     if (null == mUploadMessage){
                             return;}
                     // A cancelled pick or a missing intent sends null, telling the page no file
                     // was chosen; the callback is then cleared so a later chooser starts fresh.
                     Uri result = intent == null || resultCode != RESULT_OK ? null
                                     : intent.getData();
                     mUploadMessage.onReceiveValue(result);
                     mUploadMessage = null;
            }
    }
    
    /**
     * Pending upload callback from openFileChooser; only one is held, so a second chooser
     * overwrites the first.
     */
    private ValueCallback<Uri> mUploadMessage;
    
    /**
     * Request code 1 keeps picker results apart from the 1004 used by UrlCallback.
     */
    private final static int FILECHOOSER_RESULTCODE=1;
    
    @Override
	public void onBackPressed() {
    	// Back first walks the web view history; only on the first page does it close the screen.
    	if (gohWeb.canGoBack()){
    		gohWeb.goBack();
    	}else{
    		setResult(1004);	//호출한 쪽에 결과를 보내주기 위함
    	    finish();			//화면 종료
    	    if(LOG_DEBUG) Log.d("finish","종료");
    	}
    }
	
	/**
	 * Builds the whole screen and must run before setContentView, since it creates fullview and
	 * every panel; panel sizes are computed once here from the display at creation time.
	 */
	public void initWeb(Bundle Bun)
	{
		andInfo();
		// RoundRectShape takes x/y radius pairs for top-left, top-right, bottom-right and
		// bottom-left, so outerR rounds only the bottom corners by 15 and outerH only the top
		// corners, making header and web frame read as one rounded panel.
		float outerR[] = new float[8];		//곡률 반경
		outerR[0] = 0; outerR[1] = 0; outerR[2] = 0; outerR[3] = 0; outerR[4] = 15; outerR[5] = 15; outerR[6] = 15; outerR[7] = 15;
		float[] outerH = {15, 15, 15, 15, 0, 0, 0, 0};
		gohWeb = new WebView(this);						//웹뷰 객체 생성
		wvFrame = new RelativeLayout(this);				//홈페이지 와 그 외부 틀을 나타낼 상위 레이아웃 객체 생성
		csLayout = new RelativeLayout(this);			//홈페이지 및 로딩바를 가진 레이아웃 객체 생성
		quitBtn = new RelativeLayout(this);
		rectFrame = new RelativeLayout(this);
		fullview = new RelativeLayout(this);
		Frameborder = new RelativeLayout(this);
		pb = new ProgressBar(this);						//로딩 막대 및 원 객체 생성
		sp = new ShapeDrawable();
		rs = new RoundRectShape(outerR,null,null);
		hrs = new RoundRectShape(outerH,null,null);
 		// A missing key yields null, which the string concatenation below writes into the path as
 		// the text "null".
 		final String charactername = Bun.getString("charactername");		// 번들에서 날라올 것의 실제 데이터 변수 초기화
 		final String name = Bun.getString("name");
 		final String character_index = Bun.getString("character_index");
 		final String sprite_index = Bun.getString("sprite_index");
 		final String server = Bun.getString("server");
		Url = Bun.getString("URL");

		gohWeb.setWebViewClient(new WebViewClient(){		//홈페이지 처리를 위해 기본 웹뷰 클라이언트 오버라이딩
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error stops the load rather than proceeding.
				handler.cancel(); // SSL 에러가 발생하면 로딩 중단
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url){			//주소가 변경될 때
				Log.d("--------------------page overriding load test", url);
				boolean returnValue = false;
				// mailto and tel links go to a handling app; if none exists the exception is
				// swallowed and the view stays on the current page.
				if (url.startsWith("mailto:") || url.startsWith("tel:")){				//메일 보내기 버튼이나 연락 관련버튼 처리
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {}
					returnValue = true;
				}
				else{
					// Example: a link containing "gamesite" loads here unless
					// "event.gamesite.example" appears after index 0; a link starting with that
					// host gives index 0 and also loads here.
					if(url.indexOf("gamesite") >= 0 && url.indexOf("event.gamesite.example") <= 0){							//자사 주소 일 경우
						view.loadUrl(url);
					}
					else{																//외부 주소일 경우
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						if(myIntent != null){
							try {
								// With a URL extra present, outside links stay inside the web
								// view; without it they go to whatever app handles ACTION_VIEW.
								if(Url != null){
									view.loadUrl(url);									
								}else{
									startActivity(myIntent);							
								}
							} catch (ActivityNotFoundException e) {}
						}											
					}		
					// Returning true stops the WebView from loading the link itself, so loading
					// happens only through the explicit loadUrl calls above.
					returnValue = true; 
				}
				
				return returnValue;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {			//주소가 시작될 때
				Log.d("--------------------page started test", url);
				if(LOG_DEBUG) Log.d("--------------------page started test", url);
				// Shown at every navigation start and hidden in onPageFinished; pb sits centered
				// on top of the web frame.
				pb.setVisibility(View.VISIBLE);												//로딩 시작시 로딩바 보임
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {							//주소가 완료되었을 때
				if(LOG_DEBUG) Log.d("--------------------page finished test", url);
				pb.setVisibility(View.GONE);												//로딩 완료시 로딩바 감춤
				// Writes cookies to storage after each page; onResume and onPause start and stop
				// the same manager.
				CookieSyncManager.getInstance().sync();
				super.onPageFinished(view, url);
			}
		});
		
		// Example: charactername "A", name "B", sprite_index "3", character_index "7" and server
		// "s1" give
		// .../charactername/A/name/B/sprite_index/3/character_index/7/server/s1/pluscon/0/; values
		// are inserted without encoding.
		String url = "http://board.goh.gamesite.example/replyboard/index/"				//넘어온 정보를 동적으로 URL에 붙이기 위한 작업
			+"charactername/"+charactername+"/"
			+"name/"+name+"/"
			+"sprite_index/"+sprite_index+"/"
			+"character_index/"+character_index+"/"
			+"server/"+server+"/"
			+"pluscon/0/";
		Log.d("--------------------url", url);
		
		gohWeb.setWebChromeClient(new WebChromeClient() {
					   
		/* WebStorage Exceeded Quota */
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			    // Only defers to the default handling.
			    super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
		}
		
		/* 파일 선택 */
		public void  openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
		{
			    // Every overload opens a chooser for any file type, ignoring acceptType and
			    // capture; the answer arrives in onActivityResult under FILECHOOSER_RESULTCODE.
			    mUploadMessage = uploadMsg;
			    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			    i.addCategory(Intent.CATEGORY_OPENABLE);
			    i.setType("*/*");
			    startActivityForResult(Intent.createChooser(i, "File Chooser"),      FILECHOOSER_RESULTCODE);
		}

		public void  openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
		{
			    mUploadMessage = uploadMsg;
			    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			    i.addCategory(Intent.CATEGORY_OPENABLE);
			    i.setType("*/*");
			    startActivityForResult(Intent.createChooser(i, "File Chooser"),      FILECHOOSER_RESULTCODE);
		}

		public  void openFileChooser(ValueCallback<Uri> uploadMsg)
		{
			    // Delegates with an empty accept type, which the two-argument version ignores
			    // anyway.
			    this.openFileChooser(uploadMsg, "");
		}
			
		/* JAVA SCRIPT ALERT */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {

            // The page's script waits until confirm or cancel is called on result, so the dialog
            // cannot be cancelled and its only button confirms.
            new AlertDialog.Builder(view.getContext())
            .setTitle("알림")
            .setMessage(message)
            .setPositiveButton("확인",
            		new DialogInterface.OnClickListener() {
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
		
		/* JAVA SCRIPT CONFIM */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Each way of closing resolves result: OK confirms, while Cancel and back-key
			// dismissal both cancel, so the script's confirm() returns true or false.
			new AlertDialog.Builder(view.getContext())
			.setTitle("확인")
			.setMessage(message)
			.setPositiveButton("확인",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
			.setNegativeButton("취소", 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {		// 뒤로 가기로 닫으면 취소와 같이 처리
								public void onCancel(DialogInterface dialog) {
									result.cancel();
								}
			})
			.show();
			return true;
		}
	});
		
		// The URL extra wins over the board address; the check comes after the address is built so
		// both paths share the loadUrl below.
		if(Url != null) {
			url = Url;
		}
		
 		WebSettings cwebSetting = gohWeb.getSettings();										//안드로이드 웹뷰에 기본적으로 적용되어 있는 세팅값들 가져오기
 		cwebSetting.setPluginsEnabled(true);
 		cwebSetting.setPluginState(WebSettings.PluginState.ON);
 		cwebSetting.setBuiltInZoomControls(true);
 		cwebSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

 		cwebSetting.setJavaScriptEnabled(true);
 		cwebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
 		
 		cwebSetting.setSupportZoom(true);
 		cwebSetting.setDatabaseEnabled(true);
 		cwebSetting.setDomStorageEnabled(true);
 		cwebSetting.setUseWideViewPort(true);
 		cwebSetting.setLoadWithOverviewMode(true);
 		cwebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);		// 폼크기 내에 컨텐츠가 가로 스크롤을 방지하는 옵션 
 		
 		// Example: portrait 480x800 gives wvOuterWidth 436.8 and wvOuterHeight 560; landscape
 		// 800x480 gives 760 and 336.
 		if(width<height){				//세로 화면일 경우
 			wvOuterWidth = width*0.91;	//뷰에 보여질 화면의 각각 폭과 높이
 			wvOuterHeight = height*0.7;
 		}else{
 			wvOuterWidth = width*0.95;
 			wvOuterHeight = height*0.7;
 		}
 		
 		DisplayMetrics metrics = getResources().getDisplayMetrics();
 		// Density scaled to dots per inch: density 1.0 gives 160, 1.5 gives 240, 2.0 gives 320;
 		// values below 300 take the low-density branch further down.
 		int DP = (int) (metrics.density * 160f);
 		
 		if(LOG_DEBUG) {
			Log.d("===========DP",": "+DP);	//해상도 파악
			Log.d("test","Width: "+width);
			Log.d("test","Height: "+height);
			Log.d("test","wvOuterWidth: "+wvOuterWidth);
			Log.d("test","wvOuterHeight: "+wvOuterHeight);
 		}
 		
 		gohWeb.setInitialScale(1);									//웹뷰에 내용보여질 배율
 		
 		gohWeb.setHorizontalScrollBarEnabled(false);				//가로 바 감춤
 		gohWeb.setVerticalScrollBarEnabled(true);					//세로 바 표시
 												
 		gohWeb.loadUrl(url);										//설정된 url을 웹뷰에 호출함
 		gohWeb.requestFocus(View.FOCUS_UP);
 		
 		/* 레이아웃 요소 사이즈 지정  시작 */
 		RelativeLayout.LayoutParams uiParams = new RelativeLayout.LayoutParams(			//생성된 객체들에게  사이즈를 지정해주기 위한 통신판
 				RelativeLayout.LayoutParams.WRAP_CONTENT,
 				RelativeLayout.LayoutParams.WRAP_CONTENT);
 		
 		RelativeLayout.LayoutParams wvParentParams = new RelativeLayout.LayoutParams(
 				RelativeLayout.LayoutParams.WRAP_CONTENT,
 				RelativeLayout.LayoutParams.WRAP_CONTENT);
 		
 		RelativeLayout.LayoutParams quitParams = new RelativeLayout.LayoutParams(		// 끝내기 버튼 레이아웃
 				RelativeLayout.LayoutParams.WRAP_CONTENT,
 				RelativeLayout.LayoutParams.WRAP_CONTENT);

 		RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(
 				RelativeLayout.LayoutParams.MATCH_PARENT,
 				RelativeLayout.LayoutParams.MATCH_PARENT);
 		
 		RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(
 				RelativeLayout.LayoutParams.WRAP_CONTENT,
 				RelativeLayout.LayoutParams.WRAP_CONTENT);
 		
 		RelativeLayout.LayoutParams fvParams = new RelativeLayout.LayoutParams(
 				RelativeLayout.LayoutParams.FILL_PARENT,
 				RelativeLayout.LayoutParams.FILL_PARENT);

 		// A height of one pixel makes Frameborder a thin dark divider between header and page.
 		RelativeLayout.LayoutParams fbParams = new RelativeLayout.LayoutParams(
 				RelativeLayout.LayoutParams.MATCH_PARENT,
 				1); 
 		
 		// csLayout is the only child of fullview and sits centered in it; the margins set below
 		// leave a 20-pixel gap around it.
 		uiParams.addRule(RelativeLayout.CENTER_IN_PARENT);			//홈페이지 가운데 정렬
 		
		// Example: 480x800 portrait takes this branch (full width, no margins); 800x480 landscape
		// fails on width and takes the next; 1280x800 falls to the last.
		if((int)width<600 && (int)height<1000){ 		// 폭이 600 픽셀 미만이면서 높이가 1000 픽셀 미만일 경우
			wvParentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			wvParentParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			quitParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			quitParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			fbParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			fbParams.height = 1;
		}
		else if((int)width<1000 && (int)height<600){	//폭이 1000 픽셀 미만이면서 높이가 600 픽셀 미만일 경우
			wvParentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			wvParentParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			quitParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			quitParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			fbParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			fbParams.height = 1;
			uiParams.setMargins(20,20,20,20);
		}
		else{											// 나머지 모든 해상도
			uiParams.setMargins(20,20,20,20);
			// Example: 1280x800 at density 1.0 gives DP 160, so header, divider and web frame all
			// get a fixed width of wvOuterHeight, 560 pixels; at density 2.0, DP 320, they fill
			// the width instead.
			if(DP < 300) {								//낮은 해상도
				wvParentParams.width = (int)wvOuterHeight;
				wvParentParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				quitParams.width = (int)wvOuterHeight;
				quitParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				fbParams.width = (int)wvOuterHeight;
				fbParams.height = 1;
			}
			else {										//높은 해상도
				wvParentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				wvParentParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				quitParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				quitParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				fbParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				fbParams.height = 1;
			}
		}
		
/* 로고 및 닫기버튼 위치지정 */
		RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams lgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		fullview.setLayoutParams(fvParams);
		// These IDs exist so the BELOW rules can refer to siblings; they must stay distinct within
		// csLayout.
		int quitBtnId = 101;
		int wvFrameId = 100;
		int FrameborderId = 102;
		quitBtn.setId(quitBtnId);
		wvFrame.setId(wvFrameId);
		Frameborder.setId(FrameborderId);
		quitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		quitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lgParams.setMargins(20,0,0,0);
		btParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Vertical stack inside csLayout: quitBtn at the top, the 1-pixel Frameborder below it,
		// then wvFrame below that.
		wvParentParams.addRule(RelativeLayout.BELOW, FrameborderId);
		wvParentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		wvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		wvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		fbParams.addRule(RelativeLayout.BELOW, quitBtnId);
		fbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pb.setMinimumHeight(100);
		pb.setMinimumWidth(100);
		
/* 각종 사이즈 및 위치 지정들 실제 적용  */
		csLayout.setLayoutParams(uiParams);
		quitBtn.setLayoutParams(quitParams);
		ncucuLogo.setLayoutParams(lgParams);
		exBtn.setLayoutParams(btParams);
		wvFrame.setLayoutParams(wvParentParams);
		gohWeb.setLayoutParams(wvParams);
		pb.setLayoutParams(pbParams);
		Frameborder.setLayoutParams(fbParams);
 		
/* 모서리 둥근 사각형 적용  */
		sp.setShape(rs);
		sp.getPaint().setColor(Color.rgb(255,255,255));
		PaintDrawable hp = new PaintDrawable();
		ShapeDrawable.ShaderFactory hsf = new ShapeDrawable.ShaderFactory(){
			public Shader resize(int width,int height){
	            // The gradient runs white to light grey over exBtn's current height rather than
	            // the size passed in, and REPEAT tiles it if the header is taller.
	            return (new LinearGradient(0,0,0,exBtn.getHeight(),new int[]{Color.rgb(255,255,255),Color.rgb(238,238,238)},new float[]{0,1},Shader.TileMode.REPEAT));
			}
		};
		hp.setShape(hrs);
		hp.setShaderFactory(hsf);
	
		Frameborder.setBackgroundColor(Color.rgb(30,30,30));
		quitBtn.setBackgroundColor(Color.TRANSPARENT);
		// The gradient drawable replaces the transparent color set just before.
		quitBtn.setBackgroundDrawable(hp);
		
		wvFrame.setBackgroundColor(Color.TRANSPARENT);
		wvFrame.setBackgroundDrawable(sp);
		// Bottom padding equal to the 15-pixel corner radius keeps the web view above sp's rounded
		// bottom corners.
		wvFrame.setPadding(0,0,0,15);
	
		csLayout.setBackgroundColor(Color.TRANSPARENT);
		
/* 모든 객체 직계부모-자식관계 형성 */
 		quitBtn.addView(ncucuLogo);
 		quitBtn.addView(exBtn);
		csLayout.addView(Frameborder);
		wvFrame.addView(gohWeb);
		csLayout.addView(quitBtn);
		csLayout.addView(wvFrame);
		csLayout.addView(pb);
		// fullview is what onCreate passes to setContentView.
		fullview.addView(csLayout);

		
	}
 		
/* 각종 생명주기 */
	@Override
	protected void onResume() {
		// Paired with stopSync in onPause so cookie syncing runs only while the screen is in the
		// foreground.
		CookieSyncManager.getInstance().startSync();
		super.onResume();
		if(LOG_DEBUG) Log.d("Activity","onResume()");	
	}

	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
		if(LOG_DEBUG) Log.d("Activity","onPause()");	
	}
	
	@Override
	protected void onDestroy() {
		// The web view is detached from its parent before destroy so the destroyed view no longer
		// sits in the layout tree.
		gohWeb.clearHistory();
		gohWeb.clearView();
		wvFrame.removeView(gohWeb);
		gohWeb.destroy();
		CookieSyncManager.getInstance().stopSync();
		super.onDestroy();
		if(LOG_DEBUG) Log.d("Activity","onDestroy()");	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only defers to the default; panel sizes computed in initWeb are not recomputed here.
		super.onConfigurationChanged(newConfig);
	}
}
