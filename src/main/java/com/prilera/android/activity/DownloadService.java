/*
 * Downloads an update APK with the system DownloadManager and hands it to the package installer.
 * Callers set the static servicePath and serviceCode before starting the service. onCreate
 * registers the receivers, and each onStart runs startDownload. startDownload first looks for an
 * already downloaded archive that matches serviceCode; only if none is found does it enqueue a new
 * download and poll its status on a Handler. When the completion broadcast reports success, the
 * file's URI is saved to SharedPreferences and installApk launches the installer and stops the
 * service.
 */
package com.prilera.android.activity;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.prilera.android.R;
import com.prilera.android.manager.L;

import java.io.File;

public class DownloadService extends Service 
{
	private static final String TAG = DownloadService.class.getSimpleName();
	
	/**
	 * Names the SharedPreferences file and key for the local URI of the last finished download.
	 * startDownload reads this value, and the completion receiver writes it under the same file
	 * name.
	 */
	protected static final String UPDATE_NAME = "updateName";
	protected static final String SAVE_URL = "saveUrl";

	private Context mContext;		
	private DownloadManager downloadManager;
	private long mDownloadId;
	/**
	 * Static inputs set from outside the service. startDownload stops the service when servicePath
	 * is null, and isAlreadLoadApk compares serviceCode with an archive's versionCode.
	 */
	public static String servicePath;		// 下载地址
	public static int serviceCode;			// 新apk的版本号
	/**
	 * Set to true in both onCreate and onStart; nothing in this class sets it back to false.
	 */
	public static boolean HAS_START;
	
	/**
	 * Bound to the looper of the thread that creates the service. It only schedules the polling
	 * runnable, since handleMessage adds no behaviour.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
		}
	};

	/**
	 * Polling interval in milliseconds, passed to postDelayed.
	 */
	int step = 1000;
	/**
	 * One shared runnable. startQuery stores the download id in it before the first post.
	 */
	QueryRunnable runnable = new QueryRunnable();
	
	class QueryRunnable implements Runnable
	{
		public long DownID;
		@Override
		public void run() 
		{
			// 仍在下载时继续轮询
			if(queryState(DownID))
			{
				// Reposts itself every step milliseconds. The chain ends as soon as queryState
				// returns false.
				handler.postDelayed(runnable, step);
			}
		}
		
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}

	/**
	 * 如果使用的apk已经下载了，就返回true，否则false
	 *
	 * @param context
	 * @param serviceCode
	 * @param savefileApk
	 */
	public boolean isAlreadLoadApk(Context context, int serviceCode, String savefileApk) 
	{
		// The result is true only when the file parses as an archive whose versionCode equals
		// serviceCode and whose package name equals this app's. A missing or unparsable file makes
		// getPackageArchiveInfo return null, so the result is false. currVersion is only logged.
		boolean is = false;
		
		String currPackageName = context.getPackageName();
		L.i(TAG, "isAlreadLoadApk() 当前使用的包名: "+currPackageName);
		String currVersion = getVersion(mContext, false);
		L.i(TAG, "isAlreadLoadApk() 当前使用的版本: "+currVersion);
		savefileApk = savefileApk.replace("file://", "");
		L.i(TAG, "isAlred.path="+ savefileApk);
		
		L.i(TAG, "isAlreadLoadApk() 服务器apk的版本: "+serviceCode);
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(savefileApk,PackageManager.GET_ACTIVITIES);
		if(info != null )
		{
			L.i(TAG, "isAlreadLoadApk() 已下载apk的版本: "+info.versionCode);
			L.i(TAG, "isAlreadLoadApk() 已下载apk的版本名: "+info.versionName);
			if(info.versionCode == serviceCode && currPackageName.equals(info.packageName))
			{
				is = true;
			}
		}

		return is;
	}

	/**
	 * 获取版本号或者版本名
	 *
	 * @param context
	 * @param isName true：获取版本名，false：获取版本号
	 */
	public String getVersion(Context context,boolean isName)
	{
		// Stays null if the package lookup throws, so callers can receive null.
		String version = null;
		try 
		{
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			L.i(TAG, "getVersion() versionName= "+packInfo.versionName +" verCode ="+packInfo.versionCode);
			if(isName)
			{
				version = packInfo.versionName;
			}else
			{
				version = packInfo.versionCode+"";
			}
		} catch (Exception e) 
		{
			L.w(TAG, "getVersion() ex = "+e.getMessage());
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 安装apk
	 *
	 * @param uriString
	 */
	private void installApk(String uriString)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse(uriString), "application/vnd.android.package-archive");
		// Starts the system installer for the archive, then stops the service, so its work ends
		// once an install has been launched.
		startActivity(intent);
		stopSelf();
	}

	
	@Override
	public void onCreate() 
	{
		L.w(TAG, "onCreate() ");
		super.onCreate();
		mContext = getApplicationContext();
		downloadManager =(DownloadManager) getSystemService(DOWNLOAD_SERVICE);  
		//注册广播接收者  
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);  
		// Registered before onStart calls startDownload, so the completion broadcast for a newly
		// enqueued download is received.
		registerReceiver(receiver,intentFilter);  
		
		IntentFilter ift2 = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		registerReceiver(receiver2,ift2 );
		
