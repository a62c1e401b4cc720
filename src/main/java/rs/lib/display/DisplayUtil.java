/*
 * Static helpers for a display tree: path lookup of named children, size estimates, coordinate
 * conversion, shallow cloning and uniform size access across widget types. Sizing runs findSize →
 * _findSiz → hackGetWidth/hackGetHeight, so any type those getters do not know counts as zero. The
 * point and rectangle conversions all read the node's 2×3 world transform, and the rectangle and
 * distance helpers are built on the point ones. Two static scratch points are shared by
 * rectLocalToGlobal and distanceLocalToGlobal and hold state between calls.
 */
package rs.lib.display;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.font.TextField;
import rs.lib.pixi.BitmapText;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MovieClip;
import rs.lib.pixi.Point;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;

public class DisplayUtil  {

	/**
	 * Find objects in tree.
	 * @param dob
	 * @param path
	 * @return
	 */
	public static DisplayObject findDisplayObject(DisplayObject dob, String path) {
		DisplayObject child = null;
		// Resolves one segment per call: for "a/b/c" it looks up child "a" and recurses with
		// "b/c". A missing segment gives null, and since null is not a container the recursion
		// also returns null. A dob that is not a container gives null too.
		int slashInd = path.indexOf("/");
		String subPath = null;
		if(slashInd!=-1) {
			subPath = path.substring(slashInd + 1);
			path = path.substring(0, slashInd);
		}
		
		if(dob instanceof DisplayObjectContainer) {
			child = ((DisplayObjectContainer)dob).getChildByName(path);
			if(subPath!=null) {
				child = findDisplayObject(child, subPath);
			}
		}
		
		return child;
	} 
	
	/**
	 * Find images in tree.
	 * @param dob
	 * @param path
	 * @return image or null
	 */
	public static Sprite findImage(DisplayObject dob, String path) {
		// A node found at the path that is not a Sprite gives null, the same as a missing node.
		DisplayObject child = findDisplayObject(dob, path);
		if(child instanceof Sprite) return (Sprite)child;
		return null;
	}

	/**
	 * {@code dob} is a node in display tree. Method checks if {@code ancestor} is actually one of
	 * nodes that it is found in display tree parental hierarchy.
	 * @param ancestor 
	 * @param dob
	 * @return true if ancestor is found in parental hierarchy of dob.
	 */
	public static boolean isPartOf(DisplayObject ancestor, DisplayObject dob) {
		// dob itself counts as part of ancestor. A null ancestor never matches, because the loop
		// ends before it would compare null.
		while(dob != null) {
			if(dob == ancestor) return true;
			dob = dob.parent;
		}
		return false;
	}
	
	/**
	 * Find size of a dob. {@link DisplayObject#getWidth()} or DisplayObject#getHeight() doesn't work on some types of DisplayObjects. 
	 * Find size and set it into point.x and point.y. Point is reused.
	 * @param dob
	 */
	public static void findSize(DisplayObject dob, Point point) {
		// The point is reset first because _findSiz only ever grows it with max.
		point.x = 0;
		point.y = 0;
		_findSiz(dob, point);
	}
	
	/**
	 * Takes the largest single width and the largest single height in the subtree and ignores
	 * child positions. So two 50-wide children side by side still give 50. The root is measured
	 * even when hidden, but hidden children are skipped along with their whole subtrees.
	 */
	private static void _findSiz(DisplayObject dob, Point point) {
		point.x = Math.max(point.x, hackGetWidth(dob));
		point.y = Math.max(point.y, hackGetHeight(dob));
		if(dob instanceof DisplayObjectContainer) {
			DisplayObjectContainer container = (DisplayObjectContainer)dob;
			int n = container.children.size();
			for(int i = 0; i < n; i++) {
				DisplayObject child = container.children.get(i);
				if(!child.isVisible()) continue;
				_findSiz(child, point);
			}
		}
	}
	
	public static Rectangle createFingerHitArea(DisplayObject dob) {
		Point point = new Point();
		findSize(dob, point);
		// The area is at least 30 density-scaled units on each side and is centred on the middle
		// of the content. Example: content 10×60 at density 2 gives padding 60, so the result is
		// the rectangle (-25, 0, 60, 60).
		float hitPadding = DeviceProfile.density * 30;
		float hitWidth = Math.max(point.x, hitPadding);
		float hitHeight = Math.max(point.y, hitPadding);
		return new Rectangle(point.x / 2 - hitWidth / 2, point.y / 2 - hitHeight / 2, hitWidth, hitHeight);
	}
	
