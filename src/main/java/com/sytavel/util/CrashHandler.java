/*
 * Installs itself as the process-wide uncaught-exception handler, keeping the previous one. On a
 * crash it collects package and Build details, writes them with the stack trace to CrashDatabase,
 * finishes all activities and kills the process after a short wait. The singleton's constructor
 * runs on first use of the class. When the network is up, it re-uploads every stored crash in mode
 * 0, and CrashUploadListener deletes each row once the server answers 200.
 */
package com.sytavel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.sytavel.ActivityStack;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ModelUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * This is built once at class initialisation, so later changes in UserPrefs are not reflected.
	 */
	public static final String SAVE_LOG_URL = "http://" + UserPrefs.getNetworkProtocol() + "m.app.example/01/Auto/saveLog";
	/**
	 * Eager creation runs the constructor on first class use, which needs
	 * UIApplication.getInstance() to be ready and may start uploads.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd-HH-mm-ss" );
	Context context;
	/**
	 * Keyed by the full trace text, so a repeated trace replaces its entry instead of adding one.
	 */
	HashMap<String, String> sentCrashes = new HashMap<String, String>();
	CrashDatabase crashDatabase;

	private CrashHandler()
	{
		crashDatabase = new CrashDatabase( this, UIApplication.getInstance() );

		if ( crashDatabase == null )
			return;

		if ( !NetworkUtil.isNetworkAvailable( UIApplication.getInstance() ) )
			return;

		List<CrashItem> allCrashes = crashDatabase.getAllCrashes();

		if ( allCrashes == null || allCrashes.size() <= 0 )
			return;

		for ( CrashItem uncompleteCrash : allCrashes )
		{
			uploadCrash( uncompleteCrash, 0 );
		}
	}

	public static CrashHandler getInstance()
	{
		return INSTANCE;
	}

	public void init( Context ctx )
	{
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler( this );
	}

	@Override
	public void uncaughtException( Thread thread, Throwable ex )
	{
		// Delegation happens only when handleCrash declines, which means a null throwable, and a
		// previous handler exists. Every other case sleeps 3 seconds, giving the thread started in
		// handleCrash time to run before the process is killed.
		if ( !handleCrash( ex ) && defaultHandler != null )
		{
			defaultHandler.uncaughtException( thread, ex );
		}
		else
		{
			try
			{
				Thread.sleep( 3000 );
			}
			catch ( InterruptedException e )
			{
				Log.e( "CrashHandler", "error : ", e );
			}
			Process.killProcess( Process.myPid() );
			System.exit( 1 );
		}
	}

	private boolean handleCrash( Throwable ex )
	{
		if ( ex == null )
		{
			return false;
		}
		// context must have been set by init; collectDeviceInfo dereferences it. Device info is
		// gathered before saveCrash because saveCrash writes it into the report header.
		new CrashSender( this ).start();
		collectDeviceInfo( context );
		saveCrash( ex );
		return true;
	}

	public void collectDeviceInfo( Context ctx )
	{
		try
		{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo( ctx.getPackageName(), PackageManager.GET_ACTIVITIES );
			if ( pi != null )
			{
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put( "versionName", versionName );
				deviceInfo.put( "versionCode", versionCode );
				deviceInfo.put( "UA", getUserAgent() );
			}
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			Log.e( "CrashHandler", "an error occured when collect package info", e );
		}

		// Reads every static field of Build reflectively with get(null). A field that fails, for
		// example with a null value, is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for ( Field field : fields )
		{
			try
			{
				field.setAccessible( true );
				deviceInfo.put( field.getName(), field.get( null ).toString() );
				Log.d( "CrashHandler", field.getName() + " : " + field.get( null ) );
			}
			catch ( Exception e )
			{
				Log.e( "CrashHandler", "an error occured when collect crash info", e );
			}
		}
	}

	public String getUserAgent()
	{
		return Build.MODEL + "(" + Build.VERSION.RELEASE + ")";
	}

	private void saveCrash( Throwable ex )
	{
		StringBuffer sbErrorHeader = new StringBuffer();
		sbErrorHeader.append( "\n" );
		// deviceInfo is a HashMap, so the key=value lines have no fixed order.
		for ( Map.Entry<String, String> entry : deviceInfo.entrySet() )
		{
			String key = entry.getKey();
			String value = entry.getValue();
			sbErrorHeader.append( key + "=" + value + "\n" );
		}

		StringWriter writer = new StringWriter();

		PrintWriter printWriter = new PrintWriter( writer );
		ex.printStackTrace( printWriter );
		Throwable cause = ex.getCause();
		// Each cause's trace is printed again on its own after the main trace.
		while ( cause != null )
		{
			cause.printStackTrace( printWriter );
			cause = cause.getCause();
		}
		printWriter.close();
		String errorStackTrace = writer.toString();
		sentCrashes.put( errorStackTrace, errorStackTrace );
		sbErrorHeader.append( "\n" + errorStackTrace );

		CrashItem crashItem = new CrashItem( this );
		crashItem.date = dateFormat.format( new Date() );
		crashItem.crash = sbErrorHeader.toString();
		// The row is written before finishAll, so the crash is still stored for the upload in the
		// next instance's constructor.
		crashDatabase.insertCrash( crashItem );
		ActivityStack.getInstance().finishAll();
	}

	/**
	 * In mode 0 the row is already stored and is deleted on success; in mode 1 the item is stored
	 * on failure.
	 */
	private void uploadCrash( final CrashItem crashItem, final int mode )
	{
		try
		{
			JSONObject reqCrashJson = new JSONObject();
			reqCrashJson.put( "errorInfo", crashItem.crash );

			// Two requests carry the same body to the same URL: this one ignores its reply, while
			// the GsonRequest below decides storage through CrashUploadListener.
			JsonStringRequest jsonStringRequest = new JsonStringRequest( SAVE_LOG_URL, reqCrashJson, new NoOpResponseListener( this ) );
			UIApplication.getInstance().addToRequestQueue( jsonStringRequest );

			GsonRequest<ModelUtil> updateRequest = new GsonRequest<ModelUtil>( SAVE_LOG_URL, reqCrashJson, ModelUtil.class, new CrashUploadListener( this, mode, crashItem ) );
			UIApplication.getInstance().addToRequestQueue( updateRequest );

		}
		catch ( JSONException e )
		{
			e.printStackTrace();
			if ( mode == 1 )
			{
				if ( crashDatabase != null )
					crashDatabase.insertCrash( crashItem );
			}
			ActivityStack.getInstance().finishAll();
		}
	}
}
