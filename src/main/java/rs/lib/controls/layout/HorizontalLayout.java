/*
 * Arranges display objects in a single row from left to right, separated by padding and gap. It
 * then sets each item's y from the vertical alignment and shifts the whole row when it is narrower
 * than the view port, returning content and view-port sizes in a LayoutBoundsResult. With virtual
 * layout on, null entries in the item list stand for items that are not present. Each null entry
 * advances x by the width recorded for its index in _widthCache, or by the typical item width when
 * no width is recorded. measureViewPort reads the same per-index cache to size a view port from an
 * item count alone, and most setters dispatch onChange when a value actually changes.
 */
package rs.lib.controls.layout;

import android.util.SparseArray;

import java.util.ArrayList;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;

public class HorizontalLayout implements IVariableVirtualLayout {

    /**
     * The vertical constants (1–4) and horizontal constants (5–7) share one int range. In layout's
     * vertical switch, any value other than BOTTOM, MIDDLE or JUSTIFY is handled as TOP.
     */
    public static final int VERTICAL_ALIGN_TOP = 1;
    public static final int VERTICAL_ALIGN_MIDDLE = 2;
    public static final int VERTICAL_ALIGN_BOTTOM = 3;
    public static final int VERTICAL_ALIGN_JUSTIFY = 4;
    public static final int HORIZONTAL_ALIGN_LEFT = 5;
    public static final int HORIZONTAL_ALIGN_CENTER = 6;
    public static final int HORIZONTAL_ALIGN_RIGHT = 7;

    //widthCache
    SparseArray<Float> _widthCache = new SparseArray<Float>();

    /**
     * Added after every item, real or placeholder; the trailing gap after the last item is
     * subtracted again when contentWidth is computed.
     */
    float _gap;
    float _paddingTop;
    float _paddingRight;
    float _paddingBottom;
    float _paddingLeft;

    int _verticalAlign;
    int _horizontalAlign;

    boolean _useVirtualLayout;
    boolean _hasVariableItemDimensions;

    /**
     * -1 by default. layout forces real items to this width only when variable dimensions are off
     * and the value is zero or more, but placeholders and measureViewPort add it as is.
     */
    float _typicalItemWidth;
    float _typicalItemHeight;

    /**
     * Only stored and returned; neither layout nor measureViewPort here reads it.
     */
    int _scrollPositionHorizontalAlign;

    /**
     * Scratch list reused across calls. During a virtual layout it collects only the non-null
     * items, so the alignment passes never touch placeholders. It is cleared at the start and the
     * end of each layout call.
     */
    private ArrayList<DisplayObject> myHelperVector;

    public Signal onChange;

    public HorizontalLayout() {
        onChange = new Signal();

        myHelperVector = new ArrayList<DisplayObject>();

        _gap = 0;
        _paddingTop = 0;
        _paddingRight = 0;
        _paddingBottom = 0;
        _paddingLeft = 0;

        _verticalAlign = VERTICAL_ALIGN_TOP;
        _horizontalAlign = HORIZONTAL_ALIGN_LEFT;

        _useVirtualLayout = true;
        _hasVariableItemDimensions = false;

        _typicalItemWidth = -1;
        _typicalItemHeight = -1;

        _scrollPositionHorizontalAlign = HORIZONTAL_ALIGN_CENTER;
    }

    public float getGap () {
        return _gap;
    }

    public void setGap (float value) {
        if (_gap != value) {
            _gap = value;
            onChange.dispatch(null);
        }
    }

    public float getPaddingTop () {
        return _paddingTop;
    }

    public void setPaddingTop (float value) {
        if (_paddingTop != value) {
            _paddingTop = value;
            onChange.dispatch(null);
        }
    }

    public float getPaddingRight () {
        return _paddingRight;
    }

    public void setPaddingRight (float value) {
        if (_paddingRight != value) {
            _paddingRight = value;
            onChange.dispatch(null);
        }
    }

    public float getPaddingBottom () {
        return _paddingBottom;
    }

    public void setPaddingBottom (float value) {
        if (_paddingBottom != value) {
            _paddingBottom = value;
            onChange.dispatch(null);
        }
    }

    public float getPaddingLeft () {
        return _paddingLeft;
    }

    /**
     * Goes through the four individual setters, so onChange can fire up to four times, once for
     * each side whose value changed.
     */
    public void setPadding (float value) {
        setPaddingLeft(value);
        setPaddingRight(value);
        setPaddingTop(value);
        setPaddingBottom(value);
    }

