package yo.skyeraser.ui.fragment;

/**
 * Step codes that fragments pass to the activity's onAccept to say which screen was accepted.
 * SkyEraserBaseFragment requires the host activity to implement this interface.
 */
public interface OnAcceptListener {
  int CUT_FRAME_FRAGMENT = 1;
  int CUT_HORIZON_FRAGMENT = 2;
  int SKY_ERASER_FRAGMENT = 3;
  int PREVIEW_FRAGMENT = 4;
  int PREFERENCE_FRAGMENT = 5;
  int SHARE_FRAGMENT = 6;
  int GO_TO_START = 7;

  /**
   * Callback on view accepting
   */
  void onAccept(int fragment);
}
