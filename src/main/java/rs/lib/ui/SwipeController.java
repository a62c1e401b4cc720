/*
 * Turns touch motion on a container into paged scrolling of equal cells, with cell pitch taken as
 * cellWidth plus separatorWidth, and in vertical orientation x and y are swapped so x always means
 * the scroll axis. A touch-down records the start points and two snap candidates, moves shift
 * scrollX with exponential resistance past the limits, and release takes a swipe velocity from the
 * inertia helper and starts a 60 Hz timer. Each tick pulls scrollX toward a target by a
 * spring-like acceleration until it reaches it, then sets the selected index and dispatches
 * onFinish. manualSwipeTo drives the same tick loop toward a fixed target.
 */
package rs.lib.ui;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

public class SwipeController {
	private EventListener tickMotionAdapter = new EventListener() {
		@Override
		public void onEvent(Event e) {
			tickMotion();
		}};
	private EventListener onMotionSignal = new SwipeTouchListener(this);
	
	public Signal onDragStart = new Signal();
	public Signal onScrollX = new Signal();
	public Signal onIndexChange = new Signal();
	public Signal onAction = new Signal();
	public Signal onFinish = new Signal();
	
	public boolean touchTransparent = false;
	public boolean cancelOnVerticalDrag = true;
	
	private String myOrientation = "horizontal";
	private boolean myIsHorizontal = true;
	
	private float myScrollX = 0;
	private int myCellCount = -1;
	private float myCellWidth = 0;
	private int myPageCellCount = 0;
	private float myEdgeWidth = 0;
	private float mySeparatorWidth = 0;
	private float mySideGap = 40;
	private float myCurrentEdgeShift = 0;
	private int mySelectedIndex = 0;
	
	private int mySwipeStartIndex = -1;
	private int mySwipeLeftIndex = -1;
	private int mySwipeRightIndex = -1;
	
	private boolean myIsDragged = false;
	private boolean myIsVerticalDragged = false;
	private Point myDragStartContentPoint;
	private Point myDragStartPoint;
	private float myVx = 0;
	private float myAx = 0;
	private float myManualTargetX = Float.NaN;
	private Point myTempPoint = new Point(0, 0);
	
	private long myLastMs;
	
	DisplayObjectContainer myTouchSource;
	
	private boolean myTrackAction = false;
	
	private InertiaScrollHelper myInertiaScrollHelper = new InertiaScrollHelper();
	
	/**
	 * The period is the long value of 1000/60, so 16 ms.
	 */
	private Timer myMotionTimer = new Timer((long) (1000f / 60));
	
	public SwipeController () {
		myMotionTimer.onTick.add(tickMotionAdapter);
	}
	
	public void dispose () {
		myMotionTimer.onTick.remove(tickMotionAdapter);
		myMotionTimer.stop();
		stopTouchListening();
	}
	
	public void startTouchListening (DisplayObjectContainer touchSource) {
		myTouchSource = touchSource;
		myTouchSource.onMotion.add(onMotionSignal);
	}
	
	public void stopTouchListening () {
		if (myTouchSource != null) {
			myTouchSource.onMotion.remove(onMotionSignal);
		}
	}
	
	final void onTouchBegan (RsMotionEvent e) {
		myIsVerticalDragged = false;
		// A touch that lands while the settling motion is running counts as a drag at once and
		// keeps the previous snap candidates.
		myIsDragged = myMotionTimer.isRunning();
		myMotionTimer.stop();
		myDragStartPoint = new Point(myIsHorizontal ? e.getX() : e.getY(), myIsHorizontal ? e.getY() : e.getX());
		myDragStartContentPoint = new Point(myScrollX, 0);
		myInertiaScrollHelper.touchBegin(e.getMotionEvent());
		
		if (!myIsDragged) {
			// The +.99 rounds up any fraction above .01; with pitch 100 and scrollX -250 this
			// gives 3, then with pageCellCount 2 and cellCount 10 the left candidate is min(5, 8)
			// = 5 and the right one max(0, 1) = 1.
			mySwipeStartIndex = (int)Math.floor(-myScrollX / (myCellWidth + mySeparatorWidth) + .99f);
			mySwipeLeftIndex = (int) Math.min(mySwipeStartIndex + myPageCellCount, myCellCount - myPageCellCount);
			mySwipeRightIndex = (int) Math.max(0, mySwipeStartIndex - myPageCellCount);
		}
	}
	
