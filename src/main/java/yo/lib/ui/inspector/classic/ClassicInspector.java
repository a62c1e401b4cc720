/*
 * Lays out a swipeable, multi-page weather inspector. Page 0 holds a temperature line, with a
 * location line above it on TV devices, and a fixed list of named weather lines flows row by row
 * after it, opening new pages as rows run out. Lines are created lazily by name through reflection
 * and cached. Each is attached on its first layout and moved between pages when the split shifts.
 * Model and unit changes call totalUpdate, which refreshes attached lines and invalidates, so
 * doLayout then repositions everything and resizes the swipe controller, crumb bar and clip area.
 */
package yo.lib.ui.inspector.classic;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsControl;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;
import rs.lib.unit.UnitManager;
import rs.lib.util.RsUtil;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.ui.inspector.Inspector;

public class ClassicInspector extends Inspector {
	public static final float WIDTH = 550;
	public static final float GAP = 16;
	public static final float HGAP = 8;
	public static final int FONT_COLOR = 0xffffff;
	public static final String FONT_NAME = "medium";

	/**
	 * Subtracted from myFlowRowCount to give the number of flow rows on the first page, because
	 * that page also carries the temperature line: 7 - 2 = 5.
	 */
	private static final int HEADER_ROW_COUNT = 2;

	/**
	 * Order in which lines fill rows across pages. "location" is absent here; only createMainPage
	 * requests it.
	 */
	private static String[] myFlowItemsModel = new String[] {
		"description", 
		"wind",
		"feelsLike",
		"pressure", 
		"humidity", 
		"visibility",
		"dewPoint",
		"updateTime",
		"provider",
		"sunRiseSet",
		"dayLength",
		"moonPhase"
	};
	
	/**
	 * Each requested name must map here to a class with an accessible no-argument constructor,
	 * because createPart instantiates it reflectively.
	 */
	private static Map<String, Class<?>> ourNameToPartClass = new HashMap<String, Class<?>>();
	static {
		ourNameToPartClass.put("location", LocationLine.class);
		ourNameToPartClass.put("wind", WindLine.class);
		ourNameToPartClass.put("description", DescriptionLine.class);
		ourNameToPartClass.put("feelsLike", FeelsLikeLine.class);
		ourNameToPartClass.put("pressure", PressureLine.class);
		ourNameToPartClass.put("humidity", HumidityLine.class);
		ourNameToPartClass.put("visibility", VisibilityLine.class);
		ourNameToPartClass.put("dewPoint", DewPointLine.class);
		ourNameToPartClass.put("updateTime", UpdateTimeLine.class);
		ourNameToPartClass.put("provider", ProviderLine.class);
		ourNameToPartClass.put("sunRiseSet", SunRiseSetLine.class);
		ourNameToPartClass.put("dayLength", DayLengthLine.class);
		ourNameToPartClass.put("moonPhase", MoonPhaseLine.class);
	}

	public FontStyle fontStyle;
	public FontStyle smallFontStyle;
	public FontStyle temperatureFontStyle;
	public int fontColor = FONT_COLOR;

	private RsControl myMainPage;

	private TabletInspectorLine myLocationPart;

	private TemperatureLine myTemperaturePart;

	/**
	 * Holds one instance per name. requestPart fills it, layouts reuse it, and dispose clears it.
	 */
	private Map<String, TabletInspectorLine> myNameToPart = new HashMap<String, TabletInspectorLine>();

	public ClassicInspector (MomentModel weatherModel) {
		super(weatherModel);
		name ="inspector";
		// Rows on each page after the first.
		myFlowRowCount = 7;
	}

