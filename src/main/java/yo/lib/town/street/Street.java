package yo.lib.town.street;

import java.util.ArrayList;

import yo.lib.stage.landscape.LandscapeActor;

/**
 * A road running across the screen, from x1 to x2, with its walking band between depths z1 and
 * z2. It keeps the actors that drive on it, so they can see each other.
 */
public class Street extends Road {
	public float x1;
	public float x2;

	private ArrayList<LandscapeActor> myActors = new ArrayList<LandscapeActor>();

	public Street(float x1, float x2, float z) {
		// A street of a single depth: its walking band is a line.
		this(x1, x2, z, z);
	}

	public Street(float x1, float x2, float z1, float z2) {
		super(z1, z2);
		this.x1 = x1;
		this.x2 = x2;
	}

	@Override
	void scale(float s) {
		super.scale(s);
		x1 *= s;
		x2 *= s;
	}

	public float randomiseX() {
		return (float) (x1 + (x2 - x1) * Math.random());
	}

	public float randomiseZ() {
		// Equal depths give that depth.
		return (float) (z1 + (z2 - z1) * Math.random());
	}

	public void add(LandscapeActor actor) {
		myActors.add(actor);
	}

	public void remove(LandscapeActor actor) {
		myActors.remove(actor);
	}

	/**
	 * Returns the live list, not a copy, so changes show to every holder.
	 */
	public ArrayList<LandscapeActor> getActors() {
		return myActors;
	}
}
