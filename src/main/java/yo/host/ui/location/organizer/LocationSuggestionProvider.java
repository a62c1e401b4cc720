/*
 * Content provider that answers search-suggestion queries by calling the location server's
 * autocomplete endpoint and turning its JSON array into rows for SearchManager. query takes the
 * last URI path segment as the term, builds the request with buildUrl, fetches and parses the
 * reply, and adds one row per result, or one error row when offline or when the request fails. The
 * server URL is set from YoServer in onCreate; the language stays null unless setLanguage is
 * called. Insert, update, delete and getType do nothing.
 */
package yo.host.ui.location.organizer;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.json.JsonUtil;
import rs.lib.locale.RsLocale;
import rs.lib.util.StringUtil;

import yo.app.R;
import yo.lib.model.server.YoServer;

public class LocationSuggestionProvider extends ContentProvider {

	private String myServerUrl;
	private String myLanguage;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		setServerUrl(YoServer.geti().locationServerUrl);
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Columns the search UI reads: row id, displayed text, the data handed to the chosen
		// suggestion's intent, and an icon resource.
		String[] columnNames = { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_ICON_1};
		MatrixCursor cursor = new MatrixCursor(columnNames);
		
		// The term is lowercased with the device locale before it is sent.
		String term = uri.getLastPathSegment().toLowerCase(Locale.getDefault());
		
		String urlStr;
		try {
			urlStr = buildUrl(myServerUrl, term, 10, myLanguage);
		} catch (UnsupportedEncodingException e) {
			D.severe(e);
			return null;
		}
		
		// Without a server URL no cursor is returned at all.
		if (myServerUrl == null) {
			D.severeStackTrace("serverUrl is null");
			return null;
		}
		
		// a hieroglyph is a whole name
		if (StringUtil.haveHieroglyph(term) || term.length() > 2) {
			// Shorter terms without hieroglyphs skip the request and give an empty cursor; e.g.
			// "lo" yields no rows while "lon" queries the server.
			boolean connected = false;
			
			JSONArray arr = null;
			
			Exception exc = null;
			InputStream in = null;
			ByteArrayOutputStream baos = null;
			try {
	
				connected = RsSystemContext.geti().isConnected();
				if (!connected) {
					exc = new RuntimeException("No connection");
				} else {
					URL url = new URL(urlStr);
					HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
					// Reads time out after 5 s and connecting after 2 s, so a slow server produces
					// the error row instead of a long wait.
					urlConnection.setReadTimeout(5000 /* milliseconds */);
					urlConnection.setConnectTimeout(2000 /* milliseconds */);
					urlConnection.connect();
					
					in = new BufferedInputStream(urlConnection.getInputStream());
					baos = new ByteArrayOutputStream();
					copy(in, baos);
					byte[] bb = baos.toByteArray();
					
					// Undecodable text or malformed JSON is kept as the error, the same as an I/O
					// failure.
					try {
						String txt = new String(bb, "UTF-8");
						arr = new JSONArray(txt);
					} catch (Exception e1) {
						exc = e1;
					}
				}
			}
			catch (IOException ex) {
				exc = ex;
			}
			
			finally {
				// Both streams are closed whether or not the read succeeded; close failures are
				// only printed.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// parse response
			
			if (exc == null) {
				// exc stays null only after a successful parse, so arr is set here.
				int size = arr.length();
				for (int i=0; i<size; i++) {
					try {
						// Each element must carry geoname_id and value; the whole object,
						// formatted, becomes the intent data.
						JSONObject obj = (JSONObject)arr.get(i);
						String id = obj.getString("geoname_id");
						String txt = obj.getString("value");
						String txt2 = JsonUtil.format(obj);
						int icon = R.drawable.location_search_16;
						cursor.addRow(new Object[] { id, txt, txt2, icon });					
					} catch (JSONException e) {
						D.severe(e);
						// A bad element stops parsing but keeps the rows already added.
						break;
					}
				}
			}
			else {
				String text = "Network error";
				text = RsLocale.get(text);
				// Offline gets its own message and other failures the generic one, both localized.
				if (!connected) text = RsLocale.get("Network not available");
				// The error row is marked by id "0" and intent data "error".
				cursor.addRow(new Object[] { "0", text, "error", R.drawable.error });
			}
		}
		return cursor;
	}
	
	/**
	 * The autocomplete request for the term: at most maxResponseCount places, named in the
	 * language when one is given. LocationSearchActivity asks the same.
	 */
	public static String buildUrl(String serverUrl, String term, int maxResponseCount, String language) throws UnsupportedEncodingException {
		// For term "paris", count 10 and language "en" the query part is
		// ?term=paris&max_response_count=10&lang=en; a hieroglyph term also adds
		// &min_term_length=1, and the term is URL-encoded as UTF-8.
		String urlStr = serverUrl + "/cgi-bin/location_suggestion_search/index.pl/autocomplete?term=" + URLEncoder.encode(term, "utf-8");
		// add max response count
		urlStr += "&max_response_count=" + maxResponseCount;
		
		// for hieroglyph add min term length = 1
		int mtl = StringUtil.haveHieroglyph(term) ? 1 : -1;
		if (mtl != -1) urlStr += "&min_term_length=" + mtl;
		
		// language
		if (language != null)
			urlStr += "&lang=" + language;
		return urlStr;
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		   
		 // Copies in 4096-byte chunks until read returns -1; neither stream is closed here.
		 byte[] buffer = new byte[4096];
		 
		 while (true) {
			 int count = in.read(buffer);
			 if (count == -1)
			     break;
			
			 out.write(buffer, 0, count);
		 }
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	public void setServerUrl(String serverUrl)
	{
		myServerUrl = serverUrl;
	}
	
	public void setLanguage(String language)
	{
		myLanguage = language;
	}
}
