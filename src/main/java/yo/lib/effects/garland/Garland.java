package yo.lib.effects.garland;

import java.util.ArrayList;

import rs.lib.color.CtvUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.time.Ticker;

import yo.lib.stage.model.NewYearMonitor;

/**
 * A garland of lamps over a display object: its children whose names begin with "lamp". It shows
 * while the new year monitor shows garlands. Each lamp is on for a part of every period and off
 * for offPhase of it, each a frameFraction of the period behind the one before; lit lamps glow in
 * the dark. Style 1 has coloured lamps, style 2 warm white ones.
 */
public class Garland {
	private static final int[] STYLE_1_COLORS = {0xff3030, 0x30ff30, 0x4060ff, 0xffe030};
	private static final int[] STYLE_2_COLORS = {0xfff0c0};
	/**
	 * How much light an unlit lamp gives back, or a lit one by day.
	 */
	private static final float DIM = 0.4f;

	public float lampScale = 1;
	/**
	 * ms
	 */
	public int period = 2000;
	public float offPhase = 0.5f;
	public float frameFraction = 0.25f;

	private DisplayObjectContainer myDob;
	private Ticker myTicker;
	private NewYearMonitor myNewYearMonitor;
	private ArrayList<DisplayObject> myLamps = new ArrayList<DisplayObject>();
	/**
	 * The lamps' own scales (a sprite's size is its scale), which lampScale multiplies.
	 */
	private ArrayList<Float> myLampScales = new ArrayList<Float>();
	private int[] myColors = STYLE_1_COLORS;
	private boolean myIsPlay = false;
	private boolean myIsDark = false;
	private float[] myLampCtv = CtvUtil.createVector();
	private float[] myTempCtv = CtvUtil.createVector();
	private float myTime = 0;

	private EventListener onTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			myTime += myTicker.lastDeltaMs;
			updateLamps();
		}
	};

	private EventListener onVisibleChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			update();
		}
	};

	public Garland(DisplayObjectContainer dob, Ticker ticker) {
		myDob = dob;
		myTicker = ticker;
		int n = dob.children.size();
		for (int i = 0; i < n; i++) {
			DisplayObject child = dob.getChildAt(i);
			// Only direct children whose names begin with "lamp", in child order; that order sets
			// each lamp's phase and colour.
			if (child.name != null && child.name.startsWith("lamp")) {
				myLamps.add(child);
				// Scales are read once; lampScale always multiplies these, never the current
				// scale, so updates do not compound.
				myLampScales.add(child.getScaleX());
			}
		}
	}

	public void dispose() {
		myTicker.onTick.remove(onTick);
		if (myNewYearMonitor != null) myNewYearMonitor.onGarlandsVisibleChange.remove(onVisibleChange);
	}

	public void setNewYearMonitor(NewYearMonitor monitor) {
		myNewYearMonitor = monitor;
		monitor.onGarlandsVisibleChange.add(onVisibleChange);
		update();
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
		update();
	}

	public void setStyle(int value) {
		myColors = value == 2 ? STYLE_2_COLORS : STYLE_1_COLORS;
		updateLamps();
	}

	/**
	 * ctv: the colour transform of a light at the garland's distance.
	 */
	public void updateLight(float[] ctv, boolean isDark) {
		CtvUtil.copy(ctv, myLampCtv);
		myIsDark = isDark;
		updateLamps();
	}

	private void update() {
		boolean visible = myNewYearMonitor != null && myNewYearMonitor.getShowGarlands();
		myDob.setVisible(visible);
		// Removed first so the listener is never added twice.
		myTicker.onTick.remove(onTick);
		if (visible && myIsPlay) myTicker.onTick.add(onTick);
		updateLamps();
	}

	private void updateLamps() {
		int n = myLamps.size();
		for (int i = 0; i < n; i++) {
			DisplayObject lamp = myLamps.get(i);
			float scale = myLampScales.get(i) * lampScale;
			lamp.setScaleX(scale);
			lamp.setScaleY(scale);
			// E.g. time 500 ms of period 2000, lamp 2 at 0.25: phase 0.75, lit with offPhase 0.5.
			float phase = (myTime / period + i * frameFraction) % 1;
			// By day no lamp is lit, so all show at DIM.
			boolean lit = myIsDark && phase >= offPhase;
			// Colours repeat along the garland; style 2's single colour serves every lamp.
			int color = myColors[i % myColors.length];
			// Starts from the light's transform each time, so a lamp's colour is never applied
			// twice.
			CtvUtil.copy(myLampCtv, myTempCtv);
			float k = lit ? 1 : DIM;
			// E.g. 0xff3030 lit keeps red and cuts green and blue to 48/255 of the light.
			myTempCtv[0] *= k * ((color >> 16) & 0xff) / 255f;
			myTempCtv[1] *= k * ((color >> 8) & 0xff) / 255f;
			myTempCtv[2] *= k * (color & 0xff) / 255f;
			lamp.setColorTransform(myTempCtv);
		}
	}
}
