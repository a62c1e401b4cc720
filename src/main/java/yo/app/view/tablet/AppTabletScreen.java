package yo.app.view.tablet;

import rs.lib.D;
import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;

import yo.app.App;
import yo.app.model.AppModel;
import yo.app.view.InspectorFolderController;
import yo.app.view.screen.AlarmPromptController;
import yo.app.view.screen.AppScreen;
import yo.app.view.screen.ForecastPanelController;
import yo.app.view.screen.HeaderController;
import yo.app.view.screen.InfoPanelController;
import yo.app.view.screen.LiveButtonController;
import yo.app.view.screen.RefreshSwitchController;
import yo.app.view.screen.TimeBarController;
import yo.app.view.screen.TimeIndicatorController;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsInspector;
import yo.host.model.options.OptionsUi;
import yo.lib.YoLibrary;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.copyrightBar.CopyrightBar;
import yo.lib.ui.eventBox.EventBox;
import yo.lib.ui.inspector.InspectorFolder;
import yo.lib.ui.inspector.classic.ClassicInspector;

public class AppTabletScreen extends AppScreen {
   private EventListener onOptionsChange = new EventListener() {
      public void onEvent(Event event) {
         // options may change what is shown, so lay the screen out again
         invalidate();
      }
   };

   public AppTabletScreen(App app) {
      super(app);
   }

   protected void doAfterPreload() {
      this.myHeaderController = new HeaderController(this.myApp);
      this.myForecastPanelController = new ForecastPanelController(this.myApp);
      this.myTimeBarController = new TimeBarController(this.myApp);
      this.myTimeIndicatorController = new TimeIndicatorController(this);
      this.myInspectorFolderController = new InspectorFolderController(this);
      this.myInfoPanelController = new InfoPanelController(this);
      this.myLiveButtonController = new LiveButtonController(this);
      this.myRefreshSwitchController = new RefreshSwitchController(this);
      this.myAlarmPromptController = new AlarmPromptController(this);
      // The time bar container goes in first so that the inspector folder, created later in
      // doLayout, can be inserted at its index beneath the other top HUD views.
      this.myTimeBarContainer = new DisplayObjectContainer();
      this.getTopHud().addChild(this.myTimeBarContainer);
      this.getTopHud().addChild(this.myHeaderController.requestView());
      this.getTopHud().addChild(this.myForecastPanelController.requestView());
      this.getTopHud().addChild(this.myTimeBarController.requestView());
      this.getTopHud().addChild(this.myTimeIndicatorController.requestView());
      this.addChild(this.yostage);
      this.yostage.setVisible(true);
      DisplayUtil.nest(this, this.getHud(), true);
      int selectedIndex;
      // Page 0 is the expanded HUD, the same mapping TopHud uses when it saves the option after a
      // swipe.
      if(OptionsUi.isFullHud()) {
         selectedIndex = 0;
      } else {
         selectedIndex = 1;
      }

      this.getTopHud().getSwipeController().setSelectedIndex(selectedIndex);
      // Removed again in doBeforeChildrenDispose.
      Options.geti().onChange.add(this.onOptionsChange);
   }

   protected void doBeforeChildrenDispose() {
      // The time bar controller acts as a flag here: it is set in doAfterPreload and nulled below,
      // so this block runs at most once and is skipped when preload never ran.
      if(this.myTimeBarController != null) {
         this.myHeaderController.dispose();
         this.myHeaderController = null;
         this.myForecastPanelController.dispose();
         this.myForecastPanelController = null;
         this.myTimeBarController.dispose();
         this.myTimeBarController = null;
         this.myTimeIndicatorController.dispose();
         this.myTimeIndicatorController = null;
         this.myInspectorFolderController.dispose();
         this.myInfoPanelController = null;
         this.myLiveButtonController.dispose();
         this.myLiveButtonController = null;
         Options.geti().onChange.remove(this.onOptionsChange);
      }

      super.doBeforeChildrenDispose();
   }

