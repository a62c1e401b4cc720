/*
 * Populates the town street scene with walking figures and the places they walk to. During
 * preloading it queues one armature load task for people and animal skeletons. On start it hands
 * the loaded collection to the base class, sets up a Y/Z projector, builds the map from the fixed
 * road and intersection tables, and attaches doorways, a cafe and avenue points to it. Disposal
 * cancels the load only while it is still running.
 */
package yo.lib.landscape.town.street;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.lib.D;
import rs.lib.Projector2d;
import rs.lib.alroRel.ArmatureFactoryCollectionLoadTask;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;

import yo.lib.landscape.town.TownLandscape;
import yo.lib.stage.YoStage;
import yo.lib.town.cafe.Cafe;
import yo.lib.town.cafe.CafeChairLocation;
import yo.lib.town.cafe.CafeTable;
import yo.lib.town.car.CarStreet;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.DoorwayLocation;
import yo.lib.town.street.Intersection;
import yo.lib.town.street.Road;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;
import yo.lib.town.street.StreetLife;
import yo.lib.town.street.StreetLocation;

public class TownStreetLife extends StreetLife {

    /**
     * Held only between preload and start; doStart clears it after taking the result, so a
     * non-null value means the load has not been consumed yet.
     */
    ArmatureFactoryCollectionLoadTask myArmatureFactoryCollectionLoadTask;

    /**
     * Road table passed to initMap; addStreetLocations casts the roads entry at index 1 to Street,
     * so the order of entries matters.
     */
    private Road[] ROADS = {
		new CarStreet(0, 1200, 786, 763, new StreetLane[]{
			new StreetLane(1, 786, 786),
			new StreetLane(2, 763, 763),
	}),
    new Street(0, 1200, 805),
    new Street(260, 1160, 940),
    new CarStreet(260, 1160, 945, 945, new StreetLane[]{
    	new StreetLane(2, 945),
    }),
    new CarStreet(260, 1160, 1130, 1130, new StreetLane[]{
    	new StreetLane(1, 1130),
    }),
    new Street(260, 1160, 1150),
    new Avenue(295, 290, 10, 50, 1150, 805),
    new Avenue(510, 500, 60, 50, 940, 805),
    new Avenue(570, 570, 50, 40, 940, 805),
    new Avenue(847, 862, 40, 58, 1150, 805)
    };
    
	private final Intersection[] INTERSECTIONS = {
		new Intersection(0, 0),
		new Intersection(1, 0),
		new Intersection(2, 0),
		new Intersection(3, 0),
		new Intersection(4, 0),
		new Intersection(5, 0),
		
		new Intersection(0, 1),
		new Intersection(1, 1),
		new Intersection(2, 1),
		new Intersection(3, 1),
		new Intersection(4, 1),
		
		new Intersection(0, 2),
		new Intersection(1, 2),
		new Intersection(2, 2),
		new Intersection(3, 2),
		new Intersection(4, 2),
		
		new Intersection(0, 3),
		new Intersection(1, 3),
		new Intersection(2, 3),
		new Intersection(3, 3),
		new Intersection(4, 3),
		new Intersection(5, 3)
	};

	public TownStreetLife(String id) {
		super(id);
		setParallaxDistance(400);
	}

	@Override
	protected void doContributePreloadTask(final CompositeTask task, YoStage renderer) {
        String clipDir = getLandscape().getStageModel().clipDir + "/stage/man";
        myArmatureFactoryCollectionLoadTask = new ArmatureFactoryCollectionLoadTask(clipDir);
        // Common factor on every skeleton scale: people and dogs load at 0.35 × s ≈ 0.373, cats at
        // 0.5 × s ≈ 0.533.
        final float s = 1.0666667f;
        myArmatureFactoryCollectionLoadTask.addSkeletons(new String[]{"new_man", "woman", "girl", "boy"}, 0.35f * s);
        clipDir = getLandscape().getStageModel().clipDir + "/stage/animals";
        myArmatureFactoryCollectionLoadTask.addSkeletons(new String[]{clipDir + "/cat"}, 0.5f*s);
        myArmatureFactoryCollectionLoadTask.addSkeletons(new String[]{clipDir + "/dog"}, 0.35f*s);
        task.add(myArmatureFactoryCollectionLoadTask);
		myArmatureFactoryCollectionLoadTask.onFinishCallback = new Task.OnFinishListener() {
            public void onFinish(TaskEvent event) {
                // A finished, uncancelled load without a result logs a stack trace and stays in
                // the composite; cancelled or successful loads are removed from it.
                if(!event.getTask().isCancelled() && myArmatureFactoryCollectionLoadTask.result == null) {
                    D.severeStackTrace();

                }
                else {
                    task.removeChild(myArmatureFactoryCollectionLoadTask);
                }
            }
        };

	}