    public void setPaddingLeft (float value) {
        if (_paddingLeft != value) {
            _paddingLeft = value;
            onChange.dispatch(null);
        }
    }

    public int getVerticalAlign () {
        return _verticalAlign;
    }

    public void setVerticalAlign (int align) {
        if (_verticalAlign != align) {
            _verticalAlign = align;
            onChange.dispatch(null);
        }
    }

    public int getHorizontalAlign () {
        return _horizontalAlign;
    }

    public void setHorizontalAlign (int align) {
        if (_horizontalAlign != align) {
            _horizontalAlign = align;
            onChange.dispatch(null);
        }
    }

    @Override
    public boolean isUseVirtualLayout () {
        return _useVirtualLayout;
    }

    public void setUseVirtualLayout (boolean useVirtualLayout) {
        if (_useVirtualLayout != useVirtualLayout) {
            _useVirtualLayout = useVirtualLayout;
            onChange.dispatch(null);
        }
    }

    @Override
    public boolean hasVariableItemDimensions () {
        return _hasVariableItemDimensions;
    }

    public void setHasVariableItemDimensions (boolean hasVariableItemDimensions) {
        if (_hasVariableItemDimensions != hasVariableItemDimensions) {
            _hasVariableItemDimensions = hasVariableItemDimensions;
            onChange.dispatch(null);
        }
    }

    @Override
    public float getTypicalItemWidth () {
        return _typicalItemWidth;
    }

    /**
     * Does not dispatch onChange; the new width is used on the next layout or measureViewPort
     * call.
     */
    public void setTypicalItemWidth (float width) {
        if (_typicalItemWidth != width) {
            _typicalItemWidth = width;
        }
    }

    @Override
    public float getTypicalItemHeight () {
        return _typicalItemHeight;
    }

    public void setTypicalItemHeight (float height) {
        if (_typicalItemHeight != height) {
            _typicalItemHeight = height;
        }
    }

    public int getScrollPositionHorizontalAlign () {
        return _scrollPositionHorizontalAlign;
    }

    /**
     * Stored with no change check and no onChange dispatch.
     */
    public void setScrollPositionHorizontalAlign (int align) {
        _scrollPositionHorizontalAlign = align;
    }

    /**
     * Lays out with no bounds: origin 0,0, no minimum or maximum size, and the view port sized
     * from the content.
     */
    public LayoutBoundsResult layout (ArrayList<DisplayObject> items) {
        return layout(items, null, null);
    }

