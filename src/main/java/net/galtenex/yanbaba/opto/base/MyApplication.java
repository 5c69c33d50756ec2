/*
 * The application object. It keeps a static instance for global context access. Only in the
 * process named after the package does it set up the image loader, push, chat UI, the city
 * database and the map SDK. It also keeps weak references to low-memory listeners, calls them when
 * the system reports low memory, and drops any that have been collected.
 */
package net.galtenex.yanbaba.opto.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.galtenex.yanbaba.opto.city.DBManager;
import net.galtenex.yanbaba.opto.util.OnLowMemoryListener;

public class MyApplication extends MultiDexApplication {

	/**
	 * Assigned before the process check, so getInstance and getContext return this object in every
	 * process. They return null until onCreate runs.
	 */
	private static MyApplication mApplication;
	private ActivityManager activityManager = null;
	private RequestQueue mRequestQueue;
	private DBManager dbHelper;
	/**
	 * Weak references mean registering does not keep a listener alive. Cleared entries are pruned
	 * when a listener is unregistered and when low memory is reported.
	 */
	private ArrayList<WeakReference<OnLowMemoryListener>> mLowMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();

 
	public static synchronized MyApplication getInstance() {
		return mApplication;
	}

	@Override
	public void onCreate() {
		mApplication = this;
		activityManager = ActivityManager.getScreenManager();
		 int pid = android.os.Process.myPid();  
		 String processAppName = getAppName(pid);
		    // 如果APP启用了远程的service，此application:onCreate会被调用2次
		    // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回
		     
		    if (processAppName == null ||!processAppName.equalsIgnoreCase(getPackageName())) {
			         // 则此application::onCreate 是被service 调用的，直接返回
			   return;
		    }

		// Only the process named after the package gets here. Every other process returns above,
		// before super.onCreate and before any SDK is set up.
		initImageLoader(getApplicationContext());
		
		JPushInterface.setDebugMode(true);  // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);              // 初始化 JPush
		// easeui初始化
		EaseUI.getInstance().init(mApplication);
		// The city database is opened once at startup and held in this field.
		dbHelper = new DBManager(mApplication);
		dbHelper.openDatabase();
		 
		 SDKInitializer.initialize(this);
		super.onCreate(); 
	}

	public static synchronized Context getContext() {
		return mApplication;
	}

	/**
	 * Static, so it works with any context. Both adapters call ImageLoader.getInstance and depend
	 * on this running first.
	 */
	public static void initImageLoader(Context context) {
		// 图片缓存目录，最多50M；打不开时(null)由ImageLoader用默认目录建同样大小的缓存
		DiskCache discCache = null;
		try {
			discCache = new LruDiscCache(new File(Environment.getExternalStorageDirectory(), "yanbaba/image"),
					new Md5FileNameGenerator(), 50 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// LIFO order loads the most recently requested images first, such as rows just scrolled
		// into view. Three loader threads run at priority NORM_PRIORITY - 2, which is 5 - 2 = 3.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		        .threadPriority(Thread.NORM_PRIORITY - 2)
		        .denyCacheImageMultipleSizesInMemory()
		        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		        .diskCacheSize(50 * 1024 * 1024) // 50 Mb
		        .memoryCacheSize(2 * 1024 * 1024)
		        .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
		        .denyCacheImageMultipleSizesInMemory()
		        .tasksProcessingOrder(QueueProcessingType.LIFO)
		        .discCache(discCache)
		        .writeDebugLogs() // Remove for release app
		        .threadPoolSize(3).memoryCache(new WeakMemoryCache()).build();

		// Applies the configuration to the process-wide loader singleton.
		ImageLoader.getInstance().init(config);

	}

	public ActivityManager getActivityManager() {
		return activityManager;
	}

	public void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}
	
	/**
	 * A null listener is ignored. Registering the same listener twice adds two entries.
	 */
	public void registerOnLowMemoryListener(OnLowMemoryListener listener){
		if(listener != null){
			mLowMemoryListeners.add(new WeakReference<OnLowMemoryListener>(listener));
		}
	}
	
	public void unregisterOnLowMemoryListener(OnLowMemoryListener listener){
		if(listener != null){
			int i = 0;
			// The index moves on only when nothing is removed, because a removal shifts later
			// entries down. For example, [A, cleared, A] with listener A loses its first entry,
			// then the cleared one, then the last A, and ends empty.
			while(i < mLowMemoryListeners.size()){
				OnLowMemoryListener l = mLowMemoryListeners.get(i).get();
				if(l == null || l == listener){
					mLowMemoryListeners.remove(i);
				}else{
					i++;
				}
			}
		}
	}
	
	@Override
    public void onLowMemory(){
        super.onLowMemory();
        int i = 0;
        // Live listeners are called once each, in registration order, and cleared references are
        // removed along the way.
        while(i < mLowMemoryListeners.size()){
        	OnLowMemoryListener l = mLowMemoryListeners.get(i).get();
        	if(l == null){
        		mLowMemoryListeners.remove(i);
        	}else{
        		l.onLowMemoryReceived();
        		i++;
        	}
        }
    }

		/**
		 * 获得进程名
		 * 
		 * @param pID
		 */
		private String getAppName(int pID) {
			 // Finds the name of the running process whose pid matches.
			 String processName = null;
		    android.app.ActivityManager am = (android.app.ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		    List l = am.getRunningAppProcesses();
		    Iterator i = l.iterator();
		    PackageManager pm = this.getPackageManager();
		    while (i.hasNext()) {
		      android.app.ActivityManager.RunningAppProcessInfo info = (android.app.ActivityManager.RunningAppProcessInfo) (i.next());
		      try {
		        if (info.pid == pID) {
		          // The label is not used. The lookup matters because a process name that is not
		          // an installed package name, such as one with a ":remote" suffix, throws. The
		          // exception is caught, the result stays null, and onCreate then returns early.
		          pm.getApplicationLabel(pm.getApplicationInfo(info.processName, android.content.pm.PackageManager.GET_META_DATA));
		          processName = info.processName;
		          return processName;
		        }
		      } catch (Exception e) {
		        }
		      }
		      // Null when no running process has the pid, or when its name failed the lookup.
		      return processName; 
		}
	
	
}
