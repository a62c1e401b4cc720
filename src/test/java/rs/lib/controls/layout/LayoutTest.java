package rs.lib.controls.layout;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.pixi.DisplayObject;

/**
 * Layouts place items in a row or a column with gaps and padding, and a flow container takes the
 * size its layout reports.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
	/**
	 * Tolerance for float coordinates.
	 */
	private static final float E = 0.001f;

	private static RsControl item(float width, float height) {
		RsControl c = new RsControl();
		c.setSize(width, height);
		return c;
	}

	@Test
	public void horizontalLayoutPutsItemsInARowWithGapAndPaddingAndCentresThemVertically() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setGap(4);
		layout.setPaddingLeft(5);
		layout.setPaddingRight(7);
		layout.setPaddingTop(3);
		layout.setPaddingBottom(1);
		layout.setVerticalAlign(HorizontalLayout.VERTICAL_ALIGN_MIDDLE);
		RsControl a = item(20, 10);
		RsControl b = item(30, 20);
		ArrayList<DisplayObject> items = new ArrayList<DisplayObject>();
		items.add(a);
		items.add(b);

		// With no view-port bounds the row takes its content size: 5 + 20 + 4 + 30 + 7 = 66 wide
		// by 3 + 20 + 1 = 24 high.
		LayoutBoundsResult result = layout.layout(items);

		assertEquals(5, a.getX(), E);
		assertEquals(5 + 20 + 4, b.getX(), E);
		assertEquals(5 + 20 + 4 + 30 + 7, result.contentWidth, E);
		assertEquals(3 + 20 + 1, result.contentHeight, E);
		// The 10 high item is centred in the 20 high room between the paddings.
		assertEquals(3 + 5, a.getY(), E);
		assertEquals(3, b.getY(), E);

		// A wider view port shifts the centred row right by half the spare width.
		layout.setHorizontalAlign(HorizontalLayout.HORIZONTAL_ALIGN_CENTER);
		// Only the width is set: 100 - 66 leaves 34 spare, and half of that is 17.
		ViewPortBounds bounds = new ViewPortBounds();
		bounds.explicitWidth = 100;
		result = layout.layout(items, bounds, null);
		assertEquals(100, result.viewPortWidth, E);
		assertEquals(5 + 17, a.getX(), E);
		assertEquals(5 + 17 + 20 + 4, b.getX(), E);
	}

	@Test
	public void flowContainerWithVerticalLayoutStacksChildrenAndTakesTheirSize() {
		VerticalLayout layout = new VerticalLayout();
		layout.setGap(6);
		layout.setPaddingLeft(10);
		layout.setPaddingRight(10);
		layout.setPaddingTop(8);
		layout.setPaddingBottom(2);
		// Items are centred in the widest one, so b, 20 wide, sits (40 - 20) / 2 = 10 past the
		// left padding.
		layout.setHorizontalAlign(VerticalLayout.HORIZONTAL_ALIGN_CENTER);
		RsFlowContainer container = new RsFlowContainer(layout);
		RsControl a = item(40, 10);
		RsControl b = item(20, 30);
		container.addChild(a);
		container.addChild(b);

		// validate runs the layout and sizes the container from it.
		container.validate();

		assertEquals(10 + 40 + 10, container.getWidth(), E);
		assertEquals(8 + 10 + 6 + 30 + 2, container.getHeight(), E);
		assertEquals(8, a.getY(), E);
		assertEquals(8 + 10 + 6, b.getY(), E);
		assertEquals(10, a.getX(), E);
		assertEquals(10 + 10, b.getX(), E);

		// A child that grows is laid out again once the container is validated.
		a.setHeight(20);
		// The container is invalidated explicitly; the test doesn't rely on the child's resize to
		// do it.
		container.invalidate();
		container.validate();
		assertEquals(8 + 20 + 6, b.getY(), E);
		assertEquals(8 + 20 + 6 + 30 + 2, container.getHeight(), E);
	}
}
