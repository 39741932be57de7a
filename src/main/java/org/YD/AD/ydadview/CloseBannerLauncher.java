/*
 * Shows a closing banner built entirely in code. onCreate calls initBanner, which reads the screen
 * size and the "close_banner" shared preferences, sizes every frame as a fraction of the screen
 * and nests the views. onCreate then loads closeBanner.jpg from the app's files directory into the
 * image view. Preference "type" chooses one of two layouts: "1" adds a centered event button strip
 * over a transparent backdrop, and any other value dims the backdrop and leaves that strip out.
 * The image, the game-list button and the event button open stored percent-encoded links with
 * ACTION_VIEW. The close frame and the back key finish with result 1005, and the exit button
 * finishes with 2000.
 */
package org.YD.AD.ydadview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The activity keeps every view and size as a field so that initBanner can build them and onCreate
 * can then attach listeners. None of these fields is usable before initBanner has run.
 */
@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class CloseBannerLauncher extends Activity {

	// Files directory of the application context, set first in onCreate; closeBanner.jpg is read
	// from it.
	public File filedir = null;

	// Screen size in pixels, filled by andInfo. Every other size below is derived from these two.
	private double width = 0;
	private double height = 0;
	// Pixel sizes computed in initBanner and truncated to int when they go into layout params.
	// They stay 0 until initBanner runs, and which of them are set depends on the banner type.
	private double webViewHeight = 0;
	private double webViewWidth = 0;
	private double imgButtonHeight = 0;
	private double imgButtonWidth = 0;
	private double wvOuterWidth = 0;
	private double wvOuterHeight = 0;
	private double centerBtnFrameWidth = 0;
	private double centerBtnFrameHeight = 0;
	private double centerBtnborderWidth = 0;
	private double centerBtnborderHeight = 0;
	private double otherFrameWidth = 0;
	private double otherFrameHeight = 0;
	private double endFrameWidth = 0;
	private double endFrameHeight = 0;
	private double otherborderFrameWidth = 0;
	private double otherborderFrameHeight = 0;
	private double otherbuttonFrameWidth = 0;
	private double otherbuttonFrameHeight = 0;
	private double endborderFrameWidth = 0;
	private double endborderFrameHeight = 0;
	private double otherBtnWidth = 0;
	private double otherBtnHeight = 0;
	private double otherIconWidth = 0;
	private double otherIconHeight = 0;
	private double endBtnWidth = 0;
	private double endBtnHeight = 0;
	private double centerBtnWidth = 0;
	private double centerBtnHeight = 0;
	private double quitFrameWidth = 0;
	private double quitFrameHeight = 0;
	private double bottomOuterHeight = 0;
	
	// Result of isTablet, set in initBanner, which only logs it.
	Boolean TabletYN = false;

	// Root passed to setContentView. It holds the close frame and closeBannerAll, which centers
	// the card made of the image, the optional event strip and the bottom bar.
	public RelativeLayout closeBanner = null;
	public RelativeLayout closeBannerAll = null;
	public RelativeLayout wvFrame = null;
	public RelativeLayout centerBtnFrame = null;
	public RelativeLayout centerBtnborderFrame = null;
	public RelativeLayout bottomFrame = null;
	public RelativeLayout otherFrame = null;
	public RelativeLayout otherbuttonFrame = null;
	public RelativeLayout otherborderFrame = null;
	public RelativeLayout endFrame = null;
	public RelativeLayout endborderFrame = null;
	public RelativeLayout rectFrame = null;
	public ImageView closeBannerWeb = null;
	public RelativeLayout quitbtnFrame = null;
	public RelativeLayout quitBtn = null;
	public ProgressBar pb = null;
	public ImageView btn = null;
	public Button endBtn = null;
	public Button otherBtn = null;
	public Button centerBtn = null;
	// Background shapes for the image frame, the bottom frame and the close frame. initBanner
	// gives them rounded corners and the main color.
	public ShapeDrawable sp = null;
	public ShapeDrawable sp2 = null;
	public ShapeDrawable sp3 = null;
	// Corner shapes built from the radius arrays in initBanner: rs and rs3 round the top corners,
	// and rs2 rounds the bottom corners.
	public RoundRectShape rs = null;
	public RoundRectShape rs2 = null;
	public RoundRectShape rs3 = null;
	public RoundRectShape rsbottom = null;
	public ImageView qButton = null;
	public Drawable drawable = null;
	public Drawable otherdrawable = null;
	public Drawable enddrawable = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Must be set before the banner path is built below, because the File constructor uses
		// this directory as its parent.
		this.filedir = getApplicationContext().getFilesDir();
		Bundle Bun = getIntent().getExtras();
		// Created before initBanner, because that method sets its minimum size and adds it to the
		// close button container.
		btn = new ImageView(this);
		
				// Builds and sizes every view and fills the fields used below; setting up
				// listeners before this call would reach null fields.
				initBanner(Bun);
				
			
				InputStream fileInput = null;
				// Uri.decode leaves this name unchanged because it holds no % escapes; the file is
				// looked up in the private files directory.
				String filename = "closeBanner.jpg";
				filename = Uri.decode(filename);
				File imagefile = new File(filedir, filename);

				try {
					fileInput = new FileInputStream(imagefile);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				BitmapFactory.Options bitmapOption = new BitmapFactory.Options();

				// inScaled false keeps the bitmap at the file's own pixel size instead of scaling
				// it by screen density. ARGB_8888 uses 4 bytes per pixel, so a 1000x600 image
				// takes about 2.4 MB.
				bitmapOption.inScaled = false;
				bitmapOption.inDither = false; // Disable Dithering mode
				bitmapOption.inPreferredConfig = Bitmap.Config.ARGB_8888;

				Bitmap bannerBitmap = BitmapFactory.decodeStream(fileInput,
						null, bitmapOption);
				// Closed right after decoding because the bitmap no longer needs the stream; the
				// null check covers a file that could not be opened.
				try {
					if (fileInput != null) fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
		// FIT_XY stretches the bitmap to exactly the view size set in initBanner and ignores its
		// aspect ratio, so a banner with a different ratio is drawn distorted.
		closeBannerWeb.setScaleType(ImageView.ScaleType.FIT_XY);
		
		closeBannerWeb.setImageBitmap(bannerBitmap);
		
		// The root holds every other view, so this one call shows the whole banner.
		setContentView(closeBanner);

		closeBannerWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				// Preferences are read at click time rather than cached, so a link written after
				// the activity opened is still used.
				SharedPreferences checkprefbanner = getSharedPreferences(
						"close_banner", MODE_PRIVATE);
				// With no link stored there is nothing to open.
				if (checkprefbanner.getString("bannerlink", "").equals("")) return;
				

				Intent myWebLink = new Intent(Intent.ACTION_VIEW);
				// Stored links are percent-encoded, so they are decoded before parsing.
				myWebLink
						.setData(Uri
								.parse(Uri.decode(checkprefbanner.getString(
										"bannerlink", ""))));
				
				
				
				// Marks the opened activity to be finished the next time the task is reset,
				// typically when the app is relaunched from the home screen.
				myWebLink.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(myWebLink);
			}
		});

		otherBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences checkprefbanner = getSharedPreferences(
						"close_banner", MODE_PRIVATE);
				// Unlike the banner image, an empty moregamelink does not disable the button; the
				// button opens a fixed fallback address instead.
				if (!checkprefbanner.getString("moregamelink", "").equals("")) {
					Intent myWebLink = new Intent(Intent.ACTION_VIEW);
					myWebLink
							.setData(Uri
									.parse(Uri.decode(checkprefbanner
											.getString("moregamelink", ""))));
					startActivity(myWebLink);
				} else {
					Intent myWebLink = new Intent(Intent.ACTION_VIEW);
					myWebLink.setData(Uri.parse("http://m.portal.example"));
					startActivity(myWebLink);
				}
			}
		});

		centerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences checkprefbanner = getSharedPreferences(
						"close_banner", MODE_PRIVATE);
				// Follows the same pattern using eventbtnlink. centerBtn is added to the view tree
				// only for type "1"; in other types it is created but never attached, so this
				// listener cannot fire.
				if (!checkprefbanner.getString("eventbtnlink", "").equals("")) {
					Intent myWebLink = new Intent(Intent.ACTION_VIEW);
					myWebLink
							.setData(Uri
									.parse(Uri.decode(checkprefbanner
											.getString("eventbtnlink", ""))));
					startActivity(myWebLink);
				} else {
					Intent myWebLink = new Intent(Intent.ACTION_VIEW);
					myWebLink.setData(Uri.parse("http://m.portal.example"));
					startActivity(myWebLink);
				}

			}
		});

		// The listener is on the close frame, not on the inner quitBtn. Code 1005 matches the back
		// key's result, and getIntent hands the launching intent and its extras back as result
		// data.
		quitbtnFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent resultIntent = getIntent();
				setResult(1005, resultIntent);
				finish();
			}
		});

		// 2000 differs from 1005, so the caller can tell the exit button apart from a plain close.
		endBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent resultIntent = getIntent();
				setResult(2000, resultIntent);
				finish();
			}
		});

	}

	/**
	 * 색상과 Alpha로 새로운 color값 얻음
	 * 
	 * @param color
	 *            변경하고자 하는 색상
	 * @param ratio
	 *            알파값에 곱할 비율
	 */
	public static int getColorWithAlpha(int color, float ratio) {
		// Only the alpha is scaled, and Math.round gives the nearest int. For opaque black (alpha
		// 255) and ratio 0.6, 255 * 0.6 = 153, which gives argb(153, 0, 0, 0). Keep the ratio
		// within 0 to 1 so the alpha stays within 0 to 255.
		int alpha = Math.round(Color.alpha(color) * ratio);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return Color.argb(alpha, r, g, b);
	}

	/**
	 * 기기정보 추출 설정
	 */
	private void andInfo() {
		// The deprecated Display getters return the current pixel size, which swaps width and
		// height with orientation. The banner is therefore sized for the orientation in effect
		// when initBanner runs.
		WindowManager wm = (WindowManager) this.getWindow().getContext()
				.getSystemService(Context.WINDOW_SERVICE);

		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay(); // reference to the default
													// screen

		height = display.getHeight(); // screen height in pixels

		width = display.getWidth(); // screen width in pixels

	}
	// Among the size values 1 to 4, only SCREENLAYOUT_SIZE_XLARGE (4) has bit 4 set.
	private boolean isTablet() {
		int xlargeBit = Configuration.SCREENLAYOUT_SIZE_XLARGE;
		Configuration config = this.getWindow().getContext().getResources()
				.getConfiguration();
		// Only the size bit is tested; the long, direction and round flags sit in higher bits of
		// screenLayout and do not affect the result.
		return (config.screenLayout & xlargeBit) == xlargeBit;
	}
	// Divides by the system display density and truncates the result: 301 px at density 2.0 gives
	// 150.5, which is returned as 150.
	public static int pxToDp(int px) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		return (int) (px / displayMetrics.density);
	}

	// Reads the screen size, then builds every view and size field from fractions of it and from
	// the "close_banner" preferences. Call it once, after btn exists and before any listeners are
	// attached. A second call would add the same views to parents again, which throws because they
	// already have parents.
	public void initBanner(Bundle Bun) {

		andInfo();
		TabletYN = isTablet();
		// RoundRectShape takes eight radii as x,y pairs for the top-left, top-right, bottom-right
		// and bottom-left corners; these values round the two top corners by 15 px.
		float outerR[] = new float[] { 15, 15, 15, 15, 0, 0, 0, 0 };

		// Rounds only the bottom corners, for the bottom bar, so the image frame above and the bar
		// below form one card with four rounded corners.
		float outerR2[] = new float[] { 0, 0, 0, 0, 15, 15, 15, 15 };

		float outerR3[] = new float[] { 15, 15, 15, 15, 0, 0, 0, 0 };

		rectFrame = new RelativeLayout(this);
		wvFrame = new RelativeLayout(this);
		centerBtnFrame = new RelativeLayout(this);
		centerBtnborderFrame = new RelativeLayout(this);
		bottomFrame = new RelativeLayout(this);
		otherFrame = new RelativeLayout(this);
		endFrame = new RelativeLayout(this);
		otherborderFrame = new RelativeLayout(this);
		otherbuttonFrame = new RelativeLayout(this);
		endborderFrame = new RelativeLayout(this);
		closeBannerWeb = new ImageView(this);
		closeBanner = new RelativeLayout(this);
		closeBannerAll = new RelativeLayout(this);
		quitBtn = new RelativeLayout(this);
		quitbtnFrame = new RelativeLayout(this);

		otherBtn = new Button(this);
		endBtn = new Button(this);
		centerBtn = new Button(this);

		pb = new ProgressBar(this);

		sp = new ShapeDrawable();
		sp2 = new ShapeDrawable();
		sp3 = new ShapeDrawable();
		rs = new RoundRectShape(outerR, null, null);
		rs2 = new RoundRectShape(outerR2, null, null);
		rs3 = new RoundRectShape(outerR3, null, null);

		// All appearance values come from these preferences. Each color key must hold a string
		// that Color.parseColor accepts, such as #RRGGBB, otherwise building the layout throws
		// IllegalArgumentException.
		SharedPreferences checkprefbanner = getSharedPreferences("close_banner",
				MODE_PRIVATE);

				
				String type = checkprefbanner.getString("type", "");
			
				// Type "1" lays out the image, the event strip and the bottom bar. Any other
				// value, including a missing key, takes the else branch.
				if (type.equals("1")) {
					Log.d("test", "type: "+type);
					
					// Sizes are fractions of the screen. On a 1080x1920 screen the outer frame is
					// 982.8 x 614.4 px, the image area 933.66 x 583.68 px and the close button
					// 88.45 x 73.73 px.
					wvOuterWidth = this.width * 0.91;			
					wvOuterHeight = this.height * 0.32;
					
					webViewWidth = wvOuterWidth * 0.95;
					webViewHeight = wvOuterHeight * 0.95;
					imgButtonWidth = wvOuterWidth * 0.09;
					imgButtonHeight = wvOuterHeight * 0.12;
	
					// The close image view gets a minimum size of 9% by 12% of the outer frame. It
					// holds no image itself; the close icon is set later as quitBtn's background.
					btn.setMinimumWidth((int) imgButtonWidth);
					btn.setMinimumHeight((int) imgButtonHeight);
					
					//히든버튼
					centerBtnFrameWidth = wvOuterWidth * 1.0;
					// The event strip's height comes from the image height: 583.68 * 0.3 = 175.1
					// px in the example above.
					centerBtnFrameHeight = webViewHeight * 0.3;
					
					
					// Bottom padding keeps the bitmap above the event strip, which overlaps the
					// lower part of the image frame. The inner cast truncates before the multiply:
					// 175.1 becomes 175, and 175 * 0.95 = 166.25, so the padding is 166 px.
					closeBannerWeb.setPadding(0, 0, 0, (int) ((int) centerBtnFrameHeight*0.95));
	
					// The bottom bar is 583.68 * 0.28 = 163.4 px tall. Its two halves take 0.59
					// and 0.4 of the frame width (579.9 px and 393.1 px), leaving a 1% gap of
					// about 9.8 px.
					bottomOuterHeight = webViewHeight * 0.28;
					otherFrameWidth = wvOuterWidth * 0.59;
					otherFrameHeight = bottomOuterHeight * 0.87;
					endFrameWidth = wvOuterWidth * 0.4;
					endFrameHeight = bottomOuterHeight * 0.87;
	
					quitFrameWidth = imgButtonWidth * 1;
					quitFrameHeight = imgButtonHeight * 1;
	
					// Each nested frame is slightly smaller than its parent, so a thin ring of the
					// parent's color stays visible around it. Border frames take 95% of the width,
					// and the inner frames and buttons take about 98%.
					endborderFrameWidth = endFrameWidth * 0.95;
					endborderFrameHeight = endFrameHeight * 1;
	
					otherborderFrameWidth = otherFrameWidth * 0.95;
					otherborderFrameHeight = otherFrameHeight * 1;
	
					otherbuttonFrameWidth = otherborderFrameWidth * 0.985;
					otherbuttonFrameHeight = otherborderFrameHeight * 0.95;
	
					otherBtnWidth = otherbuttonFrameWidth * 1;
					otherBtnHeight = otherbuttonFrameHeight * 0.95;
	
					endBtnWidth = endborderFrameWidth * 0.98;
					endBtnHeight = endborderFrameHeight * 0.95;
					
					
	
					// The event strip nests the same way: the border frame in the event color
					// takes 95.5% x 83% of the strip, and the button takes 98% x 94% of that
					// frame. The button is transparent, so the event color fills the whole area
					// behind its text.
					centerBtnborderWidth = centerBtnFrameWidth * 0.955;
					centerBtnborderHeight = centerBtnFrameHeight * 0.83;
	
					centerBtnWidth = centerBtnborderWidth * 0.98;
					centerBtnHeight = centerBtnborderHeight * 0.94;
	
					btn.setPadding(0, 0, 0, 0);
					Log.d("test", "Width: "+width);
					Log.d("test", "Height: "+height);
					Log.d("test", "wvOuterWidth: "+wvOuterWidth);
					Log.d("test", "wvOuterHeight: "+wvOuterHeight);
					Log.d("test", "webViewWidth: "+webViewWidth);
					Log.d("test", "webViewHeight: "+webViewHeight);
					Log.d("test", "imgButtonWidth: "+imgButtonWidth);
					Log.d("test", "imgButtonHeight: "+imgButtonHeight);
					Log.d("test", "quitFrameWidth: "+quitFrameWidth);
					Log.d("test", "quitFrameHeight: "+quitFrameHeight);
					Log.d("test", "TabletYN: "+TabletYN);
					// All sizes are truncated to int pixels here. WRAP_CONTENT is used only for
					// containers that take their size from their children.
					RelativeLayout.LayoutParams centerBtnborderParams = new RelativeLayout.LayoutParams(
							(int) centerBtnborderWidth, (int) centerBtnborderHeight);
					RelativeLayout.LayoutParams centerBtnParams = new RelativeLayout.LayoutParams(
							(int) centerBtnWidth, (int) centerBtnHeight);
					RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams wvParentParams = new RelativeLayout.LayoutParams(
							(int) wvOuterWidth, (int) wvOuterHeight);
					RelativeLayout.LayoutParams centerBtnFrameParams = new RelativeLayout.LayoutParams(
							(int) centerBtnFrameWidth, (int) centerBtnFrameHeight);
					RelativeLayout.LayoutParams bottomParentParams = new RelativeLayout.LayoutParams(
							(int) wvOuterWidth, (int) bottomOuterHeight);
					RelativeLayout.LayoutParams allParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(
							(int) otherFrameWidth, (int) otherFrameHeight);
					RelativeLayout.LayoutParams otherbtnParams = new RelativeLayout.LayoutParams(
							(int) otherBtnWidth, (int) otherBtnHeight);
					RelativeLayout.LayoutParams otherborderParams = new RelativeLayout.LayoutParams(
							(int) otherborderFrameWidth, (int) otherborderFrameHeight);
					RelativeLayout.LayoutParams otherbuttonframeParams = new RelativeLayout.LayoutParams(
							(int) otherbuttonFrameWidth,
							(int) otherbuttonFrameHeight);
					RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(
							(int) endFrameWidth, (int) endFrameHeight);
					RelativeLayout.LayoutParams endbtnParams = new RelativeLayout.LayoutParams(
							(int) endBtnWidth, (int) endBtnHeight);
					RelativeLayout.LayoutParams endborderParams = new RelativeLayout.LayoutParams(
							(int) endborderFrameWidth, (int) endborderFrameHeight);
					RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
							(int) webViewWidth, (int) webViewHeight);
					RelativeLayout.LayoutParams quitParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams quitFrameParams = new RelativeLayout.LayoutParams(
							(int) quitFrameWidth, (int) quitFrameHeight);
					// Fixed pixel size that does not scale with the screen, unlike every other
					// frame.
					RelativeLayout.LayoutParams rectParams = new RelativeLayout.LayoutParams( 
						    //x축의 길이
							500,
						    //y축의 길이
							100);
					
				
					rectFrame.setLayoutParams(rectParams);			
					closeBanner.setLayoutParams(parentParams);
					closeBannerAll.setLayoutParams(allParams);
					wvFrame.setLayoutParams(wvParentParams);
					centerBtnFrame.setLayoutParams(centerBtnFrameParams);
					centerBtn.setLayoutParams(centerBtnParams);
					centerBtnborderFrame.setLayoutParams(centerBtnborderParams);
					otherFrame.setLayoutParams(otherParams);
					otherborderFrame.setLayoutParams(otherborderParams);
					otherbuttonFrame.setLayoutParams(otherbuttonframeParams);
					endFrame.setLayoutParams(endParams);
					endborderFrame.setLayoutParams(endborderParams);
					bottomFrame.setLayoutParams(bottomParentParams);
					closeBannerWeb.setLayoutParams(childParams);
					quitBtn.setLayoutParams(quitParams);
					quitbtnFrame.setLayoutParams(quitFrameParams);
					endBtn.setLayoutParams(endbtnParams);
					otherBtn.setLayoutParams(otherbtnParams);
					// The shapes receive their corners and color a few lines below, before
					// anything is drawn.
					wvFrame.setBackgroundDrawable(sp);
					bottomFrame.setBackgroundDrawable(sp2);
					quitbtnFrame.setBackgroundDrawable(sp3);
	
					SharedPreferences checkprefbanner2 = getSharedPreferences(
							"close_banner", MODE_PRIVATE);
					// eventtext is stored URL-encoded and is decoded below before use as the
					// button label.
					String eventtext = checkprefbanner2
							.getString("eventtext", "");
					String eventcolorcode = checkprefbanner2.getString(
							"eventcolorcode", "");
					String maincolor = checkprefbanner2.getString("maincolor", "");
					String bordercolor = checkprefbanner2.getString("bordercolor", "");
					String xbtncolor = checkprefbanner2.getString("xbtncolor", "");
					String iconcolor = checkprefbanner2.getString("iconcolor", "");
					String textcolor = checkprefbanner2.getString("textcolorcode", "");
					sp.setShape(rs);
					sp.getPaint().setColor(Color.parseColor(maincolor));
					sp2.setShape(rs2);
					sp2.getPaint().setColor(Color.parseColor(maincolor));
					sp3.setShape(rs3);
					sp3.getPaint().setColor(Color.parseColor(maincolor));
	
					try {
						// URLDecoder turns + into a space and %XX escapes into UTF-8 characters,
						// so "Big+Sale%21" becomes "Big Sale!".
						eventtext = URLDecoder.decode(eventtext, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// Both outer containers stay transparent in this type, while the else branch
					// tints the root with 60% black.
					closeBanner.setBackgroundColor(Color.TRANSPARENT);
					closeBannerAll.setBackgroundColor(Color.TRANSPARENT);
					rectFrame.setBackgroundColor(Color.parseColor(maincolor));
					otherFrame.setBackgroundColor(Color.parseColor(maincolor));
					endFrame.setBackgroundColor(Color.parseColor(maincolor));
					otherborderFrame.setBackgroundColor(Color.parseColor(bordercolor));
					endborderFrame.setBackgroundColor(Color.parseColor(bordercolor));
					centerBtnFrame.setBackgroundColor(Color.parseColor(maincolor));
				
					centerBtnborderFrame.setBackgroundColor(Color.parseColor(eventcolorcode));
					otherbuttonFrame.setBackgroundColor(Color.parseColor(maincolor));
					
					Drawable gameListIcon = null;
					Drawable closeIcon = null;
					
					// xbtncolor "1" selects the b variant of the game-list icon and any other
					// value the w variant; iconcolor selects the close icon the same way. If an
					// asset cannot be opened, the drawable stays null and that button gets no
					// background.
					try {
						if (xbtncolor.equals("1")){
							gameListIcon = Drawable.createFromStream(
									getAssets().open("ic_gamelist_b.png"), null);
						}else{
							gameListIcon = Drawable.createFromStream(
									getAssets().open("ic_gamelist_w.png"), null);
						}
					
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				
					try {
						
						if(iconcolor.equals("1")){									
							closeIcon = Drawable.createFromStream(
									getAssets().open("ic_close_b.png"), null);
						}else{								
							closeIcon = Drawable.createFromStream(
									getAssets().open("ic_close_w.png"), null);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					quitBtn.setBackgroundDrawable(closeIcon);
					otherBtn.setBackgroundDrawable(gameListIcon);
					
					// The event button draws no background, so the event color of its parent frame
					// shows through.
					centerBtn.setBackgroundColor(Color.TRANSPARENT);
				
					endBtn.setBackgroundColor(Color.parseColor(maincolor));
	
					// Ids only need to be unique among the children of one RelativeLayout, because
					// placement rules resolve ids against siblings.
					int quitBtnId = 0;
					int wvFrameId = 1;
					int rectFrameId = 2;
					int otherFrameId = 3;
					int endFrameId = 4;
					int closeBannerallId = 5;
					int otherborderFrameId = 6;
					int endborderFrameId = 7;
					
					int bottomId = 9;
					
					quitBtn.setId(quitBtnId);
					wvFrame.setId(wvFrameId);
					rectFrame.setId(rectFrameId);
					otherFrame.setId(otherFrameId);
					endFrame.setId(endFrameId);
					otherborderFrame.setId(otherborderFrameId);
					endborderFrame.setId(endborderFrameId);
					closeBannerAll.setId(closeBannerallId);
					bottomFrame.setId(bottomId);
	
					// The close frame sits above the centered card and is right-aligned with it;
					// both are children of closeBanner, so this id can be resolved.
					quitParams.addRule(RelativeLayout.ABOVE, closeBannerallId);
					quitParams.addRule(RelativeLayout.ALIGN_RIGHT, closeBannerallId);
					quitFrameParams.addRule(RelativeLayout.ABOVE, closeBannerallId);
					quitFrameParams.addRule(RelativeLayout.ALIGN_RIGHT, closeBannerallId);
					wvParentParams
							.addRule(RelativeLayout.BELOW, quitBtnId);
					// The event strip is placed directly above the bottom bar, so it overlaps the
					// lower part of the image frame instead of following it. The image padding set
					// earlier keeps the bitmap clear of it.
					centerBtnFrameParams.addRule(RelativeLayout.ABOVE,bottomId);
					bottomParentParams
							.addRule(RelativeLayout.BELOW, wvFrameId);
					centerBtnborderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					centerBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					// In this type the end frame is pinned left and the other frame right, with
					// the leftover 1% of width between them.
					endParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					otherParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					endborderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					otherborderParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					endbtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					otherbtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					otherbuttonframeParams
							.addRule(RelativeLayout.CENTER_IN_PARENT);
					allParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	
					// Labels are fixed in code; only the event button's text comes from
					// preferences.
					endBtn.setText("게임 종료");
					otherBtn.setText("공식카페 바로가기");
					centerBtn.setText(eventtext);
					centerBtn.setTextSize(18);
					centerBtn.setTypeface(null, Typeface.BOLD);
					centerBtn.setTextColor(Color.WHITE);
					endBtn.setTextColor(Color.parseColor(textcolor));
					otherBtn.setTextColor(Color.parseColor(textcolor));
					// A fixed 100 px left padding moves the label right across the background icon
					// image, and it does not scale with the screen.
					otherBtn.setPadding(100, 0, 0, 0);
	
					// Later children of a RelativeLayout draw on top of earlier ones, so the event
					// strip, added after the image frame, covers it. closeBanner receives the
					// close frame and the card last.
					quitBtn.addView(btn);
					quitbtnFrame.addView(quitBtn);
					wvFrame.addView(rectFrame);
					wvFrame.addView(closeBannerWeb);
					endborderFrame.addView(endBtn);
					endFrame.addView(endborderFrame);
					otherbuttonFrame.addView(otherBtn);
					otherborderFrame.addView(otherbuttonFrame);
					otherFrame.addView(otherborderFrame);
					bottomFrame.addView(otherFrame);
					bottomFrame.addView(endFrame);		
					centerBtnborderFrame.addView(centerBtn);
					centerBtnFrame.addView(centerBtnborderFrame);
					closeBannerAll.addView(wvFrame);
					closeBannerAll.addView(centerBtnFrame);
					closeBannerAll.addView(bottomFrame);
					closeBanner.addView(quitbtnFrame);
					closeBanner.addView(closeBannerAll);
	
					// These rules still apply even though they are added after setLayoutParams and
					// addView, because each view keeps this same params object and no layout pass
					// has run yet.
					childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					quitBtn.setHorizontalGravity(Gravity.BOTTOM);
					quitBtn.setHorizontalGravity(Gravity.RIGHT);
					// rectFrame is pinned to the top right of the image frame. It is added before
					// closeBannerWeb, so it draws beneath the image and shows only where the
					// smaller image leaves room.
					rectParams.addRule(RelativeLayout.ALIGN_TOP, wvFrameId);
					rectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				} else {
					Log.d("test", "type: "+type);
					
					// A shorter card than type "1", with no event strip. On a 1080x1920 screen the
					// frame is 982.8 x 556.8 px, the image 933.66 x 501.12 px and the close button
					// 88.45 x 72.38 px.
					wvOuterWidth = this.width * 0.91;			
					wvOuterHeight = this.height * 0.29;
					
					webViewWidth = wvOuterWidth * 0.95;
					webViewHeight = wvOuterHeight * 0.9;
					imgButtonWidth = wvOuterWidth * 0.09;
					imgButtonHeight = wvOuterHeight * 0.13;
	
					btn.setMinimumWidth((int) imgButtonWidth);
					btn.setMinimumHeight((int) imgButtonHeight);
					
					// The bottom bar is 501.12 * 0.3 = 150.3 px tall. The other frame is 57.5% of
					// the width (565.1 px), beside the 40% end frame.
					bottomOuterHeight = webViewHeight * 0.3;
					otherFrameWidth = wvOuterWidth * 0.575;
					otherFrameHeight = bottomOuterHeight * 0.87;
					endFrameWidth = wvOuterWidth * 0.4;
					endFrameHeight = bottomOuterHeight * 0.87;
	
					quitFrameWidth = imgButtonWidth * 1;
					quitFrameHeight = imgButtonHeight * 1;
				
					otherborderFrameWidth = otherFrameWidth * 0.95;
					otherborderFrameHeight = otherFrameHeight * 1;
	
					otherbuttonFrameWidth = otherborderFrameWidth * 0.985;
					otherbuttonFrameHeight = otherborderFrameHeight * 0.95;
	
					otherBtnWidth = otherbuttonFrameWidth * 1;
					otherBtnHeight = otherbuttonFrameHeight * 0.95;
	
					endborderFrameWidth = endFrameWidth * 0.95;
					endborderFrameHeight = endFrameHeight * 1;
					
					otherIconWidth = otherborderFrameWidth * 0.2;
					otherIconHeight = otherborderFrameHeight * 0.95;
					
					// This overwrites the value set just above, so the other button is sized from
					// its border frame: 98.5% of its width and 95% of its height.
					otherBtnWidth = otherborderFrameWidth * 0.985;
					otherBtnHeight = otherborderFrameHeight * 0.95;
					
					endBtnWidth = endborderFrameWidth * 0.98;
					endBtnHeight = endborderFrameHeight * 0.95;
					
	
					btn.setPadding(0, 0, 0, 0);
					Log.d("test", "Width: "+width);
					Log.d("test", "Height: "+height);
					Log.d("test", "wvOuterWidth: "+wvOuterWidth);
					Log.d("test", "wvOuterHeight: "+wvOuterHeight);
					Log.d("test", "webViewWidth: "+webViewWidth);
					Log.d("test", "webViewHeight: "+webViewHeight);
					Log.d("test", "imgButtonWidth: "+imgButtonWidth);
					Log.d("test", "imgButtonHeight: "+imgButtonHeight);
					Log.d("test", "quitFrameWidth: "+quitFrameWidth);
					Log.d("test", "quitFrameHeight: "+quitFrameHeight);
					Log.d("test", "TabletYN: "+TabletYN);
					BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
	
					bitmapOption.inScaled = false;
					bitmapOption.inDither = false; // Disable Dithering mode
					bitmapOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
	
					RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams wvParentParams = new RelativeLayout.LayoutParams(
							(int) wvOuterWidth, (int) wvOuterHeight);
					RelativeLayout.LayoutParams bottomParentParams = new RelativeLayout.LayoutParams(
							(int) wvOuterWidth, (int) bottomOuterHeight);
					RelativeLayout.LayoutParams allParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(
							(int) otherFrameWidth, (int) otherFrameHeight);
					RelativeLayout.LayoutParams otherbtnParams = new RelativeLayout.LayoutParams(
							(int) otherBtnWidth, (int) otherBtnHeight);
					RelativeLayout.LayoutParams otherborderParams = new RelativeLayout.LayoutParams(
							(int) otherborderFrameWidth, (int) otherborderFrameHeight);
					RelativeLayout.LayoutParams otherbuttonframeParams = new RelativeLayout.LayoutParams(
							(int) otherbuttonFrameWidth,
							(int) otherbuttonFrameHeight);
					RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(
							(int) endFrameWidth, (int) endFrameHeight);
					RelativeLayout.LayoutParams endbtnParams = new RelativeLayout.LayoutParams(
							(int) endBtnWidth, (int) endBtnHeight);
					RelativeLayout.LayoutParams endborderParams = new RelativeLayout.LayoutParams(
							(int) endborderFrameWidth, (int) endborderFrameHeight);
					RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
							(int) webViewWidth, (int) webViewHeight);
					RelativeLayout.LayoutParams quitParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams quitFrameParams = new RelativeLayout.LayoutParams(
							(int) quitFrameWidth, (int) quitFrameHeight);
					
					// A taller fixed block than in type "1" (150 px instead of 100 px), again not
					// scaled with the screen.
					RelativeLayout.LayoutParams rectParams = new RelativeLayout.LayoutParams( 
						    //x축의 길이
							500,
						    //y축의 길이
							150);
					
					rectFrame.setLayoutParams(rectParams);			
					closeBanner.setLayoutParams(parentParams);
					closeBannerAll.setLayoutParams(allParams);
					wvFrame.setLayoutParams(wvParentParams);
					otherFrame.setLayoutParams(otherParams);
					otherborderFrame.setLayoutParams(otherborderParams);
					otherbuttonFrame.setLayoutParams(otherbuttonframeParams);
					endFrame.setLayoutParams(endParams);
					endborderFrame.setLayoutParams(endborderParams);
					bottomFrame.setLayoutParams(bottomParentParams);
					closeBannerWeb.setLayoutParams(childParams);
					quitBtn.setLayoutParams(quitParams);
					quitbtnFrame.setLayoutParams(quitFrameParams);
					endBtn.setLayoutParams(endbtnParams);
					otherBtn.setLayoutParams(otherbtnParams);
	
					wvFrame.setBackgroundDrawable(sp);
					bottomFrame.setBackgroundDrawable(sp2);
					quitbtnFrame.setBackgroundDrawable(sp3);
					
					SharedPreferences checkprefbanner2 = getSharedPreferences(
							"close_banner", MODE_PRIVATE);
					String maincolor = checkprefbanner2.getString("maincolor", "");
					String bordercolor = checkprefbanner2.getString("bordercolor", "");
					String xbtncolor = checkprefbanner2.getString("xbtncolor", "");
					String iconcolor = checkprefbanner2.getString("iconcolor", "");
					String textcolor = checkprefbanner2.getString("textcolorcode", "");
					Log.d("test", "maincolor: "+maincolor);
	
					sp.setShape(rs);
					sp.getPaint().setColor(Color.parseColor(maincolor));
					sp2.setShape(rs2);
					sp2.getPaint().setColor(Color.parseColor(maincolor));
					sp3.setShape(rs3);
					sp3.getPaint().setColor(Color.parseColor(maincolor));
	
					// The root is tinted 60% opaque black (alpha 153, per getColorWithAlpha), so
					// the screen around the card is dimmed.
					closeBanner.setBackgroundColor(getColorWithAlpha(
							Color.parseColor("#FF000000"), 0.6f));
					closeBannerAll.setBackgroundColor(Color.TRANSPARENT);
					rectFrame.setBackgroundColor(Color.parseColor(maincolor));
					otherFrame.setBackgroundColor(Color.parseColor(maincolor));
					endFrame.setBackgroundColor(Color.parseColor(maincolor));
					otherborderFrame.setBackgroundColor(Color.parseColor(bordercolor));
					endborderFrame.setBackgroundColor(Color.parseColor(bordercolor));
					otherbuttonFrame.setBackgroundColor(Color.parseColor(maincolor));
					Drawable gameListIcon = null;
					Drawable closeIcon = null;
				
					
					try {
						if (xbtncolor.equals("1")){
							gameListIcon = Drawable.createFromStream(
									getAssets().open("ic_gamelist_b.png"), null);
						}else{
							gameListIcon = Drawable.createFromStream(
									getAssets().open("ic_gamelist_w.png"), null);
						}
					
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				
					try {
						
						if(iconcolor.equals("1")){									
							closeIcon = Drawable.createFromStream(
									getAssets().open("ic_close_b.png"), null);
						}else{								
							closeIcon = Drawable.createFromStream(
									getAssets().open("ic_close_w.png"), null);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					otherBtn.setBackgroundDrawable(gameListIcon);
					endBtn.setBackgroundColor(Color.parseColor(maincolor));
					quitBtn.setBackgroundDrawable(closeIcon);
	
					int quitBtnId = 0;
					int wvFrameId = 1;
					int rectFrameId = 2;
					int otherFrameId = 3;
					int endFrameId = 4;
					int closeBannerallId = 5;
					int otherborderFrameId = 6;
					int endborderFrameId = 7;
				
					quitBtn.setId(quitBtnId);
					wvFrame.setId(wvFrameId);
					rectFrame.setId(rectFrameId);
					otherFrame.setId(otherFrameId);
					endFrame.setId(endFrameId);
					otherborderFrame.setId(otherborderFrameId);
					endborderFrame.setId(endborderFrameId);
					closeBannerAll.setId(closeBannerallId);
		
					quitParams.addRule(RelativeLayout.ABOVE, closeBannerallId);
					quitParams.addRule(RelativeLayout.ALIGN_RIGHT, closeBannerallId);
					quitFrameParams.addRule(RelativeLayout.ABOVE, closeBannerallId);
					quitFrameParams.addRule(RelativeLayout.ALIGN_RIGHT, closeBannerallId);
					wvParentParams
							.addRule(RelativeLayout.BELOW, quitBtnId);
					
					bottomParentParams
							.addRule(RelativeLayout.BELOW, wvFrameId);
					
					endParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// Here the other frame sits right of the end frame instead of being pinned
					// right. The two run from the left edge with no gap between them: 393.1 px
					// then 565.1 px, leaving about 24.6 px free on the right in the example.
					otherParams.addRule(RelativeLayout.RIGHT_OF, endFrameId);
					endborderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// The other border frame is pinned right inside its frame, whereas type "1"
					// pins it left.
					otherborderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					endbtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					otherbtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					otherbuttonframeParams
							.addRule(RelativeLayout.CENTER_IN_PARENT);
					allParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	
					endBtn.setText("게임 종료");
					otherBtn.setText("공식카페 바로가기");
					
					endBtn.setTextColor(Color.parseColor(textcolor));
					otherBtn.setTextColor(Color.parseColor(textcolor));
					// Fixed padding of 95 px on the left, plus a negative top padding of 13 px
					// that lifts the label upward.
					otherBtn.setPadding(95, -13, 0, 0);
	
					quitBtn.addView(btn);
					quitbtnFrame.addView(quitBtn);
					wvFrame.addView(rectFrame);
					wvFrame.addView(closeBannerWeb);
					endborderFrame.addView(endBtn);
					endFrame.addView(endborderFrame);
					otherbuttonFrame.addView(otherBtn);
					otherborderFrame.addView(otherbuttonFrame);
					otherFrame.addView(otherborderFrame);
					bottomFrame.addView(otherFrame);
					bottomFrame.addView(endFrame);		
					// Only the image frame and the bottom bar go into the card; centerBtn is never
					// attached in this type.
					closeBannerAll.addView(wvFrame);
					closeBannerAll.addView(bottomFrame);
					closeBanner.addView(quitbtnFrame);
					closeBanner.addView(closeBannerAll);
	
					childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					quitBtn.setHorizontalGravity(Gravity.BOTTOM);
					quitBtn.setHorizontalGravity(Gravity.RIGHT);
					
					rectParams.addRule(RelativeLayout.ALIGN_TOP, wvFrameId);
					rectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
		
	}
		
		
	@JavascriptInterface
	public void goUrl() {
	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Back finishes with 1005, the same result as the close frame. For back, the return
	// short-circuits to true without calling super, so the default back handling does not also
	// run; other keys go to super.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {		
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Intent resultIntent = getIntent();
				setResult(1005, resultIntent);
				finish();
			}
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	// Sizes are computed once in initBanner and are not recomputed here when the configuration
	// changes.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}


}
