/*
 * Keeps a registry of init handlers keyed by a control's runtime class name, optionally refined by
 * the control's name, and applies the matching handler to each control passed to initControl. It
 * also exposes font styles for subclasses to fill. Subclasses must implement doDispose, which runs
 * after the registry is cleared.
 */
package rs.lib.controls;

import java.util.HashMap;

import rs.lib.font.FontStyle;

public abstract class RsTheme {

	public static abstract class InitHandler {
		/**
		 * 
		 * Call me to initialize a display object
		 * @param target
		 */
		public abstract void init(RsControl target);
	}
	
	// fonts
	public FontStyle myMediumFontStyle;
	public FontStyle mySmallFontStyle;
	public FontStyle myTemperatureFontStyle;
	public FontStyle myTimeFontStyle;
	public FontStyle mySmallTimeFontStyle;
	/**
	 * Keys come from Class.getName(), so a control only matches entries registered for its exact
	 * class, not for its superclasses.
	 */
	private HashMap<String, Item> myClassToItem = new HashMap<String, Item>();
	
	public RsTheme() {
	}
	
	/**
	 * Call me to initialize a new control. If item has a style handler registered in this theme it 
	 * will be initialized so it looks nice.
	 * @param target
	 */
	public void initControl(RsControl target) {
		// A handler registered for the control's name wins over the class-wide handler. Example: a
		// control named "title" uses the "title" handler if one exists, otherwise the class
		// handler; if neither exists, nothing is called.
		String className = target.getClass().getName();
		Item item = myClassToItem.get(className);
		InitHandler handler = null;
		if (item != null) {
			String name = target.name;
			if (name != null && item.nameMap != null) {
				handler = item.nameMap.get(name);
			}
			if (handler == null) {
				handler = item.handler;
			}
		} 
		if (handler != null) handler.init(target);
	}
	
	
	public void dispose() {
		myClassToItem.clear();
		myClassToItem = null;
		doDispose();
	}

	public void addInitializer(InitHandler handler, Class<?> cls) {
		addInitializer(handler, cls, null);
	}
	
	/**
	 * Registering again for the same class, or the same class and name, replaces the earlier
	 * handler. A null name sets the class-wide handler.
	 */
	public void addInitializer(InitHandler handler, Class<?> cls, String name) {
		String className = cls.getName();
		Item item = myClassToItem.get(className);
		if (item == null) {
			item = new Item(this);
			myClassToItem.put(className, item);
		}
		if (name != null) {
			if (item.nameMap == null) item.nameMap = new HashMap<String, InitHandler>();
			item.nameMap.put(name, handler);
		} else {
			item.handler = handler;
		}
	}
	
	public FontStyle getMediumFontStyle() { 
		return myMediumFontStyle;
	}
	
	public FontStyle getSmallFontStyle() { 
		return mySmallFontStyle;
	}
	
	public FontStyle getTemperatureFontStyle() { 
		return myTemperatureFontStyle;
	}
	
	public FontStyle getTimeFontStyle() { 
		return myTimeFontStyle;
	}
	
	
	protected abstract void doDispose();
	
	private static class Item {
		final RsTheme theme;
		public InitHandler handler;
		public HashMap<String, InitHandler> nameMap;
		
		Item (RsTheme theme) {
			this.theme = theme;
		}
	}
	
}
