/*
 * POST request that sends a JSON body and maps the reply onto clazz with Gson. Before reporting
 * success it scans the raw JSON for "update", "messageInfoCount" and "APP_REFERER", saving each
 * one present in UserPrefs. It then passes both the typed object and the raw JSONObject to an
 * optional ParseCallback. The constructors differ in listener style and in an encryption mode
 * handed to JsonParamRequest.
 */
package com.sytavel.util;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义Gson对象
 * 
 */
public class GsonRequest<T> extends JsonParamRequest<T>
{

	private final Gson gson;
	private final Class<T> clazz;
	/**
	 * Set through setParseCallback; it must be set before the response is parsed to take effect.
	 */
	private ParseCallback<T> parseCallback;
	/**
	 * Only the constructor that takes a Response.Listener assigns this; the others leave it null.
	 */
	protected Response.Listener<T> responseListener;

	public GsonRequest( String url, JSONObject requestParamJson, Class<T> clazz, ResponseListener<T> listener )
	{
		super( Request.Method.POST, url, requestParamJson, listener );
		this.clazz = clazz;
		gson = new Gson();
	}

	public GsonRequest( String url, JSONObject requestParamJson, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener )
	{
		super( Request.Method.POST, url, requestParamJson, listener, errorListener );
		this.clazz = clazz;
		responseListener = listener;
		gson = new Gson();
	}

	public GsonRequest( String url, JSONObject requestParamJson, Class<T> clazz, ResponseListener<T> listener, int encryptionMode )
	{
		super( Request.Method.POST, url, requestParamJson, listener, encryptionMode );
		this.clazz = clazz;
		gson = new Gson();
	}

	@Override
	protected Response<T> parseNetworkResponse( NetworkResponse response )
	{
		try
		{
			String jsonString = new String( response.data, HttpHeaderParser.parseCharset( response.headers ) );
			Logger.debug( "jsonObject-->>" + jsonString );

			// Gson parses first, so a JsonSyntaxException returns an error before any UserPrefs
			// value changes. An empty body gives a null obj and leaves jsonObject null.
			T obj = gson.fromJson( jsonString, clazz );

			JSONObject jsonObject = null;
			// If any of these fields has the wrong type, the JSONException turns the whole
			// response into a ParseError, even though obj parsed. Fields stored before the failing
			// one stay saved.
			if ( !TextUtils.isEmpty( jsonString ) )
			{
				jsonObject = new JSONObject( jsonString );
				if ( jsonObject.has( "update" ) )
				{
					UserPrefs.setUpdateInfo( jsonObject.getJSONObject( "update" ).toString() );
				}
			}
			if ( !TextUtils.isEmpty( jsonString ) )
			{
				jsonObject = new JSONObject( jsonString );
				if ( jsonObject.has( "messageInfoCount" ) )
					UserPrefs.setMessageInfoCount( jsonObject.getInt( "messageInfoCount" ) );
			}
			if ( !TextUtils.isEmpty( jsonString ) )
			{
				jsonObject = new JSONObject( jsonString );

				if ( jsonObject.has( "APP_REFERER" ) )
				{
					UserPrefs.setNetworkKey( jsonObject.getString( "APP_REFERER" ) );
				}
			}
			// Runs on Volley's parsing thread before the listener is called, not on the main
			// thread.
			if ( parseCallback != null )
			{
				parseCallback.onParsed( obj, jsonObject );
			}

			return Response.success( obj, HttpHeaderParser.parseCacheHeaders( response ) );
		}
		catch ( UnsupportedEncodingException e )
		{
			System.err.println( " GsonRequestParam==printStackTrace()-->>" + e );
			return Response.error( new ParseError( e ) );
		}
		catch ( JsonSyntaxException e )
		{
			System.err.println( "GsonRequestParam==printStackTrace()-->>" + e );
			return Response.error( new ParseError( e ) );
		}
		catch ( JSONException e )
		{
			System.err.println( "GsonRequestParam==printStackTrace()-->>" + e );
			return Response.error( new ParseError( e ) );
		}
	}

	public void setParseCallback( ParseCallback<T> parseCallback )
	{
		this.parseCallback = parseCallback;
	}

}
