/*
 * Runs a live wallpaper that draws a chosen background scaled to the surface and, centred on it,
 * an analog clock whose dial and hand images come from the style saved by the settings screen.
 * Each engine loads and scales the images whenever the surface size changes or the wallpaper
 * becomes visible. It then redraws in a loop that reposts itself on a Handler 1 ms after each
 * frame while visible. A frame computes hand angles from the current time and renders each hand
 * into its own layer bitmap. It stacks the dial and layers into a square frame two thirds of the
 * surface width and draws that frame over the background.
 */
package com.midevex.diwaliclocklivewallpaper.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.midevex.diwaliclocklivewallpaper.R;

import java.util.Calendar;
import java.util.Date;

public class ClockWallpaper extends WallpaperService {
	private SharedPreferences prefs;

	public void onCreate() {
		super.onCreate();
		// Same preferences file the settings screen writes; engines read bg_id and clock_id from
		// it.
		prefs = getSharedPreferences(ClockWallpaper.this.getPackageName(), Context.MODE_PRIVATE);

	}

	public WallpaperService.Engine onCreateEngine() {
		try {
			return new ClockEngine();
		}catch (Exception Ex){
			return new ClockEngine();
		}


	}

	public void onDestroy() {
		super.onDestroy();
	}

	int[] backgroundIds = {R.drawable.bg1,
			R.drawable.bg2,
			R.drawable.bg3,
			R.drawable.bg4,
			R.drawable.bg5,
			R.drawable.bg6,
			R.drawable.bg7,
			R.drawable.bg8,R.drawable.bg9};

	/**
	 * The four per-style arrays are indexed by the same clock_id, so entry i of each must be the
	 * dial and hands of one style.
	 */
	int[] clockIds = {R.drawable.clock1,
			R.drawable.clock2,
			R.drawable.clock3,
			R.drawable.clock4,
			R.drawable.clock5,
			R.drawable.clock6};

	int[] hourIds = {R.drawable.h1,
			R.drawable.h2,
			R.drawable.h3,
			R.drawable.h4,
			R.drawable.h5,
			R.drawable.h6};

	int[] minuteIds = {R.drawable.m1,
			R.drawable.m2,
			R.drawable.m3,
			R.drawable.m4,
			R.drawable.m5,
			R.drawable.m6};

	int[] secondIds = {R.drawable.s1,
			R.drawable.s2,
			R.drawable.s3,
			R.drawable.s4,
			R.drawable.s5,
			R.drawable.s6};

	private class ClockEngine extends WallpaperService.Engine {
		private Calendar calendar;
		private Date date;
		private Bitmap hourBitmap, minuteBitmap, secondBitmap, clockBitmap,hourLayer, minuteLayer, secondLayer,frame;
		private Matrix hourMatrix,minuteMatrix,secondMatrix;
		private Paint paint= new Paint();
		private boolean visible=true;
		private Canvas hourCanvas,minuteCanvas,secondCanvas, frameCanvas;
		private Bitmap background;
		private int width, height;
		private int clockId = 0;
		private int bgId = 0;

		/**
		 * Requires width and height to be set first, because every bitmap is scaled from them; a
		 * 1080-wide surface gives a 720 x 720 dial, hands and layers. A stored id outside 0..8 or
		 * 0..5 throws, which both callers swallow.
		 */
		private void loadResources() {
			this.calendar = Calendar.getInstance();
			this.bgId = prefs.getInt("bg_id", 0);
			background = BitmapFactory.decodeResource(ClockWallpaper.this.getResources(), backgroundIds[bgId]);
			background = Bitmap.createScaledBitmap(background,width,height,true);
			this.clockId = prefs.getInt("clock_id", 0);
			clockBitmap = BitmapFactory.decodeResource(ClockWallpaper.this.getResources(), clockIds[clockId]);
			hourBitmap = BitmapFactory.decodeResource(ClockWallpaper.this.getResources(), hourIds[clockId]);
			minuteBitmap = BitmapFactory.decodeResource(ClockWallpaper.this.getResources(), minuteIds[clockId]);
			secondBitmap = BitmapFactory.decodeResource(ClockWallpaper.this.getResources(), secondIds[clockId]);

			clockBitmap = Bitmap.createScaledBitmap(clockBitmap, (int)(width/1.5), (int)(width/1.5), true);
			hourBitmap = Bitmap.createScaledBitmap(hourBitmap, (int)(width/1.5), (int)(width/1.5), true);
			minuteBitmap = Bitmap.createScaledBitmap(minuteBitmap, (int)(width/1.5), (int)(width/1.5), true);
			secondBitmap = Bitmap.createScaledBitmap(secondBitmap, (int)(width/1.5), (int)(width/1.5), true);

			hourLayer = Bitmap.createBitmap((int)(width/1.5), (int)(width/1.5), Bitmap.Config.ARGB_8888);
			minuteLayer = Bitmap.createBitmap((int)(width/1.5), (int)(width/1.5), Bitmap.Config.ARGB_8888);
			secondLayer = Bitmap.createBitmap((int)(width/1.5), (int)(width/1.5), Bitmap.Config.ARGB_8888);

			hourMatrix = new Matrix();
			minuteMatrix = new Matrix();
			secondMatrix = new Matrix();
		}

		//DrawRunner
		Handler handler = new Handler();
		Runnable drawRunnable = new Runnable() {
			@Override
			public void run() {
				drawLoop();
			}
		};

