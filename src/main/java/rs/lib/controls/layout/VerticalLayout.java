/*
 * Stacks display objects in a single column from top to bottom, separated by padding and gap. It
 * then sets each item's x from the horizontal alignment and shifts the column when it is shorter
 * than the view port, returning content and view-port sizes in a LayoutBoundsResult. With virtual
 * layout on, null entries stand for items that are not present. Each null entry advances y by the
 * height cached for its index in _heightCache, or by the typical item height when no height is
 * cached. measureViewPort uses the same cache to size a view port from an item count, and most
 * setters dispatch onChange only when the value changes.
 */
package rs.lib.controls.layout;

import android.util.SparseArray;

import java.util.ArrayList;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;

public class VerticalLayout implements IVariableVirtualLayout {

    /**
     * Vertical constants are 1–3 and horizontal ones 4–7; layout's horizontal switch treats any
     * value other than RIGHT, CENTER or JUSTIFY as LEFT.
     */
    public static final int VERTICAL_ALIGN_TOP = 1;
    public static final int VERTICAL_ALIGN_MIDDLE = 2;
    public static final int VERTICAL_ALIGN_BOTTOM = 3;
    public static final int HORIZONTAL_ALIGN_LEFT = 4;
    public static final int HORIZONTAL_ALIGN_CENTER = 5;
    public static final int HORIZONTAL_ALIGN_RIGHT = 6;
    public static final int HORIZONTAL_ALIGN_JUSTIFY = 7;

    //heightCache
    SparseArray<Float> _heightCache = new SparseArray<Float>();

    /**
     * Added after every item, including placeholders; the final trailing gap is removed when
     * contentHeight is computed.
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
     * -1 by default. Used as the starting width when virtual, and as the width measureViewPort
     * reports before padding.
     */
    float _typicalItemWidth;
    /**
     * -1 by default. Forced onto real items only when it is zero or more and variable dimensions
     * are off, but placeholders and measureViewPort add it as is.
     */
    float _typicalItemHeight;

    /**
     * Only stored and returned; layout and measureViewPort here do not read it.
     */
    int _scrollPositionVerticalAlign;

    /**
     * Reused scratch list of the non-null items seen in a virtual layout. The alignment passes
     * iterate it instead of the caller's list, and it is cleared before and after each pass.
     */
    private ArrayList<DisplayObject> myHelperVector;

    public Signal onChange;

