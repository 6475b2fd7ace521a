/*
 * POST request whose reply is turned into an ArrayList<T> with Gson. parseNetworkResponse decodes
 * the body using the charset from the headers and hands it to parseList. In LIST_FROM_TAG mode,
 * parseList reads the body as a JSON object, takes the field named tagName, and deserialises it
 * with type. Every parse failure is wrapped as JsonParseIOException and returned to Volley as a
 * ParseError.
 */
package com.sytavel.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonListRequest<T> extends JsonParamRequest
{
	/**
	 * This is public and not final; JsonParseIOException logs under this tag.
	 */
	public static String LOG_TAG = "JsonException";
	private final Gson gson;
	private final Class<T> elementClass;
	private final Response.Listener<ArrayList<T>> listener;
	private ParseMode parseMode;
	private String tagName;
	Type type;

	@Override
	protected void deliverResponse( Object response )
	{
		// The raw superclass passes Object, so this unchecked cast relies on parseNetworkResponse
		// having produced an ArrayList<T>.
		deliver( (ArrayList<T>) response );
	}

	public GsonListRequest( String url, JSONObject requestParamJson, ParseMode parseMode, Type type, String tagName, Class<T> elementClass, Response.Listener<ArrayList<T>> listener, Response.ErrorListener errorListener )
	{
		super( Request.Method.POST, url, requestParamJson, listener, errorListener );
		this.elementClass = elementClass;
		this.parseMode = parseMode;
		this.listener = listener;
		this.type = type;
		this.tagName = tagName;
		gson = new Gson();
	}

	protected void deliver( ArrayList<T> response )
	{
		listener.onResponse( response );
	}

	@Override
	protected Response<ArrayList<T>> parseNetworkResponse( NetworkResponse response )
	{
		try
		{
			ArrayList<T> json = parseList( new String( response.data, HttpHeaderParser.parseCharset( response.headers ) ) );
			return Response.success( json, HttpHeaderParser.parseCacheHeaders( response ) );

		}
		catch ( UnsupportedEncodingException e )
		{
			return Response.error( new ParseError( e ) );
		}
		catch ( JsonSyntaxException e )
		{
			return Response.error( new ParseError( e ) );
		}
		catch ( JsonParseIOException e )
		{
			return Response.error( new ParseError( e ) );
		}

	}

	ArrayList<T> parseList( String json ) throws JsonParseIOException
	{
		try
		{
			// Only LIST_FROM_TAG produces a list; any other path ends in the null return.
			switch ( parseMode )
			{
				case LIST_FROM_TAG:
					// The body must be a JSON object containing tagName. For example, with tagName
					// "items", {"items":[...]} sends "[...]" to Gson, and a missing field throws
					// JSONException.
					JSONObject obj = new JSONObject( json );
					json = obj.get( tagName ).toString();
					// type must describe the whole list, such as a TypeToken for ArrayList<T>, not
					// just the element.
					return gson.fromJson( json, type );
				default:
					break;
			}
		}
		catch ( JsonParseException ex )
		{
			// JsonSyntaxException extends JsonParseException, so Gson syntax errors are wrapped
			// here too.
			throw new JsonParseIOException( ex );
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
			throw new JsonParseIOException( new JsonParseException( e ) );
		}
		return null;
	}
}
