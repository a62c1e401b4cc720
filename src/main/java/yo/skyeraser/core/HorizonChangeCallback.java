/*
 * Single-method listener that receives a horizon position as an int.
 */
package yo.skyeraser.core;

public interface HorizonChangeCallback {
	void onChange(int horizonPos);
}
