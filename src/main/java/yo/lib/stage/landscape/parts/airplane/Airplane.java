/*
 * Moves a landscape actor across the scene along its heading, at a screen speed that shrinks with
 * its distance, and lets a tap send it through one to three full loops. The tap handler picks the
 * loop targets and loop count, then tick eases rotation and flight speed toward those targets,
 * counts each pass of the starting angle and drops back to idle when the count runs out. While
 * added, it listens for taps and for light changes. Outside a loop it disposes itself once it has
 * flown past the far edge.
 */
package yo.lib.stage.landscape.parts.airplane;

import rs.lib.D;
import rs.lib.RsDirection;
import rs.lib.display.TapListener;
import rs.lib.display.TapListener.Handler;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.util.MathUtil;
import rs.lib.util.RandomUtil;

import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeActor;
import yo.lib.stage.model.YoStageModelDelta;

public class Airplane extends LandscapeActor {
	public static final String EVENT_EXIT = "exit";
	private static int ourCounter = 0;
	public static int IDLE = 0;
	public static int LOOP = 1;
	float myStartRotation;
	
	private Handler onTap = new Handler() {

		@Override
		public void handle(RsMotionEvent e) {
			
			// Each plane loops at most once from taps: the flag is never cleared, so later taps do
			// nothing.
			if(myLoopSeen) return;
			
			myLoopSeen = true;
			
			
			// With rotationAcceleration at PI/1800000 per time unit, rotation takes about 1500
			// time units to reach PI/1200 from rest, so the loop starts gently.
			rotationTargetSpeed = (float)(Math.PI/1200);
			rotationAcceleration = (float)(Math.PI/1800/1000);
			targetSpeed = speed * RandomUtil.range2(3.5f, 5);
			myState = LOOP;
			// The start angle is normalized into [0, 2PI) like the angles in tick, so the crossing
			// test there compares like with like; crossing it again marks one finished loop.
			myStartRotation = (float)((getRotation() + Math.PI * 2) % (Math.PI * 2));
			myLoopCount = 1;
			
			// About 5% of taps give three loops, 15% give two and the rest give one.
			float r = (float)Math.random();
			if(r < 0.05)
			{
				myLoopCount = 3;
			}
			else if(r < 0.2)
			{
				myLoopCount = 2;
			}
			
		}
		
	};

	private EventListener onStageModelChange = new EventListener() {	
		public void onEvent (Event event)
		{
			DeltaEvent de = (DeltaEvent)event;
			if(isDisposed()) return;
			
			YoStageModelDelta delta = (YoStageModelDelta)de.delta;
			
			if(delta.all || delta.light)
			{
				updateLight();
			}
		}
	};
	

	
	public Signal onExit = new Signal();
	
	
	protected int myState = IDLE;
	public float speed = 0.05f;
	public float preferredSpeed = 0.05f;
	public float targetSpeed = 0.05f;
	public float acceleration = 0.00020000001f;
	public float manualRotationSpeed = 5;
	
	public float rotationSpeed = 0f;
	public float rotationTargetSpeed = 0f;
	public float rotationAcceleration = (float)(Math.PI/1800/1000);
	
	public float identityDistance = 1000;
	public float identityScale = 0.25f;
	boolean myLoopSeen = false;
	int myLoopCount = 0;
	private TapListener myTapListener = new TapListener();
	
	
	/**
	 * Each plane gets a unique name from the shared counter; distance 1000 equals the default
	 * identityDistance, so tick's scale factor is 1 until distance is changed.
	 */
	public Airplane(Landscape landscape, DisplayObjectContainer dob)
	{
		super(landscape, dob);
		name = "airplane-" + (ourCounter++);
		setMcDirection(1);
		distance = 1000;
		setInteractive(true);
		
	}
	
	@Override
	protected void doDispose()
	{
		// A repeated dispose is logged and ignored, so the base cleanup runs once.
		if(isDisposed())
		{
			D.severe("Airplane.dispose(), already disposed, skipped");
			return;
		}
		
		super.doDispose();
		
	}
	
	@Override
	protected void doAdded()
	{
		super.doAdded();
		
		if(myLandscape != null)
		{
			myLandscape.getStageModel().onChange.add(onStageModelChange);
		}
		
		myTapListener.add(this, onTap);
		
		// Light is applied on adding, so the plane matches the current stage light before any
		// change event arrives.
		updateLight();
	}
	
	@Override
	protected void doRemoved()
	{
		// Undoes both subscriptions made in doAdded before the base removal runs.
		if(myLandscape != null)
		{
			myLandscape.getStageModel().onChange.remove(onStageModelChange);
		}
		
		myTapListener.remove();
		
		super.doRemoved();
		
		
	}
	
	
	