    /**
     * Runs three passes. The first sets x positions, records or forces widths and sums the total
     * width. The second sets y from the vertical alignment inside the view-port height. The third
     * shifts x for horizontal alignment when the content is narrower than the view port. A
     * passed-in result object is overwritten; otherwise a new one is created.
     */
    @Override
    public LayoutBoundsResult layout (ArrayList<DisplayObject> items, ViewPortBounds viewPortBounds, LayoutBoundsResult result) {
        // Without bounds the origin is 0,0, the minimums are 0 and the maximums infinite, and the
        // explicit sizes are NaN so the view port is sized from the content.
        float x = viewPortBounds != null ? viewPortBounds.x : 0;
        float y = viewPortBounds != null ? viewPortBounds.y : 0;
        float minWidth = viewPortBounds != null ? viewPortBounds.minWidth : 0;
        float minHeight = viewPortBounds != null ? viewPortBounds.minHeight : 0;
        float maxWidth = viewPortBounds != null ? viewPortBounds.maxWidth : Float.POSITIVE_INFINITY;
        float maxHeight = viewPortBounds != null ? viewPortBounds.maxHeight : Float.POSITIVE_INFINITY;
        float explicitWidth = viewPortBounds != null ? viewPortBounds.explicitWidth : Float.NaN;
        float explicitHeight = viewPortBounds != null ? viewPortBounds.explicitHeight : Float.NaN;

        DisplayObject item;
        int itemCount;
        int i = 0;

        myHelperVector.clear();

        // when virtualizing, the typical item height is the minimum height
        float maxItemHeight = _useVirtualLayout ? _typicalItemHeight : 0;

        // indices are:
        //  0 - x
        //  1 - y
        //  2 - width
        //  3 - height
        float current[] = new float[4];

        // first, place the items horizontally and find the total width,
        // using the cached or typical width for virtualized (null) items
        current[0] = x + _paddingLeft;
        itemCount = items.size();
        for (i=0; i<itemCount; i++) {
            item = items.get(i);

            // the null items are placeholders for virtualized items; they
            // still take up their cached or typical width.
            if (_useVirtualLayout && item==null) {
                // The NaN default of SparseArray.get separates "no cached width" from a stored
                // one. Example with gap 4 and typical width 50, where index 2 has a cached 80: a
                // placeholder at index 1 advances x by 54 and one at index 2 by 84.
                if (_hasVariableItemDimensions && !Float.isNaN(_widthCache.get(i, Float.NaN))) {
                    current[0] += _widthCache.get(i)+_gap;
                } else {
                    current[0] += _typicalItemWidth+_gap;
                }
                continue;
            }

            // when virtualize position items.x top left
            item.setX((float)(Math.floor(current[0])));

            // With variable dimensions, the width is cached once per index and later size changes
            // of the item are not seen until the cache is reset. With fixed dimensions, the width
            // is forced before it is read below, so the advance uses the typical width.
            if (_useVirtualLayout) {
                if (_hasVariableItemDimensions) {
                    if (Float.isNaN(_widthCache.get(i, Float.NaN))) {
                        _widthCache.put(i,DisplayUtil.hackGetWidth(item));
                        // Fires only when a new index is cached, so listeners learn that the
                        // stored widths changed.
                        onChange.dispatch(null);
                    }
                } else if (_typicalItemWidth >= 0) {
                    DisplayUtil.hackSetWidth(item,_typicalItemWidth);
                }
            }

            // Read after any forced width, so the advance matches the width the item now has.
            current[0] += DisplayUtil.hackGetWidth(item)+_gap;
            // keep the height if the item is present
            maxItemHeight = Math.max(maxItemHeight, DisplayUtil.hackGetHeight(item));
            // Only real items are collected; placeholders were skipped by the continue above.
            if (_useVirtualLayout) {
                myHelperVector.add(item);
            }
        }

        // now justify the vertical for the viewPort bounds
        if (_useVirtualLayout) {
            // The remaining passes walk the real items only. Without virtual layout the caller's
            // list is used directly, and it must hold no nulls because setX was already called on
            // every entry.
            items = myHelperVector;
        }

        // Example: x 10, paddings 5, two items 30 wide, gap 4. current[0] ends at 10+5+34+34=83,
        // and 83-4+5-10=74, which is 5+30+4+30+5.
        float contentWidth = current[0]-_gap+_paddingRight-x;
        // When virtual, maxItemHeight started at the typical height, so the row is at least that
        // tall even if every present item is shorter.
        float contentHeight = maxItemHeight+_paddingTop+_paddingBottom;

        // The minimum is applied before the maximum, so the maximum wins if the minimum exceeds
        // it.
        if (Float.isNaN(explicitWidth)) {
            explicitWidth = Math.min(maxWidth, Math.max(minWidth, contentWidth));
        }
        if (Float.isNaN(explicitHeight)) {
            explicitHeight = Math.min(maxHeight, Math.max(minHeight, contentHeight));
        }

        // Recounted because items may now be the shorter helper list.
        itemCount = items.size();
        for (i=0; i<itemCount; i++) {
            item = items.get(i);
            switch (_verticalAlign) {
                case VERTICAL_ALIGN_BOTTOM:
                    item.setY((float)(Math.floor(y+explicitHeight-_paddingBottom-DisplayUtil.hackGetHeight(item))));
                    break;

                case VERTICAL_ALIGN_MIDDLE:
                    // Centers inside the padded inner height. Example: y 0, explicitHeight 100,
                    // top and bottom padding 10, item height 30: 10+(100-20-30)/2 = 35.
                    item.setY((float)(Math.floor(_paddingTop+y+(explicitHeight-_paddingTop-_paddingBottom-
                            DisplayUtil.hackGetHeight(item))/2)));
                    break;

                case VERTICAL_ALIGN_JUSTIFY:
                    item.setY((float)(Math.floor(y+_paddingTop)));
                    // Stretches each item to the inner height of the view port, not to the tallest
                    // item.
                    DisplayUtil.hackSetHeight(item, explicitHeight-_paddingTop-_paddingBottom);
                    break;

                case VERTICAL_ALIGN_TOP:
                default:
                    item.setY((float)(Math.floor(y+_paddingTop)));
                    break;
            }
        }

        // if the content is narrower than the view port, shift the items
        // according to the horizontal alignment
        if (contentWidth < explicitWidth) {
            // Only RIGHT and CENTER produce a shift; LEFT or any other value leaves 0. Example:
            // explicitWidth 200, contentWidth 74, CENTER gives 63.
            float horizontalAlignAdjustment = 0;
            if (_horizontalAlign==HORIZONTAL_ALIGN_RIGHT) {
                horizontalAlignAdjustment = explicitWidth - contentWidth;
            } else if (_horizontalAlign==HORIZONTAL_ALIGN_CENTER) {
                horizontalAlignAdjustment = (explicitWidth-contentWidth)/2;
            }

            // The shift is added to the already floored x and floored again.
            if (horizontalAlignAdjustment!=0) {
                // loop through the items again and put them in place
                for (i=0; i<itemCount; i++) {
                    item = items.get(i);
                    item.setX((float)(Math.floor(item.getX()+horizontalAlignAdjustment)));
                }
            }
        }

        // clear the helper list
        myHelperVector.clear();

        // return LayoutBoundsResult
        if (result==null) {
            // A caller-supplied result is reused and overwritten field by field.
            result = new LayoutBoundsResult();
        }
        result.contentWidth = contentWidth;
        // With JUSTIFY, items fill the view-port height, so that height is reported as the content
        // height.
        result.contentHeight = _verticalAlign==VERTICAL_ALIGN_JUSTIFY?explicitHeight:contentHeight;
        result.viewPortWidth = explicitWidth;
        result.viewPortHeight = explicitHeight;
        return result;
    }