	final void onMove (RsMotionEvent e) {
		boolean cancelDrag = false;
		if (myIsDragged) {
			e.transparent = false;
		}
		if (myDragStartPoint != null) {
			myInertiaScrollHelper.touchDrag(e.getMotionEvent());
			float stageX = myIsHorizontal ? e.getX() : e.getY();
			float stageY = myIsHorizontal ? e.getY() : e.getX();
			float dx = stageX - myDragStartPoint.x;
			float dy = stageY - myDragStartPoint.y;
			
			boolean dragged = Math.abs(dx) > DeviceProfile.dragThreshold;
			boolean verticalDragged = Math.abs(dy) > DeviceProfile.dragThreshold;
			if (verticalDragged) myIsVerticalDragged = true;
			
			// Vertical movement only blocks a drag from starting, and a drag already under way
			// carries on.
			cancelDrag = cancelOnVerticalDrag && myIsVerticalDragged;
			if (!cancelDrag && dragged && !myIsDragged) {
				myIsDragged = true;
				myTouchSource.dragged();
				onDragStart.dispatch(null);
			}
			
			if (myIsDragged) {
				float newX = myDragStartContentPoint.x + dx;
				float a = mySideGap;
				
				// The content may move right only until cell selectedIndex - pageCellCount reaches
				// the leading edge, never past position 0.
				float sideMaxX = -Math.max(0, (mySelectedIndex - myPageCellCount) * (myCellWidth + mySeparatorWidth));
				float minX;
				
				if (newX > sideMaxX) {
					float x = newX - sideMaxX;
					newX = sideMaxX;
					if (mySideGap != 0) {
						// An overshoot x is shown as a(1 - e^(-x/a)), which nears but never
						// reaches a; with a = 40 an overshoot of 40 shows as about 25.3.
						newX += (float) ((1 - Math.exp(-x / a)) * a);
					}
				}
				
				// The lower limit is the larger of the last page position plus edge width and one
				// page beyond the selected index.
				minX = Math.max(-(myCellCount - myPageCellCount) * (myCellWidth + mySeparatorWidth) + myEdgeWidth,
						-(mySelectedIndex + myPageCellCount) * (myCellWidth + mySeparatorWidth) + myCurrentEdgeShift);
				if (newX < minX) {
					a = mySideGap;
					float x = minX - newX;
					newX = minX;
					if (mySideGap != 0) {
						newX -= (float) (a * (1 - Math.exp(-x / a)));
					}
				}
				
				setScrollX(newX);
			}
		}
	}
	
	final void onTouchEnd (RsMotionEvent e) {
		// With no start point, later moves are ignored until the next touch-down.
		myDragStartPoint = null;
		// A touch without a drag is a tap, reported through onAction only while action tracking is
		// on.
		if (!myIsDragged) {
			if (myTrackAction) {
				onAction.dispatch(null);
			}
			return;
		}
		
		myIsDragged = false;
		myIsVerticalDragged = false;
		myLastMs = System.currentTimeMillis();
		
		myVx = myInertiaScrollHelper.findSwipeVx();
		// The minimum fling speed scales with half a page; with pageCellCount 2 and pitch 100 it
		// is 2.5 * 100 / 322, about 0.78 per ms of tick, and speeds at or below 0.1 are left as
		// they are.
		float minVx = 2.5f * (myPageCellCount * (myCellWidth + mySeparatorWidth) / 2) / 322;
		
		if (Math.abs(myVx) < minVx && Math.abs(myVx) > .1) {
			myVx = (myVx > 0 ? 1 : -1) * minVx;  
		}
		myMotionTimer.start();
	}
	
	final void tickMotion () {
		long nowMs = System.currentTimeMillis();
		// onTouchEnd and manualSwipeTo set myLastMs before starting the timer, so the first dt is
		// measured from that moment.
		long dtMs = nowMs - myLastMs;
		myLastMs = nowMs;
		float minX;
		float maxX;
		float curX = myScrollX;
		float manualTarget = myManualTargetX;
		float targetX = myManualTargetX;
		if (Float.isNaN(myManualTargetX)) {
			minX = -mySwipeLeftIndex * (myCellWidth + mySeparatorWidth);
			if (mySwipeLeftIndex == myCellCount - myPageCellCount) {
				minX += myEdgeWidth;
			}
			maxX = -mySwipeRightIndex * (myCellWidth + mySeparatorWidth);
			// Without a manual target the spring pulls toward whichever snap candidate lies
			// nearer.
			if (Float.isNaN(minX) || Math.abs(curX - maxX) < Math.abs(curX - minX)) {
				targetX = maxX;
			}
			else {
				targetX = minX;
			}
		}
		else {
			maxX = Float.NaN;
			minX = Float.NaN;
		}
		
		float a = .00004f;
		// Acceleration grows with distance; 100 px from target adds 0.004 to the velocity for each
		// ms of the tick.
		myAx = (targetX - curX) * a;
		myVx += myAx * dtMs;
		float dx = myVx * dtMs;
		float nextX = curX + dx;
		
		boolean stop = false;
		// without a manual target, stop at the edge in the direction of motion
		if (Float.isNaN(manualTarget)) {
			targetX = (!Float.isNaN(minX) && myVx <= 0) ? minX : Float.NaN;
		}
		if (Float.isNaN(manualTarget) && !Float.isNaN(maxX) && myVx > 0) {
			targetX = maxX;
		}
		// A NaN target makes both comparisons false, so the tick only moves on.
		if (dx >= 0) {
			if (nextX >= targetX) {
				nextX = targetX;
				stop = true; 
			}
		}
		else {
			if (nextX <= targetX) {
				nextX = targetX;
				stop = true;
			}
		}
		
		if (stop) {
			myMotionTimer.stop();
			setScrollX(nextX);
			myAx = 0;
			myVx = 0;
			myManualTargetX = Float.NaN;
			// The final index is rounded as on touch-down and may trigger updateScrollX through
			// setSelectedIndex.
			int idx = (int)Math.floor(-nextX / (myCellWidth + mySeparatorWidth) + .99);
			if (mySelectedIndex != idx) {
				setSelectedIndex(idx);
			}
			onFinish.dispatch(null);
		}
		else { 
			setScrollX(myScrollX + dx);
		}
	}
	