		private void updateRotations() {
			try {
				date = new Date();
				calendar.setTime(date);
				hourMatrix.reset();
				hourMatrix.setTranslate(0, 0);
				// The hour hand moves 30 degrees per hour plus half a degree per minute; for
				// example, 3:30 gives 3*30 + 30*0.5 = 105 degrees, pivoting on the bitmap centre.
				hourMatrix.postRotate(calendar.get(Calendar.HOUR) * 30.0F + calendar.get(Calendar.MINUTE) * 0.5F, hourBitmap.getWidth() / 2, hourBitmap.getHeight() / 2);
				minuteMatrix.reset();
				minuteMatrix.setTranslate(0, 0);
				// The minute and second hands step 6 degrees per unit, so they jump once per
				// minute or second rather than sweeping.
				minuteMatrix.postRotate(calendar.get(Calendar.MINUTE) * 6, minuteBitmap.getWidth() / 2, minuteBitmap.getHeight() / 2);
				secondMatrix.reset();
				secondMatrix.setTranslate(0, 0);
				secondMatrix.postRotate(calendar.get(Calendar.SECOND) * 6, secondBitmap.getWidth() / 2, secondBitmap.getHeight() / 2);
			}catch (Exception e){}

		}

		/**
		 * The layers are composited into the frame before the hands are redrawn into them, so each
		 * frame shows the hand poses rendered on the previous pass.
		 */
		private void drawClock() {
			try {
				frameCanvas.save();
				frameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				frameCanvas.drawBitmap(clockBitmap, 0, 0, paint);
				// The frame and hand bitmaps share the width/1.5 size, so this centring offset
				// works out to 0.
				frameCanvas.drawBitmap(hourLayer, (frameCanvas.getWidth()/2) - (hourBitmap.getWidth()/2), 0, paint);
				frameCanvas.drawBitmap(minuteLayer, (frameCanvas.getWidth()/2) - (minuteBitmap.getWidth()/2), 0, paint);
				frameCanvas.drawBitmap(secondLayer, (frameCanvas.getWidth()/2) - (secondBitmap.getWidth()/2), 0, paint);
				hourCanvas = new Canvas(hourLayer);
				minuteCanvas = new Canvas(minuteLayer);
				secondCanvas = new Canvas(secondLayer);
				drawHourHand();
				drawMinuteHand();
				drawSecondHand();
				frameCanvas.restore();
			}catch (Exception e){}
		}

		private void drawHourHand() {
			try {
				hourCanvas.save();
				// Clearing first removes the previous hand pose, because the layer bitmap persists
				// between frames.
				hourCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				hourCanvas.drawBitmap(hourBitmap, hourMatrix, paint);
			}catch (Exception e){}

		}

		private void drawMinuteHand() {
			try {
				minuteCanvas.save();
				minuteCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				minuteCanvas.drawBitmap(minuteBitmap, minuteMatrix, paint);
			}catch (Exception e){}
		}

		private void drawSecondHand() {
			try {
				secondCanvas.save();
				secondCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				secondCanvas.drawBitmap(secondBitmap, secondMatrix, paint);
			}catch (Exception e){}

		}

		/**
		 * Locks, draws and posts one frame, then removes any queued runnable before reposting.
		 * This keeps at most one redraw pending even when onOffsetsChanged or onVisibilityChanged
		 * also call it.
		 */
		void drawLoop() {
			final SurfaceHolder sh = getSurfaceHolder();
			Canvas c = null;
			try {
				c = sh.lockCanvas();
				if (c != null) {
					drawPattern(c);
				}
			}  finally {
				try {
					if (c != null) sh.unlockCanvasAndPost(c);
					handler.removeCallbacks(drawRunnable);
				}catch (IllegalArgumentException e){}
				// The 1 ms delay redraws as fast as the main thread allows while visible; hiding
				// stops the loop through onVisibilityChanged.
				if (visible) handler.postDelayed(drawRunnable, 1);
			}
		}

		void drawPattern(Canvas c) {
			try {
				updateRotations();
				// The size is refreshed from the canvas each frame, but the scaled bitmaps are
				// rebuilt only by loadResources.
				height = c.getHeight();
				width = c.getWidth();
				c.save();
				c.drawBitmap(background, 0, 0, paint);
				// A new frame bitmap is allocated on every pass.
				frame = Bitmap.createBitmap((int)(width/1.5), (int)(width/1.5), Bitmap.Config.ARGB_8888);
				frameCanvas = new Canvas(frame);
				drawClock();
				// Centres the frame: on a 1080 x 1920 surface the 720 square lands at
				// ((1080-720)/2, (1920-720)/2) = (180, 600).
				c.drawBitmap(frame, (int)(width-(width/1.5))/2, (int)(height-(width/1.5))/2, paint);

			} catch (Exception e) {

				Log.e("Exception in drawPattern()", e.getMessage());

			}
		}

		@Override
		public void onDestroy() {
			try {
				super.onDestroy();
				handler.removeCallbacks(drawRunnable);
			}catch (Exception e){}

		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			try {
				drawLoop();
			}catch (Exception e){}

		}



		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			try {
				// The new size is stored before loadResources, which scales everything to it.
				ClockEngine.this.height = height;
				ClockEngine.this.width = width;
				loadResources();
				drawLoop();
			}catch (Exception e){}


		}


		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			try {
				super.onSurfaceDestroyed(holder);
				handler.removeCallbacks(drawRunnable);
			}catch (Exception e){}

		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);


		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			try {
				ClockEngine.this.visible = visible;
				if (visible) {
					// Preferences are reread on becoming visible, so a selection saved in settings
					// appears the next time the wallpaper is shown.
					loadResources();
					drawLoop();
				} else handler.removeCallbacks(drawRunnable);
			}catch (Exception e){}
		}
	}
}
