package yo.wallpaper;

import rs.lib.time.Moment;

import yo.host.Host;
import yo.host.controller.WidgetSelectionController;
import yo.wallpaper.model.options.OptionsWallpaper;

class WallpaperController$3
  implements Runnable
{
  final WallpaperController controller;
  
  WallpaperController$3(WallpaperController controller)
  {
    this.controller = controller;
  }
  
  public void run()
  {
    if (this.controller.myIsDisposed) {
      return;
    }
    String locationId = this.controller.myEngine.getModel().getLocation().getLocationId();
    Moment moment = this.controller.myEngine.getModel().getMomentModel().moment;
    WidgetSelectionController widgetSelectionController = Host.geti().getWidgetSelectionController();
    if (widgetSelectionController != null) {
      // Widgets are told the wallpaper's current location and moment before myIsStarted is set.
      widgetSelectionController.setSelection(locationId, moment);
    }
    this.controller.myIsStarted = true;
    // Pause state is captured on the main thread and handed to the GL-thread step.
    Boolean paused = this.controller.myEngine.isPause();
    // A resume that came before the start (onResume skipped it) starts the accelerometer now.
    if (!paused) {
      this.controller.getAccelerometerController().onShake.add(this.controller.onShake);
      this.controller.getAccelerometerController().setPlay(OptionsWallpaper.isDynamicMode());
    }
    
    this.controller.myEngine.glThreadController.queueEvent(new WallpaperController$3$1(this, paused));
  }
}