	public void tick(float dt)
	{
		super.tick(dt);
		
		boolean passedStart = false;
		boolean passedTop = false;
		
		if(rotationSpeed != 0)
		{
			// The turning sense flips with the travel direction, so planes heading either way loop
			// in mirrored fashion.
			float d = -rotationSpeed * RsDirection.getSign(getDirection()) * dt;
			float r1 = (float)((getRotation() + Math.PI * 2) % (Math.PI * 2));
			float r2 = (float)(((r1 + d) + Math.PI*2) % (Math.PI * 2));
			// Both angles lie in [0, 2PI), so crossing the start angle or PI is found even when
			// the step wraps past zero; the equality checks catch a step landing exactly on the
			// mark.
			passedStart = MathUtil.isBetweenAngles(r1,r2, myStartRotation, d < 0) || r2 == myStartRotation;
			passedTop = MathUtil.isBetweenAngles(r1,r2, (float)Math.PI, d < 0) || r2 == (float)Math.PI;
			
			// slow down the rotation during the last loop once the top is passed
			if(passedTop && myLoopCount == 1)
			{
				rotationTargetSpeed = (float)(Math.PI/4500);
				rotationAcceleration = (float)(Math.PI/3000/1000);
			}
			
		
			setRotation(r2);
		}
		
		if(myState == LOOP)
		{
			if(rotationSpeed != rotationTargetSpeed)
			{
				// Steps rotationSpeed toward its target without overshoot: rdiff stays positive
				// while the step still falls short, otherwise the speed snaps to the target. For
				// example, from 0 toward PI/1200 with dt 16, one step adds about 0.000028.
				float ra = (rotationSpeed < rotationTargetSpeed ? rotationAcceleration : -rotationAcceleration) * dt;
				float rdiff = (rotationTargetSpeed - (rotationSpeed + ra)) * ra;
				if(rdiff > 0)
				{
					rotationSpeed += ra;
				}
				else
				{
					rotationSpeed = rotationTargetSpeed;
				}
			}

			if(passedStart)
			{
				// Each crossing of the start angle finishes one loop; at zero, rotation stops near
				// the angle where the loop began.
				--myLoopCount;
				if(myLoopCount == 0)
				{
					myState = IDLE;
					rotationSpeed = 0;
					rotationTargetSpeed = rotationSpeed;
				}
				else if(Math.random() < 0.5 && myLoopCount == 1)
				{
					targetSpeed *= 1.2;
				}
			}

		}
		
		
		if(speed != targetSpeed)
		{
			// Uses the same non-overshooting approach as the rotation, applied to flight speed.
			float da = (speed < targetSpeed ? acceleration : -acceleration) * dt;
			float diff = (targetSpeed - (speed + da)) * da;
			if(diff > 0)
			{
				speed += da;
			}
			else
			{
				speed = targetSpeed;
			}
		}
		
		// At distance 2000 with identityDistance 1000, s is 0.5, so the plane moves at half speed
		// on screen.
		float s = identityDistance / distance;
		
		float r = getRotation();
		
		// Direction 2 turns the heading by PI. At rotation 0, direction 1 gives dx = -speed*dt*s
		// (leftward) and direction 2 gives +speed*dt*s.
		if(getDirection() == 2)
		{
			r += Math.PI;
		}
		
		float a = (float)-Math.sin(r);
		float dx = (float)-Math.cos(r) * speed * dt * s;
		float dy = a * speed * dt * s;
		
		
		setX(getX() + dx);
		setY(getY() + dy);
		
		
		
		// Tests only the edge the plane is heading for, and skips exit during a loop, since the
		// loop can carry it back into view.
		if(dx < 0)
		{
			if(getX() + getWidth() < 0)
			{
				if(myState != LOOP)
				{
					exited();
				}
			}
		}
		else 
		{
			if(getX() - getWidth() > myLandscape.getWidth())
			{
				if(myState != LOOP)
				{
					exited();
				}
			}
		}
	}
	
	protected void updateLight()
	{
		if(myLandscape != null)
		{
			// The color transform is looked up for a distance 1000 beyond the plane's own.
			float ld = distance + 1000;
			float[] t = requestColorTransform();
			myLandscape.getStageModel().findColorTransform(t, ld);
			applyColorTransform();
		}
	}
	
	public void up()
	{
		// up and down turn by manualRotationSpeed in opposite senses, mirrored by the direction
		// sign.
		setRotation(getRotation() - manualRotationSpeed * RsDirection.getSign(getDirection()));
	}

	public void down()
	{
		setRotation(getRotation() +	 manualRotationSpeed * RsDirection.getSign(getDirection()));
	}
	
	public void setColor(int color)
	{
		// Tints the child named color inside the plane's display container.
		getContainer().getChildByName("color").setColorLight(color);
		
	}

	public void exited()
	{
		dispose();
	}

	
	
}