	protected void doInit () {
		super.doInit();
		float dpiScale = getUiManager().dpiScale;
		((HorizontalLayout)myScrolledContainer.getLayout()).setPadding(GAP * dpiScale);

		mySwipeController.onScrollX.add(onSwipeScrollX);
		mySwipeController.onIndexChange.add(onSwipeIndexChange);
				
		mySwipeController.setPageCellCount(1);
		mySwipeController.setEdgeWidth(0);
		
		// The main page is page 0 of myPages; doLayout appends any further pages.
		myMainPage = createMainPage();
		myPages.add(myMainPage);
		myScrolledContainer.addChild(myMainPage);
		
		setWidth(WIDTH * dpiScale);
		myScrolledContainer.setMinHeight(dpiScale * 200);
	}
	


	/**
	 * Unsubscribes the swipe listeners and detaches every attached line, then empties the cache so
	 * no detached line is reused.
	 */
	protected void doBeforeChildrenDispose() {
		if (mySwipeController != null) {
			mySwipeController.onIndexChange.remove(onSwipeIndexChange);
			mySwipeController.onScrollX.remove(onSwipeScrollX);
			mySwipeController.stopTouchListening();
		}
		
		for ( Entry<String, TabletInspectorLine> entry : myNameToPart.entrySet() ) {
			TabletInspectorLine part = entry.getValue();
			if (!part.isAttached()) continue;
			
			part.detach();
			
		}
		myNameToPart.clear();
		
		super.doBeforeChildrenDispose();
	}
	
	/**
	 * myLocationPart stays null off TV, and doLayout checks for that before placing it.
	 */
	private RsControl createMainPage() {
		RsControl page = new RsControl();
		if (DeviceProfile.isTv) {
			myLocationPart = requestPart("location");
			myLocationPart.attach(this, page);
		}

		myTemperaturePart = new TemperatureLine();
		myTemperaturePart.attach(this, page);
		return page;
	}
	
	
	/**
	 * Listens only while on stage and refreshes at once, so changes made while off stage are
	 * shown.
	 */
	protected void doStageAdded() {
		super.doStageAdded();
		myMomentModel.onChange.add(onMomentModelChange);
		UnitManager.geti().onChange.add(onUnitSystemChange);
		totalUpdate();
	}	
	
	protected void doStageRemoved() {
		myMomentModel.onChange.remove(onMomentModelChange);
		UnitManager.geti().onChange.remove(onUnitSystemChange);
		super.doStageRemoved();
	}
	
	protected void doSchemeChange() {
		myTemperaturePart.onSchemeChange();
		for ( Entry<String, TabletInspectorLine> entry : myNameToPart.entrySet() ) {
			TabletInspectorLine part = entry.getValue();
			if (part.isAttached()) {
				part.onSchemeChange();
			}
		}
	}