	@Override
	protected void doStart() {
        float s = getVectorScale();
        setArmatureFactoryCollection(myArmatureFactoryCollectionLoadTask.result);
        myArmatureFactoryCollectionLoadTask = null;

        // Projector coordinates are written at vector scale 1 and multiplied by s, and X
        // projection is turned off so only Y and Z are mapped.
        Projector2d projector2d = Projector2d.fromYZLine(1061 * s, 1150 * s, 1179 * s, 775 * s);
        projector2d.setIdentityScaleZ(760 * getVectorScale());
        projector2d.setXProjectionEnabled(false);
        projector = projector2d;
        initMap(ROADS, INTERSECTIONS);
        // The identity volume depth is the z2 of the second entry in the inherited streets list.
        identityVolumeZ = streets.get(1).z2;
        
		addStreetLocations();
	}

	@Override
	protected void doDispose() {
        if(myArmatureFactoryCollectionLoadTask != null && myArmatureFactoryCollectionLoadTask.isRunning()) {
            myArmatureFactoryCollectionLoadTask.cancel();
        }
        super.doDispose();
	}
	
	private void addStreetLocations() {
		getVectorScale();
		Street st = (Street)roads.get(1);
		TownLandscape l = (TownLandscape)getLandscape();
		List<StreetLocation> pizza;
		pizza = Arrays.asList(new StreetLocation[]{
			new DoorwayLocation(l.houseLine1.house1.door, "pizza", st),
			new DoorwayLocation(l.houseLine1.house2.door, "house2", st),
			new DoorwayLocation(l.houseLine1.cafeHouse.door, "cafe1", st),
			new DoorwayLocation(l.houseLine1.house4.door, "cafe2", st),
			new DoorwayLocation(l.houseLine1.house5.door, "fineFoods", st),
			new DoorwayLocation(l.houseLine1.house6.door, "shoes", st)
		});

		// The six doorways become points of interest on the first lane of the first street, which
		// must be a CarStreet for this cast.
		CarStreet cs = (CarStreet)streets.get(0);
		cs.lanes[0].pois = pizza;
		
		addCafe();
		
		int n = pizza.size();
		for (int i = 0; i < n; i++) {
			// Each doorway is also registered as a location of its own, after the cafe has been
			// set up.
			addLocation(pizza.get(i));
		}
		
		Avenue a;
		StreetLocation sl;

		// Avenues 0, 1 and 3 each get one big-threat point at 225 metres converted to pixels;
		// avenue 2 gets none.
		a = avenues.get(0);
		a.pois = new ArrayList<StreetLocation>();
		sl = new StreetLocation();
		sl.z = getLandscape().pixelsPerMeter * 225;
		sl.bigThreat = true;
		a.pois.add(sl);

		a = avenues.get(1);
		a.pois = new ArrayList<StreetLocation>();
		sl = new StreetLocation();
		sl.z = getLandscape().pixelsPerMeter * 225;
		sl.bigThreat = true;
		a.pois.add(sl);

		a = avenues.get(3);
		a.pois = new ArrayList<StreetLocation>();
		sl = new StreetLocation();
		sl.z = getLandscape().pixelsPerMeter * 225;
		sl.bigThreat = true;
		a.pois.add(sl);
}	
	
	/**
	 * Creates the cafe inside the room of the first house line's cafe house and registers two
	 * tables: table1 with chair1, table2 with chair2 and chair3. Chair coordinates are written at
	 * vector scale 1 and multiplied by s.
	 */
	private void addCafe() {
		TownLandscape l = (TownLandscape)getLandscape();
		float s = getVectorScale();
		Cafe c;
		Street st = streets.get(1);
		CafeTable t;
		CafeChairLocation cl;
		
		c = new Cafe(this);
		c.setRoom(l.houseLine1.cafeHouse.getCafeRoom());
		setCafe(c);
		
		t = new CafeTable("table1");
		c.addTable(t);
		cl = new CafeChairLocation("chair1", st, 335 * s, 825 * s, 337 * s, 1139 * s, 1);
		cl.cafe = c;
		cl.table = t;	
		c.addChair(cl);
		
		t = new CafeTable("table2");
		c.addTable(t);
		cl = new CafeChairLocation("chair2", st, 360 * s, 825 * s, 358 * s, 1140.5f * s, 2);
		cl.cafe = c;
		// chair2 and chair3 are listed on table2 as well as pointing back to it.
		t.chairs.add(cl);
		cl.table = t;
		c.addChair(cl);
		cl = new CafeChairLocation("chair3", st, 391 * s, 825 * s, 394 * s, 1140.5f * s, 1);
		cl.cafe = c;
		t.chairs.add(cl);
		cl.table = t;
		c.addChair(cl);
	}
}