	/**
	 * Alters container's child list so that it gets or removes child dob as needed
	 * @param container
	 * @param dob
	 * @param add
	 */
	public static void nest(DisplayObjectContainer container, DisplayObject dob, boolean add) {
		nest(container, dob, add, -1);
	}
	
	/**
	 * Alters container's child
	 * @param container
	 * @param dob
	 * @param add
	 * @param index - target index for child (if not -1 and adding to container)
	 */
	public static void nest(DisplayObjectContainer container, DisplayObject dob, boolean add, int index) {
		if(dob == null) return;
		
		if(container == null) {
			D.severe("UiUtil.nest(), parent instanceof null");
			return;
		}
		
		// Only dob.parent is tested, not which container it is. Adding a dob that already has any
		// parent does nothing, and so does removing one with no parent.
		boolean isParent = dob.parent != null;
		if(add == isParent) return;
		
		if(add) {
			// -1 appends at the end; any other index goes straight to addChildAt.
			if(index == -1) {
				container.addChild(dob);
			} else {
				container.addChildAt(dob, index);
			}
		} else {
			container.removeChild(dob);
		}
	}
	
	public static Point localToGlobal(DisplayObject dob, Point point) {
		return localToGlobal(dob, point,null);
	}
	
	public static Point localToGlobal(DisplayObject dob, Point p, Point rezult)  {
		if(rezult==null) 
			rezult=new Point(0,0);
		
		// The world transform is read row-major as [a, b, tx, c, d, ty], with x' = a·x + b·y + tx
		// and y' = c·x + d·y + ty. Example: scale 2 and offset (10, 6) map (3, 4) to (16, 14).
		// Both inputs are read before anything is written, so p and rezult may be the same object.
		float[] lastMatrix = dob.getWorldTransform();
		
		float xx=lastMatrix[0];
		float xy=lastMatrix[3];
		float yx=lastMatrix[1];
		float yy=lastMatrix[4];
		
		float tx=lastMatrix[2];
		float ty=lastMatrix[5];
		
		float px=p.x;
		float py=p.y;
		rezult.x=px*xx + py*yx + tx;
		rezult.y=ty + (py*yy + px*xy);
		
		return rezult;
	}
	
	public static Point globalToLocal(DisplayObject dob, Point point)	{
		return globalToLocal(dob, point, null);
	}

	public static Point globalToLocal(DisplayObject dob, Point p, Point result)	{

		if(result == null) {
			result = new Point(0,0);
		}
		
		float[] lastMatrix = dob.getWorldTransform();
		
		float xx=lastMatrix[0];
		float xy=lastMatrix[3];
		float yx=lastMatrix[1];
		float yy=lastMatrix[4];
		
		float tx=lastMatrix[2];
		float ty=lastMatrix[5];
		
		// Inverts the same transform by elimination: y is found first by subtracting c/a times the
		// x row, then x is back-substituted. With scale 2 and offset (10, 6), (16, 14) gives y =
		// (14 - 6) / 2 = 4 and x = (16 - 10) / 2 = 3. a and d - c·b/a are divisors, so the method
		// needs a non-zero a. p may equal result because p.x is not yet written when x is
		// computed.
		result.y = (p.y - xy/xx*p.x + xy/xx*tx - ty) / (yy - xy*yx/xx);
		result.x = (p.x - result.y*yx - tx)/xx;

		return result;
	}
	
	public static Rectangle rectLocalToGlobal(DisplayObject dob, Rectangle r) {
		return rectLocalToGlobal(dob, r, null);
	}
	