   protected void doLayout() {
      float dpiScale = this.stage.getUiManager().dpiScale;
      AppModel model = this.myApp.getModel();
      boolean fullHud = OptionsUi.isFullHud();
      // Without the stage nothing is laid out; the problem is only logged.
      if(this.yostage == null) {
         D.severe("View, yostage missing");
      } else {
         float width = this.getWidth();
         float height = this.getHeight();
         // A screen with zero width or height skips layout and logs the size.
         if(width != 0.0F && height != 0.0F) {
            // top tracks the bottom edge of what has been stacked so far in the top HUD.
            float top = 0.0F;
            // Gaps are 4 units scaled by the UI dpi scale and are also stored in fields of the
            // screen.
            float vGap = 4.0F * dpiScale;
            float hGap = 4.0F * dpiScale;
            this.verticalGap = vGap;
            this.horizontalGap = hGap;
            // The dialog glass is stretched over the screen only while it is attached.
            if(this.myDialogGlass.parent != null) {
               this.myDialogGlass.setWidth(this.getWidth());
               this.myDialogGlass.setHeight(this.getHeight());
            }

            // When the HUD is detached or hidden, this whole block is skipped and top stays 0 for
            // the bottom elements.
            if(this.getHud().parent != null && this.getHud().isVisible()) {
               RsControl headerView = this.myHeaderController.requestView();
               boolean headerVisible = OptionsUi.isComponentVisible("header");
               if(headerView != null) {
                  headerView.setVisible(headerVisible);
               }

               if(headerVisible) {
                  headerView.setX(0.0F);
                  headerView.setY((float)Math.floor(0.0F));
                  // Header height is 128 scaled and floored, e.g. 192 at scale 1.5; the next view
                  // starts below it.
                  headerView.setSize(width, (float)Math.floor(128.0F * dpiScale));
                  top = 0.0F + headerView.getHeight();
               }

               RsControl forecastView = this.myForecastPanelController.requestView();
               boolean forecastVisible = OptionsUi.isComponentVisible("forecastPanel");
               if(forecastView != null) {
                  forecastView.setVisible(forecastVisible);
               }

               if(forecastVisible) {
                  // The forecast panel's top corners are rounded only in portrait orientation.
                  this.myForecastPanelController.getView().setRoundTop(this.stage.isPortraitOrientation());
                  forecastView.setWidth(width);
                  // Width is set before validate so the height read below reflects the new width.
                  forecastView.validate();
                  forecastView.setX(0.0F);
                  forecastView.setY((float)Math.floor(top));
                  top += forecastView.getHeight();
               }

               RsControl timeBarView = this.myTimeBarController.requestView();
               boolean timeBarVisible = OptionsUi.isComponentVisible("timeBar");
               if(timeBarView != null) {
                  timeBarView.setVisible(timeBarVisible);
               }

               if(timeBarVisible) {
                  timeBarView.setWidth(width);
                  timeBarView.validate();
                  timeBarView.setX(0.0F);
                  timeBarView.setY((float)Math.floor(top));
                  top += timeBarView.getHeight();
               }

               // The top HUD height and its swipe cell size are both the stacked height, so
               // collapsing slides the HUD up by exactly that much.
               this.getTopHud().setSize(width, top);
               this.getTopHud().setTopHeight(top);
               float rightEdge = width - hGap;
               InspectorFolder inspectorFolder = this.myInspectorFolderController.getView();
               // The inspector folder is built on the first layout and inserted at the time bar
               // container's index, so it draws beneath the header, forecast and time bar.
               if(inspectorFolder == null) {
                  ClassicInspector inspector = new ClassicInspector(model.getMomentModel());
                  inspector.allowClip = HostModel.ALLOW_CLIP;
                  inspector.setInteractive(true);
                  TemperatureIndicator temperatureIndicator = new TemperatureIndicator(model.getMomentModel());
                  inspectorFolder = this.myInspectorFolderController.createView(inspector, temperatureIndicator);
                  int index = this.getTopHud().children.indexOf(this.myTimeBarContainer);
                  this.getTopHud().addChildAt(inspectorFolder, index);
               }

               // After a resize the folder is told it was rotated before it is measured again.
               if(this.myWasResized) {
                  inspectorFolder.wasRotated();
               }

               if(inspectorFolder != null) {
                  inspectorFolder.setVisible(true);
               }

               // The temperature indicator can expand only with the full HUD and with the
               // inspector option off.
               boolean expandable = fullHud && !OptionsInspector.isVisible();
               this.myInspectorFolderController.getTemperatureIndicator().setExpandable(expandable);
               inspectorFolder.setWidth(width);
               inspectorFolder.setStageHorizontalMargin((int)hGap);
               inspectorFolder.validate();
               inspectorFolder.setX(0.0F);
               // The folder starts one gap below the top stack; its bottom counts toward the HUD
               // height only in full HUD mode, through minBottom below.
               inspectorFolder.setY(top + vGap);
               float inspectorY = inspectorFolder.getY();
               float inspectorBottom = inspectorFolder.getHeight() + inspectorY;
               float inspectorLeft = inspectorFolder.getView().getX() - hGap;
               float minBottom;
               if(!fullHud) {
                  minBottom = 0.0F;
               } else {
                  minBottom = inspectorBottom;
               }

               int inspectorBottomInt = (int)inspectorBottom;
               RsControl timeIndicatorView = this.myTimeIndicatorController.requestView();
               if(timeIndicatorView != null) {
                  timeIndicatorView.setVisible(true);
               }

               timeIndicatorView.validate();
               timeIndicatorView.setX((int)hGap);
               // The time indicator shares the folder's top, truncated to whole pixels; the live
               // button goes one gap under it.
               float indicatorY = (int)(top + vGap);
               timeIndicatorView.setY(indicatorY);
               float hudBottom = indicatorY + timeIndicatorView.getHeight();
               int liveButtonY = (int)(hudBottom + vGap);
               float indicatorBottom;
               // hudBottom becomes the larger of the indicator bottom and minBottom, while
               // indicatorBottom keeps the indicator's own bottom: with the indicator ending at
               // 150 and a full-HUD folder at 220, hudBottom is 220.
               if(hudBottom > minBottom) {
                  indicatorBottom = hudBottom;
               } else {
                  indicatorBottom = hudBottom;
                  hudBottom = minBottom;
               }

               RsControl refreshSwitchView = this.myRefreshSwitchController.requestView();
               // The switch view joins the top HUD only once the controller reports visible, which
               // it does after setBaseLocation has given it a base position, so attachment happens
               // on a later layout.
               if(this.myRefreshSwitchController.isVisible() && refreshSwitchView.parent == null) {
                  this.getTopHud().addChild(refreshSwitchView);
               }

               // By default the switch is centered; when top is less than the folder's inner view
               // bottom plus a gap, it is centered between the time indicator's right edge and
               // that view's left edge instead. For an indicator spanning 4 to 204 and a view at x
               // 600, the switch x is 402.
               float switchX = width / 2.0F;
               if(top < inspectorFolder.getView().getY() + inspectorFolder.getView().getHeight() + vGap) {
                  float indicatorRight = this.myTimeIndicatorController.getView().getX()
                        + this.myTimeIndicatorController.getView().getWidth() + hGap;
                  switchX = (inspectorFolder.getView().getX() + indicatorRight - hGap) / 2.0F;
               }

               // The base is truncated to whole pixels and sits at the bottom of the top stack,
               // from where a pull moves the switch down.
               this.myRefreshSwitchController.setBaseLocation((int)switchX, (int)top);
               float liveButtonX = (float)Math.floor(hGap);
               float liveButtonTop = (float)Math.floor(indicatorBottom + vGap);
               RsControl liveButtonView = this.myLiveButtonController.getView();
               boolean liveButtonVisible = this.myLiveButtonController.isVisible();
               // The live button is attached on first need, and its bottom plus a gap can push
               // hudBottom lower.
               if(liveButtonVisible && liveButtonView.parent == null) {
                  this.getTopHud().addChild(liveButtonView);
               }

               if(liveButtonVisible) {
                  this.myLiveButtonController.setVisibleX((int)liveButtonX);
                  float liveY = liveButtonY;
                  liveButtonView.validate();
                  liveButtonView.setY(liveY);
                  float liveBottom = liveY + liveButtonView.getHeight() + vGap;
                  if(liveBottom > hudBottom) {
                     hudBottom = liveBottom;
                  }
               }

               RsControl infoPanelView = this.myInfoPanelController.view;
               float contentBottom;
               if(infoPanelView != null) {
                  // On first attach the info panel is placed just off the left edge, at minus its
                  // width.
                  if(infoPanelView.parent == null) {
                     this.getTopHud().addChild(infoPanelView);
                     infoPanelView.validate();
                     infoPanelView.setX(-infoPanelView.getWidth());
                  }

                  if(infoPanelView.isVisible()) {
                     infoPanelView.validate();
                     // A visible panel is centered horizontally one gap below hudBottom; its
                     // bottom, or hudBottom when it is hidden or absent, is where the debug panel
                     // starts.
                     infoPanelView.setX((int)(width / 2.0F - infoPanelView.getWidth() / 2.0F));
                     infoPanelView.setY((int)(hudBottom + vGap));
                     float infoY = infoPanelView.getY();
                     contentBottom = infoPanelView.getHeight() + infoY;
                  } else {
                     contentBottom = hudBottom;
                  }
               } else {
                  contentBottom = hudBottom;
               }

               RsControl debugPanelView = this.myDebugPanelController.getView();
               if(debugPanelView != null && debugPanelView.isVisible()) {
                  debugPanelView.setX(0.0F);
                  debugPanelView.setY(contentBottom);
                  float debugBottom = contentBottom + (debugPanelView.getHeight() + vGap);
               }

               // The HUD covers the full width down to hudBottom, and top now marks that bottom
               // for the bottom-aligned elements.
               this.getHud().setSize(width, hudBottom);
               top = hudBottom;
            }

            boolean copyrightVisible;
            if(!OptionsGeneral.isImmersiveModeEnabled() && !OptionsDebug.c()) {
               copyrightVisible = true;
            } else {
               copyrightVisible = false;
            }

            RsControl copyrightBar = this.myCopyrightBar;
            // It is created once, 64 units scaled high with a background, and afterwards only
            // shown or hidden.
            if(copyrightVisible && copyrightBar == null) {
               this.myCopyrightBar = new CopyrightBar(model.getLocation());
               copyrightBar = this.myCopyrightBar;
               copyrightBar.setHeight(64.0F * dpiScale);
               this.myCopyrightBar.setBackgroundVisible(true);
               this.addChild(copyrightBar);
            }

            if(copyrightBar != null) {
               copyrightBar.setVisible(copyrightVisible);
            }

            float bottomHeight;
            if(copyrightVisible) {
               copyrightBar.setWidth(width);
               copyrightBar.validate();
               copyrightBar.setX(0.0F);
               copyrightBar.setY(this.getHeight() - copyrightBar.getHeight());
               // bottomHeight is the space reserved at the bottom, zero when the bar is hidden.
               bottomHeight = copyrightBar.getHeight() + 0.0F;
            } else {
               bottomHeight = 0.0F;
            }

            RsControl alarmPromptView = this.myAlarmPromptController.getView();
            if(alarmPromptView != null) {
               if(alarmPromptView.isVisible()) {
                  // A visible prompt is attached to the HUD on demand, and a hidden one is
                  // detached below.
                  if(alarmPromptView.parent == null) {
                     this.getHud().addChild(alarmPromptView);
                  }

                  if(alarmPromptView.isVisible()) {
                     alarmPromptView.validate();
                     float promptX = (int)(width / 2.0F - alarmPromptView.getWidth() / 2.0F);
                     // The prompt sits a quarter of the way down the free space between top and
                     // the bottom bar, at least one gap below top: height 1000, bar 64, top 300
                     // and prompt 200 give (1000-64-300-200)/4+300 = 409.
                     float promptY = (height - bottomHeight - top - alarmPromptView.getHeight()) * 1.0F / 4.0F + top;
                     float clampedY = promptY <= top + vGap ? top + vGap : promptY;
                     alarmPromptView.setX(promptX);
                     alarmPromptView.setY((int)clampedY);
                     float promptBottom = alarmPromptView.getY() + alarmPromptView.getHeight();
                  }
               } else if(alarmPromptView.parent != null) {
                  alarmPromptView.parent.removeChild(alarmPromptView);
               }
            }

            EventBox eventBox = this.myEventBox;
            // The event box is created once and kept just above the bottom bar.
            if(eventBox == null) {
               eventBox = new EventBox(this.stage, YoLibrary.getThreadInstance().uiAtlas, model.getMomentModel());
               this.myEventBox = eventBox;
               this.addChild(eventBox);
            }

            if(eventBox != null) {
               eventBox.setVisible(true);
            }

            eventBox.validate();
            eventBox.setX(0.0F);
            eventBox.setY(0.0F + this.getHeight() - bottomHeight - eventBox.getHeight());
            // The sky top is fixed at 200 scaled units, and the stage bounds cover the whole
            // screen regardless of the HUD.
            this.yostage.getStageModel().getSkyModel().setTopY(200.0F * dpiScale);
            int stageHeight = (int)(this.getHeight() - 0.0F);
            this.yostage.setBounds(0.0F, 0.0F, width, stageHeight);
         } else {
            D.severe("AppTabletScreenController.afterPreload(), stage.width=" + width + ", stage.height=" + height);
         }
      }
   }

   protected void doSetUiEnabled(boolean enabled) {
   }
}