		HAS_START = true; 
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
		L.v(TAG, "onStart() ");
		super.onStart(intent, startId);
		startDownload();
		HAS_START = true; 
	}
	
	/**
	 * 查询下载状态，仍在下载时返回true
	 *
	 * @param downlonadId
	 */
	private boolean queryState(long downlonadId) 
	{
		// Returns false for a null cursor, an empty cursor, a failed download or a finished
		// download, and true otherwise.
		boolean is = false;
		Cursor mCursor= downloadManager.query(new DownloadManager.Query().setFilterById(downlonadId));
		if(mCursor==null)
		{
			// A null cursor shows a toast and returns false, which ends polling.
			Toast.makeText(this, "Download not found!", Toast.LENGTH_LONG).show();
		}else 
		{
			if(!mCursor.moveToFirst())
			{
				mCursor.close();
			} else
			{
				L.d(TAG, "Column local uri : " + mCursor.getString(mCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
				int st = mCursor.getInt(mCursor.getColumnIndex(DownloadManager.COLUMN_STATUS)); 
				mCursor.close();
				L.i(TAG,statusMessage(st));
				// Pending, running and paused downloads keep polling; failed and successful
				// downloads end it.
				if(st!=DownloadManager.STATUS_FAILED&&st!=DownloadManager.STATUS_SUCCESSFUL)
				{
					is = true;
				}
			}
		}
		return is;
	}

	/**
	 * 下载状态
	 *
	 * @param st
	 */
	private String statusMessage(int st) 
	{
		switch (st) 
		{
		case DownloadManager.STATUS_FAILED:
			return "Download failed";
		case DownloadManager.STATUS_PAUSED:
			return "Download paused";
		case DownloadManager.STATUS_PENDING:
			return "Download pending";
		case DownloadManager.STATUS_RUNNING:
			return "Download in progress!";
		case DownloadManager.STATUS_SUCCESSFUL:
			return "Download finished";
		default:
			return "Unknown Information";
		}
	}

	
	/**
	 * 开始下载apk 保存的文件名与服务器提供的一至
	 */
	private void startDownload() 
	{
		// Defaults to an empty string when nothing has been saved, and that path then fails the
		// archive check.
		String savefileApk = getSharedPreferences(UPDATE_NAME, Context.MODE_PRIVATE).getString(SAVE_URL, "");
		
		System.out.println("servicePath:"+servicePath+", serviceCode:"+serviceCode+",context:"+mContext);
		if (servicePath == null)
		{
			stopSelf();
			return;
		}
		// Takes the text after the last slash, so a URL ending in /app/v2.apk gives v2.apk. With
		// no slash, lastIndexOf returns -1 and the whole string is used.
		String name = servicePath.substring(servicePath.lastIndexOf("/")+1);
		// Tries the URI saved by the last completed download first, then the file of the same name
		// in the public Downloads folder. The first one that matches serviceCode is installed.
		if(isAlreadLoadApk(mContext, serviceCode, savefileApk))
		{
			installApk(savefileApk);
		}else
		{
			savefileApk = "file:///storage/emulated/0/Download/"+name;
			if(isAlreadLoadApk(mContext,serviceCode,savefileApk))
			{
				installApk(savefileApk);
			}else
			{
				// Deletes a leftover file with that name, so the new download lands under the same
				// name in Downloads, which is the path checked above.
				File f = new File(savefileApk.replace("file://", ""));
				f.delete();
				if (servicePath != null)
				{
					try {
						DownloadManager.Request request=new DownloadManager.Request(Uri.parse(servicePath));
						request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI) 
						.setAllowedOverRoaming(false).setTitle(getString(R.string.app_name)+"->更新").setDescription("下载"+name)
						.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,name);
						// The returned id drives the polling loop through startQuery.
						mDownloadId = downloadManager.enqueue(request);
						startQuery(mDownloadId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 查询下载状态
	 *
	 * @param downId
	 */
	private void startQuery(long downId)
	{
		// An id of 0 never starts polling.
		if (downId != 0)
		{
			runnable.DownID =downId;
			handler.postDelayed(runnable, step);
		}
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			DownloadManager  downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			String action = intent.getAction();  
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) 
			{  
				// The id comes from the broadcast itself, defaulting to 0 when the extra is
				// missing, and only that record is queried.
				long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);  
				DownloadManager.Query query = new DownloadManager.Query();  
				query.setFilterById(completeDownLoadId);  
				Cursor c = downloadManager.query(query);  
				if (c.moveToFirst()) 
				{  
					int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);  
					if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex))
					{  
						// uriString 是已下载文件的地址
						String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));  
						L.d(TAG, "get file complete: "+uriString);
						SharedPreferences sp = getSharedPreferences("updateName",Context.MODE_PRIVATE);
						// commit writes synchronously, so a later startDownload finds this URI and
						// can install it without downloading again.
						sp.edit().putString(SAVE_URL, uriString).commit();
		    			installApk(uriString);
					}  
				}  
			}
		}
	};
	
	BroadcastReceiver receiver2 = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);  
			String action = intent.getAction(); 
			 if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action))
			 {
				L.d(TAG, "DownloadManage.clicked() ");
				lookDownload();
			 }
			
		}
	};
	public void lookDownload() 
	{
		// Opens the system list of downloads. FLAG_ACTIVITY_NEW_TASK is required when starting an
		// activity from a service context.
		Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		L.d(TAG, "onDestroy() ");
	}
}