    public VerticalLayout() {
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

        // Defaults to MIDDLE, unlike the content alignment, which defaults to TOP.
        _scrollPositionVerticalAlign = VERTICAL_ALIGN_MIDDLE;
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
     * No onChange dispatch; the value is picked up on the next layout or measure call.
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

    public int getScrollPositionVerticalAlign () {
        return _scrollPositionVerticalAlign;
    }

    /**
     * Stored without a change check or onChange dispatch.
     */
    public void setScrollPositionVerticalAlign (int align) {
        _scrollPositionVerticalAlign = align;
    }

    /**
     * Lays out at origin 0,0 with unbounded size, so the view port equals the content size.
     */
    public LayoutBoundsResult layout (ArrayList<DisplayObject> items) {
        return layout(items, null, null);
    }

    /**
     * Runs three passes. The first stacks items, caching or forcing heights. The second sets x
     * from the horizontal alignment within the view-port width. The third shifts y by the vertical
     * alignment when the content is shorter than the view port.
     */
    @Override
    public LayoutBoundsResult layout (ArrayList<DisplayObject> items, ViewPortBounds viewPortBounds, LayoutBoundsResult result) {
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

        // When virtual, the column is at least the typical width wide even if every present item
        // is narrower.
        float maxItemWidth = _useVirtualLayout ? _typicalItemWidth : 0;
        float current[] = new float[4];
        // first, place the items vertically and find the total height,
        // using the cached or typical height for virtualized (null) items
        current[1] = y+_paddingTop;
        itemCount = items.size();
        for (i=0; i<itemCount; i++) {
            item = items.get(i);
            // the null items are placeholders for virtualized items; they
            // still take up their cached or typical height.
            if (_useVirtualLayout && item==null) {
                // Example with typical height 40, gap 2, and index 3 cached at 60: a placeholder
                // at index 3 moves y by 62, and an uncached one by 42.
                if (_hasVariableItemDimensions && !Float.isNaN(_heightCache.get(i, Float.NaN))) {
                    current[1]+=_heightCache.get(i)+_gap;
                } else {
                    current[1]+=_typicalItemHeight+_gap;
                }
                continue;
            }

            // when virtualize position items.y top left
            item.setY((float)(Math.floor(current[1])));

            // Variable heights are cached once per index and not re-read until reset. Fixed
            // heights are forced before the height is read below.
            if (_useVirtualLayout) {
                if (_hasVariableItemDimensions) {
                    if (Float.isNaN(_heightCache.get(i, Float.NaN))) {
                        _heightCache.put(i,DisplayUtil.hackGetHeight(item));
                        // Fires only when an index is cached for the first time.
                        onChange.dispatch(null);
                    }
                } else if (_typicalItemHeight >= 0) {
                    DisplayUtil.hackSetHeight(item,_typicalItemHeight);
                }
            }
            // Read after any forced height, so the step matches the item's current height.
            current[1]+= DisplayUtil.hackGetHeight(item)+_gap;
            // keep the width if the item is present
            maxItemWidth =  Math.max(maxItemWidth,DisplayUtil.hackGetWidth(item));

            if (_useVirtualLayout) {
                myHelperVector.add(item);
            }
        }

        // now justify the horizontal for the viewPort bounds
        if (_useVirtualLayout) {
            // Later passes only see real items; without virtual layout every entry must be
            // non-null, since setY was called on each.
            items = myHelperVector;
        }

        float contentWidth = _paddingLeft+maxItemWidth+_paddingRight;
        // Example: y 0, paddings 8, three items 20 tall, gap 2: current[1] ends at 8+22*3=74, and
        // 74-2+8=80.
        float contentHeight = current[1]-_gap+_paddingBottom-y;

        if (Float.isNaN(explicitWidth)) {
            // Minimum first, then maximum, so the maximum wins on conflict.
            explicitWidth = (Math.min(maxWidth, Math.max(minWidth, contentWidth)));
        }
        if (Float.isNaN(explicitHeight)) {
            explicitHeight = (Math.min(maxHeight, Math.max(minHeight, contentHeight)));
        }

        // Recounted because items may now be the helper list.
        itemCount = items.size();
        for (i=0; i<itemCount; i++) {
            item = items.get(i);
            switch (_horizontalAlign) {
                case HORIZONTAL_ALIGN_RIGHT:
                    item.setX((float)(Math.floor(x+explicitWidth-_paddingRight-DisplayUtil.hackGetWidth(item))));
                    break;

                case HORIZONTAL_ALIGN_CENTER:
                    // Example: x 0, explicitWidth 120, left and right padding 10, item width 40:
                    // 10+(120-20-40)/2 = 40.
                    item.setX((float)(Math.floor(_paddingLeft+x+(explicitWidth-_paddingLeft-_paddingRight-DisplayUtil.hackGetWidth(item))/2)));
                    break;

                case HORIZONTAL_ALIGN_JUSTIFY:
                    item.setX((float)(Math.floor(x+_paddingLeft)));
                    // Stretches each item to the inner view-port width.
                    DisplayUtil.hackSetWidth(item, explicitWidth-_paddingLeft-_paddingRight);
                    break;

                case HORIZONTAL_ALIGN_LEFT:
                default:
                    item.setX((float)(Math.floor(x+_paddingLeft)));
                    break;
            }
        }

        // if the content is shorter than the view port, shift the items
        // according to the vertical alignment
        if (contentHeight < explicitHeight) {
            // Only BOTTOM and MIDDLE shift; TOP or any other value leaves 0. Example:
            // explicitHeight 200, contentHeight 80, MIDDLE gives 60.
            float verticalAlignAdjustment = 0;
            if (_verticalAlign==VERTICAL_ALIGN_BOTTOM) {
                verticalAlignAdjustment = explicitHeight - contentHeight;
            } else if (_verticalAlign==VERTICAL_ALIGN_MIDDLE) {
                verticalAlignAdjustment = (explicitHeight-contentHeight) / 2;
            }

            // The shift is added to the floored y and floored again.
            if (verticalAlignAdjustment!=0) {
                // loop through the items again and put them in place
                for (i=0; i<itemCount; i++) {
                    item = items.get(i);
                    item.setY((float)(Math.floor(item.getY()+verticalAlignAdjustment)));
                }
            }
        }

        // clear the helper list
        myHelperVector.clear();
        // return LayoutBoundsResult
        if (result==null) {
            // A passed-in result is reused and overwritten.
            result = new LayoutBoundsResult();
        }
        // With JUSTIFY, items fill the view-port width, so that width is reported as the content
        // width.
        result.contentWidth = _horizontalAlign==HORIZONTAL_ALIGN_JUSTIFY?explicitWidth:contentWidth;
        result.contentHeight = contentHeight;
        result.viewPortWidth = explicitWidth;
        result.viewPortHeight = explicitHeight;
        return result;
    }

    /**
     * Measures from the item count alone with no bounds.
     */
    public Point measureViewPort (int itemCount) {
        return measureViewPort(itemCount, null, null);
    }

    /**
     * Sizes a view port without item objects. Height sums cached or typical heights plus gaps;
     * width is the typical width plus horizontal padding.
     */
    @Override
    public Point measureViewPort (int itemCount, ViewPortBounds viewPortBounds, Point result) {
        if (result==null) {
            result=new Point();
        }
        float maxItemHeight = 0;
        float maxItemWidth = _typicalItemWidth;
        float explicitWidth = viewPortBounds != null ? viewPortBounds.explicitWidth : Float.NaN;
        float explicitHeight = viewPortBounds != null ? viewPortBounds.explicitHeight : Float.NaN;
        float minWidth = viewPortBounds != null ? viewPortBounds.minWidth : 0;
        float minHeight = viewPortBounds != null ? viewPortBounds.minHeight : 0;
        float maxWidth = viewPortBounds != null ? viewPortBounds.maxWidth : Float.POSITIVE_INFINITY;
        float maxHeight = viewPortBounds != null ? viewPortBounds.maxHeight : Float.POSITIVE_INFINITY;

        if (!_hasVariableItemDimensions) {
            // Example: typical height 40, gap 2, 5 items gives 210. The trailing gap is removed
            // below, giving 208 plus the vertical padding.
            maxItemHeight = (_typicalItemHeight+_gap)*itemCount;
        } else {
            int i = 0;
            while (i<itemCount) {
                if (Float.isNaN(_heightCache.get(i, Float.NaN))) {
                    maxItemHeight += (_typicalItemHeight+_gap);
                } else {
                    maxItemHeight += (_heightCache.get(i)+_gap);
                }
                i++;
            }
        }
        if (Float.isNaN(explicitWidth)) {
            // The width is floored; the height below is not.
            explicitWidth = (float)Math.floor(Math.min(maxWidth,
                    Math.max(minWidth, maxItemWidth+_paddingLeft+
                            _paddingRight)));
        }

        if (Float.isNaN(explicitHeight)) {
            explicitHeight = Math.min(maxHeight, Math.max(minHeight, maxItemHeight-_gap+_paddingTop+_paddingBottom));
        }
        result.x=explicitWidth;
        result.y=explicitHeight;
        return result;
    }

    @Override
    public void resetVariableVirtualCache () {
        // The next layout re-caches every real item's height, and placeholders use the typical
        // height until then.
        _heightCache.clear();
    }

    public void resetVariableVirtualCacheAtIndex (int index) {
        // Only removes the cached height, without dispatching onChange.
        resetVariableVirtualCacheAtIndex(index, null);
    }

    @Override
    public void resetVariableVirtualCacheAtIndex (int index, DisplayObject item) {
        // Removed first, so that with no item the index falls back to the typical height. Given an
        // item, its current height is cached and onChange fires.
        _heightCache.remove(index);
        if (item != null) {
            _heightCache.put(index,DisplayUtil.hackGetHeight(item));
            onChange.dispatch(null);
        }
    }
}