    /**
     * Measures with no bounds, so the width comes from the item widths plus padding alone.
     */
    public Point measureViewPort (int itemCount) {
        return measureViewPort(itemCount, null, null);
    }

    /**
     * Estimates the view-port size for itemCount items without any item objects. Width uses cached
     * or typical widths plus the gaps; height uses only the typical item height plus the vertical
     * padding.
     */
    @Override
    public Point measureViewPort (int itemCount, ViewPortBounds viewPortBounds, Point result) {
        if (result==null) {
            result=new Point();
        }

        float maxItemHeight = _typicalItemHeight;
        float maxItemWidth = 0;

        float explicitWidth = viewPortBounds != null ? viewPortBounds.explicitWidth : Float.NaN;
        float explicitHeight = viewPortBounds != null ? viewPortBounds.explicitHeight : Float.NaN;
        float minWidth = viewPortBounds != null ? viewPortBounds.minWidth : 0;
        float minHeight = viewPortBounds != null ? viewPortBounds.minHeight : 0;
        float maxWidth = viewPortBounds != null ? viewPortBounds.maxWidth : Float.POSITIVE_INFINITY;
        float maxHeight = viewPortBounds != null ? viewPortBounds.maxHeight : Float.POSITIVE_INFINITY;
        float typicalItemWidth = _typicalItemWidth;

        if (!_hasVariableItemDimensions) {
            // Example: typical width 50, gap 4, 3 items gives 162. The trailing gap is removed
            // below, giving 158 plus the horizontal padding.
            maxItemWidth = (typicalItemWidth+_gap)*itemCount;
        } else {
            int i = 0;
            while (i<itemCount) {
                // Uses the cached width per index when there is one, otherwise the typical width,
                // matching how layout advances over placeholders.
                if (Float.isNaN(_widthCache.get(i, Float.NaN))) {
                    maxItemWidth += (typicalItemWidth+_gap);
                } else {
                    maxItemWidth += (_widthCache.get(i)+_gap);
                }
                i++;
            }
        }

        if (Float.isNaN(explicitWidth)) {
            // The measured width is floored; the measured height below is not.
            explicitWidth = (float)Math.floor(Math.min(maxWidth,
                    Math.max(minWidth, maxItemWidth-_gap+_paddingLeft+
                            _paddingRight)));
        }
        if (Float.isNaN(explicitHeight)) {
            explicitHeight = Math.min(maxHeight,
                    Math.max(minHeight, maxItemHeight+_paddingTop+_paddingBottom));
        }

        result.x = explicitWidth;
        result.y = explicitHeight;
        return result;
    }

    // clears all cached widths
    @Override
    public void resetVariableVirtualCache () {
        // After clearing, the next layout re-caches every real item's width and placeholders fall
        // back to the typical width.
        _widthCache.clear();
    }

    public void resetVariableVirtualCacheAtIndex (int index) {
        // Only drops the cached width; onChange is not dispatched.
        resetVariableVirtualCacheAtIndex(index, null);
    }

    // clears the cached width at the index and re-measures the item if given
    @Override
    public void resetVariableVirtualCacheAtIndex (int index, DisplayObject item) {

        // Removed first, so that without an item the index falls back to the typical width. When
        // an item is given, its current width is cached and listeners are notified.
        _widthCache.remove(index);
        if (item != null) {
            _widthCache.put(index,DisplayUtil.hackGetWidth(item));
            onChange.dispatch(null);
        }
    }
}
