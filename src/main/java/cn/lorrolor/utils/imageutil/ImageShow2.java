/*
 * Loads images into ImageViews without an image library. A memory LRU cache is checked first, and
 * misses are decoded from a local or cached file, or downloaded over HTTP, on a cached thread
 * pool. DisplayImage records which URL each view now wants, then setImageFromCache either finishes
 * at once or queuePhoto submits a PhotosLoader. The loader registers its view under the URL so
 * concurrent requests for one URL share one download, then posts an ImageDisplayer to the main
 * thread to fill each waiting view still bound to that URL. GIFs skip caching and open in a
 * WebView. The in-flight maps change only under the PhotosLoader.class lock.
 */
package cn.lorrolor.utils.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.common.XNThemeManager;

import com.lorrolor.nttools.BitmapLruCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageShow2 {
	private static final int TIME_OUT_CONNECT = 5000;
	private static final int TIME_OUT_LOAD = 30000;
	public static final int IMAGE_ICON = 1;
	public final static int IMAGE_THUMB = 2; // 缩略图
	public final static int IMAGE_BIG = 3; // 大图
	public final static int IMAGE_NORMAL = 4;
	public final static int IMAGE_GIF = 5; // gif
	public final static int IMAGE_APP_ICON_GRAY = 6; // 灰度头像
	public final static int IMAGE_APP_ICON = 7; // 头像
	public final static int IMAGE_PHOTO = 8; // 居中裁剪显示
	private static ImageShow2 loader;
	/**
	 * Weak keys let discarded views be collected; the value is the URL the view was last asked to
	 * show, and a finished load lands only on views whose entry still matches.
	 */
	private Map<ImageView, String> _imageViewsMap = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Keyed by remote URL; PhotosLoader fills it for every non-GIF type except IMAGE_BIG, and
	 * setImageFromCache reads it.
	 */
	BitmapLruCache _memoryCache = new BitmapLruCache();
	private ImageCache _fileCache;
	Executor _executorService;
	private int _defaultWidth;
	/**
	 * URLs whose download is currently running; a second request for one of them only adds its
	 * view and returns.
	 */
	private HashSet<String> _downUrlMap;
	/**
	 * Maps each URL to the views waiting for its result; the displayer removes the entry once it
	 * runs.
	 */
	private HashMap<String, HashSet<ImageView>> _downUrlViewMap;

	private Context _context;
	private Handler imagereadyhandler;// 通知图片加载完毕的handler
	private boolean wifiLoader = true;// 自动加载图片
	/**
	 * While true, cacheable types show only the default image and queue no load, even on a
	 * memory-cache hit; IMAGE_BIG and IMAGE_APP_ICON return before this check and are unaffected.
	 */
	private boolean isScroll = false;// 判断imageview 是否处于滚动状态

	private ImageShow2(Context context) {
		this._context = context.getApplicationContext();
		// Division by 1 leaves the full screen width, which DisplayImage passes as requiredSize
		// and PhotosLoader uses as both target width and target height.
		_defaultWidth = context.getResources().getDisplayMetrics().widthPixels
				/ 1;
		// Threads are created on demand and reused, are non-daemon, and run at priority
		// NORM_PRIORITY + 1, that is 6.
		_executorService = Executors.newCachedThreadPool(
				new DefaultThreadFactory(Thread.NORM_PRIORITY + 1,
						"lorrolor-imload"));
		_downUrlMap = new HashSet<String>();
		_downUrlViewMap = new HashMap<String, HashSet<ImageView>>();
	}

	/**
	 * 显示图片
	 * 
	 * @param localurl
	 *            本地地址
	 * @param remoteurl
	 *            远程地址
	 * @param imageView
	 *            加载的IMAGEVIEW
	 * @param failimage
	 *            失败时显示的圖片
	 */
	private void DisplayImage(String localurl, String remoteurl,
			ImageView imageView, WebView webView, int defaultimage,
			int requiredSize, int failimage, int imageType, boolean isCompress) {
		// A true result means the view was already handled by the localresid resource, the
		// scrolling placeholder or a memory hit; otherwise a background load is queued, but only
		// while wifiLoader is on.
		if (setImageFromCache(localurl, remoteurl, imageView, defaultimage,
				imageType)) {
			return;
		}
		if (wifiLoader) {
			queuePhoto(localurl, remoteurl, imageView, webView, requiredSize,
					failimage, imageType, isCompress);
		}
	}

	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The loop compares whole kilobytes by integer division: a 103,423-byte encoding counts as
		// 100 KB and ends the loop, while 103,424 bytes counts as 101 and triggers another pass.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;
		// Re-encodes in 10-point JPEG steps from 90 down until the output is at most 100 KB;
		// quality stops at 0, so a bitmap still too large at that quality is returned as is.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	public static Bitmap decodeFile(File f, boolean isCompress, int reqWidth,
			int reqHeight, int imageType) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions into o.outWidth and o.outHeight and
			// allocates no pixels.
			o.inJustDecodeBounds = true;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			o.inPurgeable = true;
			o.inInputShareable = true;
			decodeStreamClosed(f, o);

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// An image taller than 1.2 times reqHeight always gets sample size 2, so a
			// 3000-pixel-tall photo with reqHeight 1080 (limit 1296) decodes at about 1500 rows.
			// Otherwise, a compressed request with a side over 1000 pixels uses the longer side
			// divided by 500, so 1200x900 gives 2. Anything else is left to
			// BitmapUtil.calculateInSampleSize.
			if (o.outHeight > reqHeight * 1.2) {
				o2.inSampleSize = 2;
				o2.outHeight = reqHeight;
				o2.outWidth = o.outWidth;
			} else {
				if (isCompress && (o.outWidth > 1000 || o.outHeight > 1000))
					o2.inSampleSize = Math.max(o.outHeight, o.outWidth) / 500;
				else {
					o2.inSampleSize = BitmapUtil.calculateInSampleSize(o,
							reqWidth, reqHeight);
				}
			}
			Bitmap map = null;
			try {
				o2.inPreferredConfig = Bitmap.Config.RGB_565;
				o2.inPurgeable = true;
				o2.inInputShareable = true;
				o2.inJustDecodeBounds = false;
				map = decodeStreamClosed(f, o2);
			} catch (OutOfMemoryError ex) {
				// 内存溢出时增大采样率重新解码
				o2.inSampleSize = o2.inSampleSize * 10;
				// The retry, for example at sample size 2 times 10 = 20, runs outside any try
				// here, so a second OutOfMemoryError is not caught by the Exception handler below
				// and leaves the method.
				map = decodeStreamClosed(f, o2);
			}
			// When BitmapUtil.readPictureDegree reports a nonzero angle, the decoded bitmap is
			// replaced by BitmapUtil.rotaingBitmap's result for that angle.
			int angle = BitmapUtil.readPictureDegree(f.getAbsolutePath());
			if (angle != 0) {
				return BitmapUtil.rotaingBitmap(map, angle);
			} else {
				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The stream is closed even when decoding throws; with inJustDecodeBounds set, the call
	 * returns null and only fills the size fields of o.
	 */
	private static Bitmap decodeStreamClosed(File f, BitmapFactory.Options o)
			throws IOException {
		FileInputStream in = new FileInputStream(f);
		try {
			return BitmapFactory.decodeStream(in, null, o);
		} finally {
			in.close();
		}
	}

	/**
	 * 释放单例
	 */
	public static void destoryInstance() {
		if (loader == null) {
			return;
		}
		loader = null;
	}

	/**
	 * Resolves the file for a load, then tries decoding it and, failing that, downloading
	 * remoteurl into it. Returns null when no bitmap results; Exceptions are printed and turned
	 * into null, while Errors such as OutOfMemoryError are rethrown to the worker thread.
	 */
	private Bitmap getBitmap(String localurl, String remoteurl, int reqWidth,
			int reqHeight, int imageType, boolean isCompress) {
		File f = null;
		try {
			try {
				// IMAGE_NORMAL maps the remote URL to a file through a new ImageCache on each
				// call. Every other type splits localurl at its last slash, so /sdcard/a/b.jpg
				// gives folder /sdcard/a/, created if missing, and file b.jpg. A null localurl
				// throws here, and the method returns null.
				if (imageType == IMAGE_NORMAL) {
					_fileCache = new ImageCache(_context);
					f = _fileCache.getFile(remoteurl);
				} else {
					String path = localurl.substring(0,
							localurl.lastIndexOf("/") + 1);
					String filename = localurl.substring(localurl
							.lastIndexOf("/") + 1);
					f = getFilePath(path, filename);
				}

				// For IMAGE_PHOTO an existing file is decoded right away, and its result, even
				// null, is returned without any download attempt.
				if (imageType == IMAGE_PHOTO) {
					if (f != null && f.exists()) {
						return decodeFile(f, isCompress, reqWidth, reqHeight,
								imageType);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			Bitmap bitmap = null;
			// A missing file has length 0, so only a non-empty file is decoded here; an empty or
			// missing file, or one that fails to decode, falls through to the download.
			if (f.length() > 0) {
				bitmap = decodeFile(f, isCompress, reqWidth, reqHeight,
						imageType);
				if (bitmap != null) {
					return bitmap;
				}
			}

			// Only http or https URLs are downloaded; for anything else the method gives up with
			// null.
			if (URLUtil.isNetworkUrl(remoteurl) == false) {
				return null;
			}

			remoteurl = toURLEncoded(remoteurl);

			// When NHttpUitls returns a file, it is decoded with the same sizing rules; otherwise
			// bitmap stays null and null is returned.
			f = NHttpUitls.getInstance().doGetFile(remoteurl, f);
			if (f != null) {
				NLogger.t("图片").i("图片下载成功,path: %s", f.getAbsolutePath());
				bitmap = decodeFile(f, isCompress, reqWidth, reqHeight,
						imageType);
			}

			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (Throwable ex) {
			throw ex;
		}

	}

	// 根据图片路径截取前面的文件夹路径和文件名
	// 返回文件类型
	private File getFilePath(String path, String filename) {
		// The returned File may not exist yet; callers check its existence or length before
		// reading it.
		File f = null;
		try {
			f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			f = new File(path + filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	// 图片变为灰度图
	private Bitmap getGrayBitmap(Bitmap bmp) {
		// Draws through a zero-saturation color matrix into a new ARGB_4444 bitmap, so the source
		// bitmap, which may be the cached one, keeps its colors.
		int bmpH = bmp.getHeight();
		Bitmap bmp2 = Bitmap.createBitmap(bmp.getWidth(), bmpH,
				Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bmp2);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmp, 0, 0, paint);
		return bmp2;
	}

	/**
	 * Synchronized lazy creation; only the first call's context is used, and later calls return
	 * the existing instance.
	 */
	public static synchronized ImageShow2 getInstance(Context context) {
		if (loader == null) {
			loader = new ImageShow2(context);
		}

		return loader;
	}

	private String loadGIF(String localurl, String remoteurl) {

		HttpURLConnection conn = null;
		// Returns the local path at once when that file exists; otherwise remoteurl is downloaded
		// into it with 5 s connect and 30 s read timeouts. The file is written only on HTTP 200,
		// yet its path is returned for any response code, and null comes back only when an
		// exception occurs, for example with a null localurl.
		try {
			File f = new File(localurl);
			if (f.exists()) {
				return f.getAbsolutePath();
			}
			// localurl is reused to hold the encoded remote URL; the target file f was already
			// built from the original local path.
			localurl = toURLEncoded(remoteurl);
			URL url = new URL(localurl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT_CONNECT);
			conn.setReadTimeout(TIME_OUT_LOAD);
			conn.setInstanceFollowRedirects(true);
			conn.setDoInput(true);

			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) { // 当正确响应时处理数据
				InputStream is = conn.getInputStream(); // 获得输入流
				try {
					FileOutputStream fos = new FileOutputStream(f);
					try {
						byte[] buff = new byte[1024];
						int temp = 0;
						while ((temp = is.read(buff)) != -1) { // 循环读取
							fos.write(buff, 0, temp);
						}
					} finally {
						fos.close();
					}
				} finally {
					is.close();
				}
			}

			return f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return null;
	}

	private void queuePhoto(String localurl, String remoteurl,
			ImageView imageView, WebView webView, int requiredSize,
			int failimage, int imageType, boolean isCompress) {
		// Each call submits its own task; duplicate URLs are merged later inside PhotosLoader.run,
		// not here.
		PhotoToLoad p = new PhotoToLoad(localurl, remoteurl, imageView,
				webView, requiredSize, failimage, isCompress);
		_executorService.execute(new PhotosLoader(p, imageType));
	}

	private boolean setImageFromCache(String localurl, String remoteurl,
			ImageView imageView, int defaultimage, int imageType) {
		// Order matters: GIFs return before any binding is recorded, and the localresid marker
		// shows defaultimage and stops. The URL binding is recorded before IMAGE_BIG and
		// IMAGE_APP_ICON return, so their queued loads pass the reuse check.
		if (imageType == IMAGE_GIF) {
			return false;
		}
		if (localurl != null && localurl.equals("localresid")) {
			imageView.setImageResource(defaultimage);
			return true;
		}
		_imageViewsMap.put(imageView, remoteurl);

		if (imageType == IMAGE_BIG) { // 大图不走内存缓存
			return false;
		}
		if (imageType == IMAGE_APP_ICON) {
			return false;
		}

		if (isScroll) {
			imageView.setImageResource(defaultimage);
			return true;
		}

		if (imageView == null) {
			return false;
		}

		// The default image is set before the lookup, so after a miss it stays visible while the
		// queued load runs.
		imageView.setImageResource(defaultimage);
		Bitmap bitmap = _memoryCache.get(remoteurl);
		if (bitmap != null) {
			// A gray copy is made on each hit; the cache keeps the color bitmap.
			if (imageType == IMAGE_APP_ICON_GRAY) {
				bitmap = getGrayBitmap(bitmap);
			}

			imageView.setImageBitmap(bitmap);
			return true;
		}

		return false;
	}

	// 防止中文乱码
	private String toURLEncoded(String paramString) {
		if (paramString == null) {
			return paramString;
		}
		try {
			String str = "";
			for (int i = 0; i < paramString.length(); i++) {
				str = paramString.charAt(i) + "";
				byte[] b = str.getBytes();
				if (b.length > 1) {
					String card = paramString.substring(i, i + 1);
					paramString = paramString.replace(card,
							URLEncoder.encode(card, "UTF-8"));
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return paramString;
	}

	/**
	 * 异步下载并显示图片
	 * 
	 * @param localPath
	 *            显示本地图片
	 */
	public void DisplayImage(int imageType, String localPath, String remoteurl,
			ImageView imageView, WebView webView, int defaultimage,
			int failimage, Handler imagereadyhandler) {
		if (remoteurl == null || remoteurl.trim().length() == 0) {
			remoteurl = localPath;
		}
		this.imagereadyhandler = imagereadyhandler;
		DisplayImage(localPath, remoteurl, imageView, webView, defaultimage,
				_defaultWidth, failimage, imageType, true);
	}

	/**
	 * 
	 * 异步下载并显示图片
	 * 
	 * @param imageType
	 *            图片类型
	 * @param localPath
	 *            本地图片
	 * @param remoteurl
	 *            远程图片
	 * @param imageView
	 *            显示区域
	 * @param webView
	 * @param defaultimage
	 *            默认显示图片
	 * @param isCompress
	 *            是否压缩
	 * @param imagereadyhandler
	 *            读取图片完成之后显示通知Handler
	 */
	public void DisplayImage(int imageType, String localPath, String remoteurl,
			ImageView imageView, WebView webView, int defaultimage,
			int failimage, boolean isCompress, Handler imagereadyhandler) {
		if (remoteurl == null || remoteurl.trim().length() == 0) {
			remoteurl = localPath;
		}
		this.imagereadyhandler = imagereadyhandler;
		DisplayImage(localPath, remoteurl, imageView, webView, defaultimage,
				_defaultWidth, failimage, imageType, isCompress);
	}

	/**
	 * 销毁Handler
	 */
	public void destoryHandler() {
		if (imagereadyhandler != null) {
			imagereadyhandler.removeMessages(100);
		}
		imagereadyhandler = null;
	}

	/**
	 * True when the view's binding is missing or names another URL; for example, a row bound to A
	 * and rebound to B before its task for A starts makes that task exit early.
	 */
	boolean imageViewReused(PhotoToLoad photoToLoad) {
		String url = _imageViewsMap.get(photoToLoad.imageView);
		if (url == null || !url.equals(photoToLoad.url)) {
			return true;
		}
		return false;
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	// 设置自动下载
	public void setWifiLoader(boolean wifiLoader) {
		this.wifiLoader = wifiLoader;
	}

	/**
	 * Names threads like lorrolor-imload1-thread-1; the pool number comes from a static counter
	 * shared by all factories, and the thread number from this factory's own counter.
	 */
	private static class DefaultThreadFactory implements ThreadFactory {
		private static final AtomicInteger poolNumber = new AtomicInteger(1);
		private final ThreadGroup _group;
		private final AtomicInteger _threadNumber = new AtomicInteger(1);
		private final String _namePrefix;
		private final int _threadPriority;

		DefaultThreadFactory(int threadPriority, String threadNamePrefix) {
			_threadPriority = threadPriority;
			SecurityManager s = System.getSecurityManager();
			_group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
					.getThreadGroup();
			_namePrefix = threadNamePrefix + poolNumber.getAndIncrement()
					+ "-thread-";
		}

		@Override
		public Thread newThread(Runnable r) {
			// A stack size of 0 lets the VM choose its default; each thread is made non-daemon and
			// given the configured priority.
			Thread t = new Thread(_group, r, _namePrefix
					+ _threadNumber.getAndIncrement(), 0);
			if (t.isDaemon())
				t.setDaemon(false);
			t.setPriority(_threadPriority);
			return t;
		}
	}

	class ImageDisplayer implements Runnable {
		Bitmap bitmap;
		String giflocaldir;
		PhotoToLoad photoToLoad;
		int imagetype;

		public ImageDisplayer(Bitmap b, PhotoToLoad p, String giflocaldir,
				int imagetype) {
			bitmap = b;
			photoToLoad = p;
			this.giflocaldir = giflocaldir;
			this.imagetype = imagetype;
		}

		// 主线程刷新UI
		public void run() {
			// Runs on the main thread. For non-GIF results it takes, under the same lock the
			// loader uses, every view that waited on this URL; a missing entry means another
			// displayer already delivered it.
			HashSet<ImageView> ivset = null;
			if (imagetype != IMAGE_GIF) {
				synchronized (PhotosLoader.class) {
					ivset = _downUrlViewMap.get(photoToLoad.url);
					if (ivset == null) {
						return;
					}

					// Message 100 is sent once per waiting view, before the binding check, so
					// views that are skipped still trigger a notification.
					for (ImageView iv : ivset) {
						if (imagereadyhandler != null) { // 通知刷新列表
							imagereadyhandler.sendEmptyMessage(100);
						}
						// Each waiting view is checked on its own; a view rebound to another URL
						// is skipped.
						if (!photoToLoad.url.equals(_imageViewsMap.get(iv))) {
							continue;
						}

						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						} else {
							// On failure the view gets failImage through
							// XNThemeManager.getDrawable instead of keeping the default image.
							iv.setImageDrawable(XNThemeManager
									.getDrawable(photoToLoad.failImage));
						}
						
					}
					// Removing the entry ends the wait for this URL, so a later request starts a
					// fresh registration and download.
					_downUrlViewMap.remove(photoToLoad.url);
				}
			} else {
				if (photoToLoad.webView == null) {
					return;
				}

				String local = "file://" + giflocaldir;
				photoToLoad.webView.loadUrl(local);
			}
		}
	}

	public class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;
		int imagetype;

		PhotosLoader(PhotoToLoad photoToLoad, int imagetype) {
			this.photoToLoad = photoToLoad;
			this.imagetype = imagetype;
		}

		/**
		 * Nothing is posted when imageView is null, GIF loads included. Otherwise the displayer
		 * goes through the view's own post or, depending on ViewCompat.A's result, through a new
		 * Handler on the main looper.
		 */
		private void loadImg(ImageDisplayer displayer) {
			if (photoToLoad.imageView == null) {
				return;
			}
			if (ViewCompat.A(photoToLoad.imageView)) {
				photoToLoad.imageView.post(displayer);
			} else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(displayer);
			}
		}

		// 非主线程加载图片
		public void run() {
			String gifLocalDir;
			ImageDisplayer bd;

			if (imagetype != IMAGE_GIF) {
				// Skips the task when the view was rebound to another URL after it was queued.
				if (imageViewReused(photoToLoad)) {
					return;
				}

				// Every request adds its view to the URL's waiting set, but only the first one
				// while no download is in flight goes on. For example, two rows asking for U add
				// row1 and row2; the second task returns here, and one displayer later fills both
				// rows.
				synchronized (PhotosLoader.class) {
					if (_downUrlViewMap.get(photoToLoad.url) == null) {
						HashSet<ImageView> iv = new HashSet<ImageView>();
						iv.add(photoToLoad.imageView);
						_downUrlViewMap.put(photoToLoad.url, iv);
					} else {
						_downUrlViewMap.get(photoToLoad.url).add(
								photoToLoad.imageView);
					}

					if (_downUrlMap.contains(photoToLoad.url)) {
						return;
					}
					_downUrlMap.add(photoToLoad.url);
				}

				Bitmap bitmap = getBitmap(photoToLoad.localdir,
						photoToLoad.url, photoToLoad.requiredSize,
						photoToLoad.requiredSize, imagetype,
						photoToLoad.isCompress);

				// The crop uses the view's current width and height, read from this worker thread.
				if (imagetype == IMAGE_PHOTO && bitmap != null) {
					bitmap = BitmapUtil.centerCrop(bitmap,
							photoToLoad.imageView.getWidth(),
							photoToLoad.imageView.getHeight());
				}
				// Cleared under the lock; a request arriving between here and the display step
				// starts a new download.
				synchronized (PhotosLoader.class) {
					_downUrlMap.remove(photoToLoad.url);
				}
				if (bitmap != null) {
					// Non-BIG results are cached under the remote URL, and a separate entry under
					// the local path is removed when the two keys differ.
					if (imagetype != IMAGE_BIG) {
						_memoryCache.put(photoToLoad.url, bitmap);
						if (!photoToLoad.url.equals(photoToLoad.localdir)
								&& _memoryCache
										.get(photoToLoad.localdir) != null) {
							_memoryCache.remove(photoToLoad.localdir);
						}
					}
					// Graying happens after caching, so the cache keeps the color version and a
					// gray copy is made for display.
					if (imagetype == IMAGE_APP_ICON_GRAY) {
						bitmap = getGrayBitmap(bitmap);
					}
				}

				// 加载期间视图是否被复用由显示步骤逐个判断
				bd = new ImageDisplayer(bitmap, photoToLoad, null, imagetype);
			} else {
				// GIF loads skip the reuse check and the in-flight merging; each request
				// downloads, or reuses, the file on its own.
				gifLocalDir = loadGIF(photoToLoad.localdir, photoToLoad.url);
				bd = new ImageDisplayer(null, photoToLoad, gifLocalDir,
						imagetype);
			}
			loadImg(bd);
		}
	}

	/**
	 * Carries one request's inputs from the caller to the worker and then to the displayer; url is
	 * the key used in every map and cache.
	 */
	private class PhotoToLoad {
		public String localdir;
		public String url;
		public ImageView imageView;
		public WebView webView;
		private int requiredSize;
		public int failImage;
		public boolean isCompress = true;

		public PhotoToLoad(String localdir, String url, ImageView imageView,
				WebView webView, int requiredSize, int failimage,
				boolean isCompress) {
			this.localdir = localdir;
			this.url = url;
			this.imageView = imageView;
			this.webView = webView;
			this.requiredSize = requiredSize;
			failImage = failimage;
			this.isCompress = isCompress;
		}
	}
}
