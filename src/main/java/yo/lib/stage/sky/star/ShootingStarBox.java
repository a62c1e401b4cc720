/*
 * Launches shooting stars at random intervals and keeps a list of the stars still in flight. Being
 * visible attaches the tick listener, and playing runs or pauses the timer. Each tick shoots one
 * star and then re-arms the timer with a new delay. Each star registers and unregisters itself
 * through starAdded and starRemoved.
 */
package yo.lib.stage.sky.star;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.color.AlphaColor;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.graph.GradientControlPoint;
import rs.lib.util.RandomUtil;
import rs.lib.util.Timer;

import yo.lib.stage.sky.Sky;
import yo.lib.stage.sky.SkyPartBox;

public class ShootingStarBox extends SkyPartBox {
	
	private ArrayList<ShootingStar> myStars = new ArrayList<ShootingStar>();
	private Timer myTimer;
	private EventListener tick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			shootStar();
			scheduleNextShoot();
		}
	};
	
	public ArrayList<GradientControlPoint> airCoverGradient;
	private AlphaColor myTempAlphaColor = new AlphaColor();

	public ShootingStarBox(Sky sky) {
		super(sky);
		myTimer = new Timer(1000);
	}
	
	@Override
	protected void doContentVisible(boolean value) {
		// Visibility only attaches or detaches the listener; whether the timer runs is set
		// separately by doContentPlay.
		if(value) myTimer.onTick.add(tick);
		else myTimer.onTick.remove(tick);
	}
	
	void starAdded(ShootingStar s) {
		// A star's opacity is one minus the mist alpha at y = myHeight, so mist with alpha 0.3
		// gives a star alpha of 0.7.
		float y = (float)myHeight;
		AlphaColor cloudsColor = getSkyModel().getMistCover().getAlphaColorForY(y, myTempAlphaColor);
		float a = 1 -  cloudsColor.alpha;
		s.setAlpha(a);
		myStars.add(s);
	}
	
	void starRemoved(ShootingStar s) {
		int i = myStars.indexOf(s);
		if(i == -1) {
			D.severe("Star not found");
			return;
		}
		myStars.remove(i);
	}
	
	final void scheduleNextShoot() {
		// The usual gap is 10 to 40 seconds. One tick in a hundred instead schedules a star 0 to
		// 200 ms later, so stars sometimes come in quick pairs.
		long delay = (long)(RandomUtil.range(new Range(10, 40)) * 1000);
		if(Math.random() < 0.01) delay = (long)RandomUtil.range(new Range(0, 200));
		myTimer.setDelay(delay);
		myTimer.start();
	}
	
	public void shootStar() {
		ShootingStar star = new ShootingStar(this);
		star.start();
	}

	@Override
	protected void doContentPlay(boolean value) {
		// The timer is left alone when it is already in the requested state.
		if(myTimer.isRunning() == value) return;
		myTimer.setPlay(value);
	}	

}
