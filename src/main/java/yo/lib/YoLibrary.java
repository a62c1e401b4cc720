/*
 * Keeps one library instance per thread, holding the UI texture atlas, weather UI and weather icon
 * picker. instantiate registers an instance under a thread, getThreadInstance looks it up for the
 * calling thread, and dispose unregisters it and releases its resources.
 */
package yo.lib;

import java.util.HashMap;

import rs.lib.texture.TextureAtlas;

import yo.lib.ui.weather.WeatherIconPicker;
import yo.lib.ui.weather.WeatherUi;

public class YoLibrary {
	public TextureAtlas uiAtlas;
	public WeatherUi weatherUi = new WeatherUi();

	private WeatherIconPicker myWeatherIconPicker;

	/**
	 * Guarded by the class lock, which the static synchronized methods hold and dispose also
	 * takes.
	 */
	private static HashMap<Thread, YoLibrary> ourThreadToInstance = new HashMap<Thread, YoLibrary>();

	/**
	 * Base path on external storage.
	 */
	public static String yowindowExternalStoragePath = "YoWindow";
	/**
	 * Computed once at class initialisation, so later changes to the base path do not reach these
	 * two paths.
	 */
	public static String landscapeGalleryExternalStoragePath = yowindowExternalStoragePath + "/landscape";
	public static String landscapePictureCacheExternalStoragePath = yowindowExternalStoragePath + "/landscape_picture_cache";
	
	private YoLibrary(Thread thread) {
		myThread = thread;
		myWeatherIconPicker = new WeatherIconPicker();
	}
	
	public synchronized void dispose() {
		synchronized (YoLibrary.class) {
			ourThreadToInstance.remove(myThread);
		}
		myThread = null;
		if(uiAtlas != null) {
			uiAtlas.dispose();
			uiAtlas = null;
		}
		if(weatherUi != null){
			weatherUi.dispose();
			weatherUi = null;
		}
		if(myWeatherIconPicker != null) {
			myWeatherIconPicker.dispose();
			myWeatherIconPicker = null;
		}
		
	}
	
	/**
	 * A second call for the same thread replaces the earlier mapping without disposing it.
	 */
	public static synchronized YoLibrary instantiate(Thread thread) {
		YoLibrary library = new YoLibrary(thread);
		ourThreadToInstance.put(thread, library);
		return library;
	}
	
	private Thread myThread;

	public WeatherIconPicker getWeatherIconPicker() {
		return myWeatherIconPicker;
	}
	
	/**
	 * Returns null on a thread with no instance or after that instance is disposed.
	 */
	public static synchronized YoLibrary getThreadInstance() {
		Thread threadKey = Thread.currentThread();
		return ourThreadToInstance.get(threadKey);
	}

}