	protected void doLayout () {
		if (mySwipeController == null) return;
		// laid out again once on a stage, whose UI manager gives the dpi
		if (stage == null) {
			invalidate();
			return;
		}
		
		float dpiScale = stage.getUiManager().dpiScale;
		
		float padding = HGAP * dpiScale;
		float cellGap = 50 * dpiScale;
		// Page width inside the side gaps: at dpiScale 1, 550 - 2 * 16 = 518.
		float contentWidth = getWidth() - GAP * dpiScale * 2;
		// Truncated to whole pixels, e.g. 8 * 2.75 gives 22.
		int rowGap = (int)(HGAP * dpiScale);
		float y = 0;
		
		if (myLocationPart != null) {
			DisplayObject view = myLocationPart.getView();
			view.setX(contentWidth / 2 - DisplayUtil.hackGetWidth(view) / 2);
			view.setY(0);
			y = DisplayUtil.hackGetHeight(view) + rowGap;
		}
			
		int offsetY = 0;
		
		DisplayObject view = myTemperaturePart.getView();
		float tx = contentWidth / 2 - DisplayUtil.hackGetWidth(view) / 2;
		float ty = y + offsetY + (HGAP * -1) * dpiScale;
		// The view is moved only while it sits on the main page; either way, the next y is taken
		// from its current position.
		if (view.parent == myMainPage) {
			view.setX((float) Math.floor(tx));
			view.setY((float) Math.floor(ty));
		}
		
		y = view.getY() + DisplayUtil.hackGetHeight(view);
		
		int yRow = 0;
		
		int page = 0;
		TabletInspectorLine part = null;
		RsControl pageView = null;

		
		
		int headerRowCount = HEADER_ROW_COUNT;
		// First-page capacity, one higher when the provider is shown there: 7 - 2 + 1 = 6.
		int targetHeaderRowCount = myFlowRowCount - headerRowCount;
		if (myIsProviderOnFrontPage) targetHeaderRowCount++;
		
		TabletInspectorLine providerPart = requestPart("provider");
		boolean addedProvider = false;
		
		int n = myFlowItemsModel.length;
		for (int i = 0; i < n; i++) {
			// the provider line takes the last row of the first page when it is shown there
			boolean providerPage = myIsProviderOnFrontPage && page == 0 && yRow == targetHeaderRowCount - 1;
			part = requestPart(myFlowItemsModel[i]);
			
			if (!providerPage) {
				// Once the provider has been placed on the front page, its normal list position is
				// skipped. Otherwise addedProvider stays false and it appears in list order.
				if (part == providerPart && addedProvider) continue;
			}
			else {
				// The provider takes this slot once, and i steps back so the displaced item is
				// retried on the next pass. With 6 front rows, description through humidity fill
				// rows 0 to 4, the provider takes row 5, and visibility opens page 1.
				if (!addedProvider) {
					i--;
					addedProvider = true;
					part = providerPart;
				}
			}
			
			
			if (page < myPages.size()) pageView = myPages.get(page);
			else {
				pageView = new RsControl();
				myScrolledContainer.addChild(pageView);
				
				myPages.add(pageView);
			}
		
			if (!part.isAttached()) part.attach(this, pageView);
			
			view = part.getView();
			// Hidden lines take no row. If a just-chosen provider is hidden, the retried item
			// fills the slot on the next pass.
			if (!view.isVisible()) continue;
			
			if (view.parent == null) throw new RuntimeException("view.parent is null, view=" + view + ", part=" + part + ", attached=" + part.isAttached());
			
			// A line may still sit on another page from an earlier split, so it is moved here.
			if (view.parent != pageView) {
				view.parent.removeChild(view);
				pageView.addChild(view);
			}
			
			// Validated first so the height read below is current.
			if (view instanceof RsControl) ((RsControl)view).validate();
			
			view.setX((float) Math.floor(padding));
			view.setY(y);
			
			
			int partHeight = (int)Math.max(0, DisplayUtil.hackGetHeight(view));
			
			yRow++;
			float bottom = y + partHeight;
			y = bottom + rowGap;
			
			// The page is full, so it is sized to its last row's bottom. Following pages start one
			// gap down, with the full myFlowRowCount capacity.
			if (yRow == targetHeaderRowCount) {
				pageView.setSize(contentWidth, bottom);
				pageView.validate();
				
				targetHeaderRowCount = myFlowRowCount;
				y = rowGap;
				yRow = 0;
				page++;
			}
			
			
		}
		
		
		// Sizes a partly filled last page, or a first page that never filled. A page that just
		// filled was already sized above.
		if (yRow != 0 || page == 0) {
			pageView.setSize(contentWidth, y);
			pageView.validate();
		}
		
		int pagesNum = myPages.size();
		// Each removal shifts later pages down, so i and j both step back to revisit the same
		// index.
		for (int i = n, j = pagesNum; i < j; i++) {
			RsControl c = myPages.get(i);
			myScrolledContainer.removeChild(c);
			myPages.remove(i);
			i--;
			j--;
		}
		
		mySwipeController.setCellCount(myPages.size());
		mySwipeController.setSeparatorWidth(cellGap);
		mySwipeController.setCellWidth(contentWidth);
		
		((HorizontalLayout)myScrolledContainer.getLayout()).setGap(cellGap);
		
		myScrolledContainer.invalidate();
		myScrolledContainer.validate();
		
		// Height of the pages plus the crumb bar below them; it drives the clip rect, the skin and
		// this control's own size.
		int interfaceHeight = (int)myScrolledContainer.getHeight();
		if (myCrumbBar != null) {
			myCrumbBar.setCount(myPages.size());
			myCrumbBar.setY(myScrolledContainer.getHeight());
			myCrumbBar.setWidth(getWidth());
			myCrumbBar.validate();
			interfaceHeight += myCrumbBar.getHeight();
		}
		
		if (allowClip) {
			myHelperRect.x = 0;
			myHelperRect.y = 0;
			myHelperRect.width = getWidth();
			myHelperRect.height = interfaceHeight;
			
			setClipRect(myHelperRect);
		}
		
		DisplayUtil.hackSetSize(skin, getWidth(), interfaceHeight);
		setSizeInternal(getWidth(), interfaceHeight, false);
	}
	