	/**
	 * The velocity starts at zero so the spring alone carries the motion toward X.
	 */
	public void manualSwipeTo (float X) {
		myManualTargetX = X;
		myVx = 0;
		myLastMs = System.currentTimeMillis();
		myMotionTimer.start();
		onDragStart.dispatch(null);
	}
	
	public void manualSwipeToPage (float page) {
		manualSwipeToCell(myPageCellCount * page);
	}
	
	public void manualSwipeToCell (float cell) {
		float offset = 0;
		float currentOffset = myCurrentEdgeShift;
		// Offset is 0 at the first cell, the edge width at the last page, and the current edge
		// shift elsewhere; with cellCount 10 and pageCellCount 3, cell 9 clamps to 7 and X = -7 *
		// pitch + edgeWidth.
		if (cell <= 0) {
			cell = 0;
		}
		else {
			offset = currentOffset;
		}
		if (cell >= myCellCount - myPageCellCount) {
			cell = myCellCount - myPageCellCount;
			offset = myEdgeWidth;
		}
		float X = -(myCellWidth + mySeparatorWidth) * cell + offset;
		manualSwipeTo(X);
	}
	
	/**
	 * Returns -1 for a cell before the visible page, 1 for one after it, and 0 for a visible cell
	 * or for -1, which is only logged.
	 */
	public float getCellInViewRelation (float cell) {
		if (cell == -1) {
			D.severeStackTrace("isCellInsideView(), cellIndex is -1");
		}
		else {
			int index = (int) Math.floor((-myScrollX + myCurrentEdgeShift) / (myCellWidth + mySeparatorWidth) + .99);
			
			if (cell < index) return -1;
			if (cell > index + myPageCellCount - 1) return 1;
		}
		return 0;
	}
	
	public float getScrollX () {
		return myScrollX;
	}
	
	public void setScrollX(float X) {
		// Listeners hear only real changes.
		if (myScrollX != X) {
			myScrollX = X;
			onScrollX.dispatch(new Event("scrollX", X));
		}
	}

	public void setCellCount(int cellCount) {
		if (myCellCount != cellCount) {
			myCellCount = cellCount;
		}
	}
	
	public void setCellWidth(float cellWidth) {
		if (myCellWidth != cellWidth) {
			myCellWidth = cellWidth;
		}
	}
	
	public float getCellWidth () {
		return myCellWidth;
	}

	public void setPageCellCount(int pageCellCount) {
		if (myPageCellCount != pageCellCount) {
			myPageCellCount = pageCellCount;
		}
	}
	
	public float getPageCellCount () {
		return myPageCellCount;
	}
	
	public void setEdgeWidth(float edgeWidth) {
		if (myEdgeWidth != edgeWidth) {
			myEdgeWidth = edgeWidth;
		}
	}
	
	public void setSeparatorWidth(float separatorWidth) {
		if (mySeparatorWidth != separatorWidth) {
			mySeparatorWidth = separatorWidth;
		}
	}
	
	public void setSideGap(float sideGap) {
		if (mySideGap != sideGap) {
			mySideGap = sideGap;
		}
	}
	
	public void setSelectedIndex (int selIndex) {
		if (mySelectedIndex != selIndex) {
			mySelectedIndex = selIndex;
			// Without a cell width no position can be computed, so scrollX is left until later.
			if (myCellWidth != 0) {
				updateScrollX();
			}
			onIndexChange.dispatch(new Event("indexChange", selIndex));
		}
	}
	
	public int getSelectedIndex () {
		return mySelectedIndex;
	}
	
	public void updateScrollX () {
		int selIndex = mySelectedIndex;
		// Between the ends myCurrentEdgeShift keeps its previous value.
		if (selIndex <= 0) {
			selIndex = 0;
			myCurrentEdgeShift = 0;
		}
		else
		if (selIndex >= myCellCount - myPageCellCount) {
			selIndex = myCellCount - myPageCellCount;
			myCurrentEdgeShift = myEdgeWidth;
		}

		setScrollX( -Math.max(0, selIndex * (myCellWidth + mySeparatorWidth)) + myCurrentEdgeShift );
	}

	public void setOrientation(String orientation) {
		if (!RsUtil.equal(myOrientation, orientation)) {
			myOrientation = orientation;
			// Any orientation other than "vertical", null included, counts as horizontal.
			myIsHorizontal = !RsUtil.equal(myOrientation, "vertical");
			myInertiaScrollHelper.setOrientation(orientation);
		}
	}
	
	public void setTrackAction (boolean flag) {
		myTrackAction = flag;
	}
	
	public float getVx () {
		return myVx;
	}
}
