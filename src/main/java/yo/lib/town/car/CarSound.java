package yo.lib.town.car;

/**
 * Horn sound names of the cars, under the "yolib/" sound folder.
 */
class CarSound {
	/**
	 * The light horns of the small cars.
	 */
	static final String[] CUTE = new String[] {"honk-cute-01", "honk-cute-02", "honk-cute-03"};
}