	/**
	 * The provider-on-front-page flag set here takes effect in the layout that updateParts
	 * triggers.
	 */
	final void totalUpdate() {
		String providerId = myMomentModel.location.weather.current.metar.getDataProviderId();
		myIsProviderOnFrontPage = RsUtil.equal(providerId, "wunderground") || RsUtil.equal(providerId, "owm");
		updateParts();
		
	}
	
	/**
	 * The final invalidate leads to doLayout, so changed heights and visibility are placed again.
	 */
	final void updateParts() {
		myTemperaturePart.update();
		for ( Entry<String, TabletInspectorLine> entry : myNameToPart.entrySet() ) {
			TabletInspectorLine part = entry.getValue();
			if (part.isAttached()) part.update();
		}
		
		invalidate();
	}

	/**
	 * Follows the swipe offset, rounded down to whole pixels.
	 */
	final void reflectScrollX(float scrollX) {
		myScrolledContainer.setX((float)Math.floor(scrollX));
	}
	
	/**
	 * Also invalidates the container so the pages are laid out again; the container is null before
	 * doInit.
	 */
	public void invalidate() {
		super.invalidate();
		if (myScrolledContainer != null) myScrolledContainer.invalidate();
		
	}
	
	private TabletInspectorLine requestPart(String name) {
		TabletInspectorLine part = myNameToPart.get(name);
		if (part == null) {
			part = createPart(name);
			myNameToPart.put(name, part);
		}
		return part;
		
	}
	
	/**
	 * An unknown name yields a null class and a NullPointerException, and reflection failures are
	 * rethrown unchecked.
	 */
	private TabletInspectorLine createPart(String name) {
		Class<?> partClass = ourNameToPartClass.get(name);
		try {
			 return (TabletInspectorLine)partClass.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	protected TextField doGetTemperatureTxt() {
		return (TextField)myTemperaturePart.getView();
	}

	private EventListener onMomentModelChange = new EventListener() {

		@Override
		public void onEvent(Event e) {
			totalUpdate();
		}
	};
	
	private EventListener onUnitSystemChange = new EventListener() {

		@Override
		public void onEvent(Event event) {
			// The units are chosen on the main thread.
			getThreadController().queueEvent(new Runnable() {
				@Override
				public void run() {
					// The inspector may be disposed before the queued task runs.
					if (isDisposed()) return;
					totalUpdate();
				}
			});
		}

	};

	private EventListener onSwipeScrollX = new EventListener() {
		public void onEvent (rs.lib.event.Event event) {
			reflectScrollX((float)(event.getData()));
		};
	};
	
	private EventListener onSwipeIndexChange = new EventListener() {
		public void onEvent(Event event) {
			// Keeps the crumb bar's index in step with the swiped page.
			myCrumbBar.setIndex((int)event.getData());
		}
		
	};
	
}