	public static Rectangle rectLocalToGlobal(DisplayObject dob, Rectangle r, Rectangle result)	 {
		// Only the two corners are mapped, and the scratch points serve as both input and output.
		// Width and height are just the differences between the mapped corners, so a flipped
		// transform gives negative sizes.
		DisplayUtil.ourTempPoint1.x = r.x;
		DisplayUtil.ourTempPoint1.y = r.y;
		DisplayUtil.ourTempPoint2.x = r.x + r.width;
		DisplayUtil.ourTempPoint2.y = r.y + r.height;
		final Point topLeftLoc = DisplayUtil.ourTempPoint1;
		final Point bottomRightLoc = DisplayUtil.ourTempPoint2;
		Point topLeft = DisplayUtil.localToGlobal(dob, topLeftLoc, topLeftLoc);
		Point bottomRight = DisplayUtil.localToGlobal(dob, bottomRightLoc, bottomRightLoc);
		
		if(result == null) {
			result = new Rectangle(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
		} else {
			result.x = topLeft.x;
			result.y = topLeft.y;
			result.width = bottomRight.x - topLeft.x;
			result.height = bottomRight.y - topLeft.y;
		}
		
		return result;
	}
	
	public static Rectangle rectGlobalToLocal(DisplayObject dob, Rectangle r) {
		return rectGlobalToLocal(dob, r, null);
	}
	
	public static Rectangle rectGlobalToLocal(DisplayObject dob, Rectangle r, Rectangle result) {
		// Unlike the local-to-global version, this allocates its own corner points and leaves the
		// shared scratch points untouched.
		Point topLeft = new Point(r.x, r.y);
		Point bottomRight = new Point(r.x + r.width, r.y + r.height);
		topLeft = globalToLocal(dob, topLeft, topLeft);
		bottomRight = globalToLocal(dob, bottomRight, bottomRight);
		
		if(result == null) {
			result = new Rectangle(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
		} else {
			result.x = topLeft.x;
			result.y = topLeft.y;
			result.width = bottomRight.x - topLeft.x;
			result.height = bottomRight.y - topLeft.y;
		}
		
		return result;
	}
	

	/** 临时点，重复使用以避免分配。 */
	private static Point ourTempPoint1 = new Point();
	/** 临时点，重复使用以避免分配。 */
	private static Point ourTempPoint2 = new Point();

	/**
	 * 沿X坐标轴计算局部空间(local space)内两点之间的距离。结果作为全球化(global)距离返回。
	 * @param dob
	 * @param distance
	 * @return approximate global distance
	 */
	public static float distanceLocalToGlobal(DisplayObject dob, float distance) {
		// The scratch points are inputs only here, because the two-argument localToGlobal returns
		// new points. Translation cancels in the subtraction and only x is compared. So with a
		// total a of 2, a distance of 5 gives 10.
		DisplayUtil.ourTempPoint1.x = 0;
		DisplayUtil.ourTempPoint1.y = 0;
		DisplayUtil.ourTempPoint2.x = distance;
		DisplayUtil.ourTempPoint2.y = 0;
		Point p1 = DisplayUtil.localToGlobal(dob, DisplayUtil.ourTempPoint1);
		Point p2 = DisplayUtil.localToGlobal(dob, DisplayUtil.ourTempPoint2);
		
		return p2.x - p1.x;
	}
	
	/**
	 * Find composite scale of all parents up to target node.
	 * @param dob
	 * @param targetParent
	 * @return
	 */
	public static float findCompositeScale(DisplayObject dob, DisplayObject targetParent) {
		// Multiplies getScaleX of dob and of each ancestor, stopping before targetParent, whose
		// own scale is left out. Example: dob 2 and parent 0.5, with the grandparent as target,
		// give 1. If targetParent is not an ancestor, the walk runs on to the root. The 1000-step
		// cap throws on a deeper or looping chain.
		float scale = 1;
		
		int it = 0;
		int maxIt = 1000;
		while(it++ < maxIt) {
			if(dob == targetParent || dob == null) return scale;
			scale *= dob.getScaleX();
			dob = dob.parent;
		}
		
		throw new RuntimeException("infinite loop");
	}

    // Simple recursive clone for the DisplayObject tree.
    public static DisplayObject clone(DisplayObject dobj)
    {
        // Copies only name, position and pivot; every other property keeps its constructor
        // default. Types are tested in the order MovieClip, Sprite, container, and the first match
        // wins. So only containers that match neither of the first two have their children cloned.
        DisplayObject copy = null;
        if (dobj instanceof MovieClip) {
            MovieClip original = (MovieClip)dobj;
            MovieClip preliminary = new MovieClip(original.getTextures());

            preliminary.name = original.name;
            preliminary.setX(original.getX());
            preliminary.setY(original.getY());
            preliminary.setPivotX(original.getPivotX());
            preliminary.setPivotY(original.getPivotY());
            copy = preliminary;
        }
        else if (dobj instanceof Sprite) {
            Sprite original = (Sprite)dobj;
            Sprite preliminary = new Sprite(original.getTexture());

            preliminary.name = original.name;
            preliminary.setX(original.getX());
            preliminary.setY(original.getY());
            preliminary.setPivotX(original.getPivotX());
            preliminary.setPivotY(original.getPivotY());
            copy = preliminary;
        }
        else if (dobj instanceof DisplayObjectContainer) {
            DisplayObjectContainer original = (DisplayObjectContainer)dobj;
            // An unsupported child type clones to null, and that null is then passed to addChild.
            DisplayObjectContainer preliminary = new DisplayObjectContainer();
            
            preliminary.name = original.name;
            preliminary.setX(original.getX());
            preliminary.setY(original.getY());
            preliminary.setPivotX(original.getPivotX());
            preliminary.setPivotY(original.getPivotY());

            for (DisplayObject child : original.children) {
                preliminary.addChild(DisplayUtil.clone(child));
            }
            copy = preliminary; 
        }
        else
            D.severe("DisplayUtil.clone() unexpected dob type");
        
        return copy;
    }
    
    // bypass differences between Sprite and BitmapText and Control
	public static void hackSetRect(DisplayObject dob, int x, int y, int w, int h) {
		// Position is set before size. For a type that hackSetSize does not handle, only the
		// position changes.
		dob.setX(x);
		dob.setY(y);
		hackSetSize(dob, w, h);
	}
	
	public static void hackSetSize(DisplayObject dob, float w, float h) {
		// RsControl is tested first, so it wins over Sprite. In the last branch SizeableImage and
		// RsBox are tested independently, so an object that is both gets both calls.
		if(dob instanceof RsControl) ((RsControl)dob).setSize(w, h);
		else if(dob instanceof Sprite) ((Sprite)dob).setSize(w, h);
		else {
			if (dob instanceof SizeableImage) {
				((SizeableImage)dob).setSize(w, h);
			}
			if (dob instanceof RsBox) {
				((RsBox)dob).setSize(w, h);
			}
		}
	}
	
	public static void hackSetWidth(DisplayObject dob, float w) {
		// Same dispatch as hackSetSize, with BitmapText and TextField tested ahead of Sprite.
		// Types not listed are left unchanged.
		if(dob instanceof RsControl) ((RsControl)dob).setWidth(w);
		else if(dob instanceof BitmapText) ((BitmapText)dob).setWidth(w);
		else if(dob instanceof TextField) ((TextField)dob).setWidth(w);
		else if(dob instanceof Sprite) ((Sprite)dob).setWidth(w);
		else {
			if (dob instanceof SizeableImage) {
				((SizeableImage)dob).setWidth(w);
			}
			if (dob instanceof RsBox) {
				((RsBox)dob).setWidth(w);
			}
		}
	}

	public static float hackGetWidth(DisplayObject dob) {
		// Unknown types report 0, so they add nothing to findSize.
		if(dob instanceof RsControl) return ((RsControl)dob).getWidth();
		if(dob instanceof BitmapText) return ((BitmapText)dob).getWidth();
		if(dob instanceof TextField) return ((TextField)dob).getWidth();
		if(dob instanceof Sprite) return ((Sprite)dob).getWidth();
		if (dob instanceof SizeableImage) {
			return ((SizeableImage)dob).getWidth();
		}
		return 0;
	}
	
	public static void hackSetHeight(DisplayObject dob, float h) {
		if(dob instanceof RsControl) ((RsControl)dob).setHeight(h);
		else if(dob instanceof BitmapText) ((BitmapText)dob).setHeight(h);
		else if(dob instanceof TextField) ((TextField)dob).setHeight(h);
		else if(dob instanceof Sprite) ((Sprite)dob).setHeight(h);
		else {
			if (dob instanceof SizeableImage) {
				((SizeableImage)dob).setHeight(h);
			}
			if (dob instanceof RsBox) {
				((RsBox)dob).setHeight(h);
			}
		}
	}

	public static float hackGetHeight(DisplayObject dob) {
		if(dob instanceof RsControl) return ((RsControl)dob).getHeight();
		if(dob instanceof BitmapText) return ((BitmapText)dob).getHeight();
		if(dob instanceof TextField) return ((TextField)dob).getHeight();
		if(dob instanceof Sprite) return ((Sprite)dob).getHeight();
		if (dob instanceof SizeableImage) {
			return ((SizeableImage)dob).getHeight();
		}
		return 0;
	}
	
	public static void hackValidate(DisplayObject dob) {
		// Nodes that are not RsControl are ignored, so callers can pass any node.
		if(dob instanceof RsControl) ((RsControl)dob).validate();
	}
	
	public static void hackInvalidate(DisplayObject dob) {
		if(dob instanceof RsControl) ((RsControl)dob).invalidate();
	}
	
}
