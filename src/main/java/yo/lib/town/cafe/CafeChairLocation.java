/*
 * A cafe seat that a figure can enter, sit at and leave. add places the figure at the seat's
 * screen position, starts its cafe script and marks the chair busy. Entry and exit each build a
 * ManCafeEntranceScript, passing 3 and 4 respectively.
 */
package yo.lib.town.cafe;

import rs.lib.D;
import rs.lib.script.Script;

import yo.lib.town.man.Man;
import yo.lib.town.street.EntranceLocation;
import yo.lib.town.street.Street;

public class CafeChairLocation extends EntranceLocation {
	
	public float seatX;
	public float seatY;

	public Cafe cafe;
	public CafeTable table;
	public Man man;

	public CafeChairLocation(String id, Street road, float x, float z, float seatX, float seatY, int direction) {
		super ();
		this.id = id;
		this.road = road;
		this.x = x;
		this.z = z;
		this.seatX = seatX;
		this.seatY = seatY;
		this.direction = direction;
	}
	
	@Override
	public void add(Man man) {
		// A busy chair is only logged: the figure is still seated and the chair stays busy.
		if (isBusy()) D.severe("CafeChairLocation.add(), chair is busy, id=" + id);
		man.setZ(z); 
		man.setScreenX(seatX);
		man.setScreenY(seatY);
		man.setDirection(direction);
		man.getStreetLife().addActor(man);
		man.runScript(new ManCafeScript(man, this));
		setBusy(true);
		man.setBigThreat(true);
	}

	@Override
	public Script createEnterScript(Man man) {
		return new ManCafeEntranceScript(man, this, 3);
	}

	@Override
	public Script createExitScript(Man man, float speed) {
		return new ManCafeEntranceScript(man, this, 4);
	}
}
