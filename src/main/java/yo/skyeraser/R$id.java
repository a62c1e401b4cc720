/*
 * Holds int identifiers for views and layout attribute values, one public static final field per
 * name, so other code can refer to an item by a symbolic name instead of a raw number. Nothing
 * here runs or looks anything up. A caller passes one of these constants to a lookup such as
 * View.findViewById, or compares it with a view's getId(), to find or recognise the matching
 * element. The class has no state beyond these constants and needs no particular order of use.
 */
package yo.skyeraser;

/**
 * Final and holding only static constants, so an instance would carry no data. Because no
 * constructor is declared, Java still supplies a default public one.
 */
public final class R$id {
    /**
     * Each field is static, final and set from an int literal, so it is a constant variable in the
     * Java sense and javac copies its number into every class that reads it. Editing a value here
     * has no effect on callers that are already compiled until they are rebuilt. A stale copy
     * would then search for an id that no view carries.
     */
    public static final int Content = 2131951765;
    public static final int ImageOnly = 2131951768;
    public static final int IconOnLeft = 2131951766;
    public static final int IconOnRight = 2131951767;
    public static final int Title = 2131951769;
    /**
     * Names run roughly in alphabetical order, but the numbers do not follow that order. For
     * example, accept is 2131952360, while action0 on the next line is 2131952278, which is 82
     * smaller. Code may rely only on a value being equal to a view's id, never on numeric order or
     * on which names sit next to each other.
     */
    public static final int accept = 2131952360;
    public static final int action0 = 2131952278;
    public static final int actionIcon = 2131952214;
    /**
     * A lookup such as findViewById returns null when no view in the searched hierarchy carries
     * the value. Holding one of these constants therefore does not guarantee that a matching view
     * exists, and callers must handle the null case.
     */
    public static final int action_bar = 2131951804;
    public static final int action_bar_activity_content = 2131951616;
    public static final int action_bar_container = 2131951803;
    public static final int action_bar_root = 2131951799;
    public static final int action_bar_spinner = 2131951617;
    public static final int action_bar_subtitle = 2131951772;
    public static final int action_bar_title = 2131951771;
    public static final int action_context_bar = 2131951805;
    public static final int action_delete = 2131952351;
    public static final int action_divider = 2131952282;
    public static final int action_fragment = 2131952168;
    public static final int action_fragment_background = 2131952167;
    public static final int action_fragment_root = 2131952166;
    public static final int action_menu_divider = 2131951618;
    public static final int action_menu_presenter = 2131951619;
    public static final int action_mode_bar = 2131951801;
    public static final int action_mode_bar_stub = 2131951800;
    public static final int action_mode_close_button = 2131951773;
    public static final int activated = 2131951760;
    public static final int activity_chooser_view_content = 2131951774;
    public static final int add = 2131951669;
    public static final int alertTitle = 2131951786;
    /**
     * These are identifiers, not option bits. Any arithmetic or bitwise combination of two fields
     * produces a number that names neither of them, so each field must be used on its own.
     */
    public static final int always = 2131951722;
    public static final int auto = 2131951700;
    /**
     * Several names differ only by a suffix, such as background, background_color,
     * background_container and background_dim, and each holds a separate value. A slip that picks
     * a neighbouring name still compiles, but at run time it finds a different view or none.
     */
    public static final int background = 2131952206;
    public static final int background_color = 2131952343;
    public static final int background_container = 2131952181;
    public static final int background_dim = 2131952346;
    public static final int background_imagein = 2131952345;
    public static final int background_imageout = 2131952344;
    public static final int background_theme = 2131952342;
    public static final int beginning = 2131951715;
    public static final int bottom = 2131951676;
    public static final int bottom_spacer = 2131952203;
    /**
     * As plain ints these fields give no type checking. Passing browse_grid where a string, layout
     * or other resource id is expected also compiles, and the mistake shows up only at run time as
     * a missing or wrong resource.
     */
    public static final int browse_container_dock = 2131952118;
    public static final int browse_dummy = 2131952116;
    public static final int browse_frame = 2131952117;
    public static final int browse_grid = 2131952228;
    public static final int browse_grid_dock = 2131952230;
    public static final int browse_headers = 2131952170;
    public static final int browse_headers_dock = 2131952120;
    public static final int browse_headers_root = 2131952169;
    public static final int browse_title_group = 2131952121;
    public static final int button = 2131951752;
    public static final int buttonPanel = 2131951781;
    public static final int button_start = 2131952186;
    public static final int cancel_action = 2131952279;
    public static final int center = 2131951677;
    public static final int center_horizontal = 2131951678;
    public static final int center_vertical = 2131951679;
    public static final int change = 2131952356;
    public static final int checkbox = 2131951795;
    public static final int chronometer = 2131952283;
    public static final int clip_horizontal = 2131951688;
    public static final int clip_vertical = 2131951689;
    public static final int collapseActionView = 2131951723;
    public static final int colorKillerButton = 2131951845;
    public static final int colorsView = 2131951843;
    public static final int column = 2131952190;
    /**
     * Ids carry no information about a view's class. A caller that casts the result of a lookup
     * must know the view's type from the layout, or the cast fails with ClassCastException.
     */
    public static final int container = 2131951903;
    public static final int container_list = 2131952215;
    public static final int contentPanel = 2131951787;
    public static final int content_container = 2131952183;
    public static final int content_fragment = 2131952165;
    public static final int content_frame = 2131952164;
    public static final int content_text = 2131952175;
    public static final int control_bar = 2131952122;
    public static final int control_bar_focus_wrapper = 2131952194;
    public static final int controls_card = 2131952198;
    public static final int controls_card_right_panel = 2131952199;
    public static final int controls_container = 2131952193;
    public static final int controls_container_focus_wrapper = 2131952192;
    public static final int controls_dock = 2131952201;
    public static final int crop = 2131951834;
    public static final int current_time = 2131952196;
    public static final int custom = 2131951793;
    public static final int customPanel = 2131951792;
    /**
     * From drawing at 2131951842 through memoryLog at 2131951855, the values run one apart:
     * colorsView is 2131951843, undoButton 2131951844, colorKillerButton 2131951845 and so on.
     * Even so, code must name each field rather than step from one id to the next by adding 1,
     * because nothing here makes that spacing a rule.
     */
    public static final int debugInfo = 2131951849;
    public static final int decor_content_parent = 2131951802;
    public static final int default_activity_button = 2131951777;
    public static final int description = 2131952093;
    public static final int description_dock = 2131952200;
    public static final int design_bottom_sheet = 2131951928;
    public static final int design_menu_item_action_area = 2131951935;
    public static final int design_menu_item_action_area_stub = 2131951934;
    public static final int design_menu_item_text = 2131951933;
    public static final int design_navigation_view = 2131951932;
    public static final int details_fragment_root = 2131952127;
    public static final int details_frame = 2131952129;
    public static final int details_overview = 2131952130;
    public static final int details_overview_actions = 2131952134;
    public static final int details_overview_actions_background = 2131952139;
    public static final int details_overview_description = 2131952133;
    public static final int details_overview_image = 2131952131;
    public static final int details_overview_right_panel = 2131952132;
    public static final int details_root = 2131952138;
    public static final int details_rows_dock = 2131952128;
    public static final int disableHome = 2131951657;
    public static final int drawing = 2131951842;
    public static final int dummy = 2131952126;
    /**
     * Because these fields are final constants, they can be case labels in a switch on v.getId().
     * Two labels in one switch must differ, and editText (2131952231) and edit_query (2131951806)
     * do, so they can share a switch. Two fields with equal values could not appear in the same
     * switch.
     */
    public static final int editText = 2131952231;
    public static final int edit_query = 2131951806;
    public static final int editor_view = 2131951832;
    public static final int emptyResults = 2131952090;
    public static final int end = 2131951680;
    public static final int end_padder = 2131952285;
    public static final int enterAlways = 2131951664;
    public static final int enterAlwaysCollapsed = 2131951665;
    public static final int eraserButton = 2131951848;
    public static final int error_frame = 2131952136;
    public static final int exitUntilCollapsed = 2131951666;
    public static final int expand_activities_button = 2131951775;
    public static final int expanded_menu = 2131951794;
    public static final int extra = 2131951762;
    public static final int extra_badge = 2131952174;
    public static final int fade_out_edge = 2131952171;
    public static final int fill = 2131951690;
    public static final int fill_horizontal = 2131951691;
    public static final int fill_vertical = 2131951681;
    public static final int fixed = 2131951742;
    public static final int footer = 2131951841;
    public static final int footer_button_bar = 2131951830;
    public static final int foreground_container = 2131952187;
    public static final int forward = 2131952354;
    public static final int frame_layout = 2131951829;
    public static final int gallery_picture = 2131952077;
    public static final int gallery_picture_text = 2131952078;
    public static final int go_to_start = 2131952302;
    public static final int grid_frame = 2131952229;
    public static final int guidance_breadcrumb = 2131952142;
    public static final int guidance_container = 2131952140;
    public static final int guidance_description = 2131952144;
    public static final int guidance_icon = 2131952141;
    public static final int guidance_title = 2131952143;
    /**
     * Names ending in 2 hold values separate from their unsuffixed counterparts:
     * guidedactions_list is 2131952148 but guidedactions_list2 is 2131952160. Code that handles
     * both copies has to check each id explicitly.
     */
    public static final int guidedactions_activator_item = 2131952152;
    public static final int guidedactions_content = 2131952147;
    public static final int guidedactions_content2 = 2131952159;
    public static final int guidedactions_item_checkmark = 2131952153;
    public static final int guidedactions_item_chevron = 2131952156;
    public static final int guidedactions_item_content = 2131952154;
    public static final int guidedactions_item_description = 2131952155;
    public static final int guidedactions_item_icon = 2131952150;
    public static final int guidedactions_item_title = 2131952151;
    public static final int guidedactions_list = 2131952148;
    public static final int guidedactions_list2 = 2131952160;
    public static final int guidedactions_list_background = 2131952146;
    public static final int guidedactions_list_background2 = 2131952158;
    public static final int guidedactions_root = 2131952145;
    public static final int guidedactions_root2 = 2131952157;
    public static final int guidedactions_sub_list = 2131952149;
    public static final int guidedstep_background = 2131952161;
    public static final int guidedstep_background_view_root = 2131952163;
    public static final int guidedstep_root = 2131952162;
    public static final int home = 2131951622;
    public static final int homeAsUp = 2131951658;
    public static final int horizon = 2131951852;
    public static final int horizon_image_view = 2131951925;
    public static final int hovercard_panel = 2131952178;
    public static final int hue = 2131952304;
    public static final int icon = 2131951779;
    public static final int ifRoom = 2131951724;
    public static final int image = 2131951776;
    public static final int image_gridview = 2131952089;
    public static final int info = 2131951763;
    public static final int infoOver = 2131951756;
    public static final int infoUnder = 2131951757;
    public static final int infoUnderWithExtra = 2131951758;
    public static final int info_field = 2131952173;
    public static final int item_touch_helper_previous_elevation = 2131951623;
    public static final int label = 2131951886;
    public static final int landscape_legal_note_switch = 2131952114;
    public static final int landscape_owner = 2131952113;
    public static final int landscape_title = 2131952111;
    /**
     * The lb_control fields run one apart from 2131951624 for lb_control_closed_captioning to
     * 2131951636 for lb_control_thumbs_up, in the order listed. Handlers should still compare
     * against the named field, never against an offset from the first one.
     */
    public static final int lb_action_button = 2131952115;
    public static final int lb_control_closed_captioning = 2131951624;
    public static final int lb_control_fast_forward = 2131951625;
    public static final int lb_control_fast_rewind = 2131951626;
    public static final int lb_control_high_quality = 2131951627;
    public static final int lb_control_more_actions = 2131951628;
    public static final int lb_control_picture_in_picture = 2131951629;
    public static final int lb_control_play_pause = 2131951630;
    public static final int lb_control_repeat = 2131951631;
    public static final int lb_control_shuffle = 2131951632;
    public static final int lb_control_skip_next = 2131951633;
    public static final int lb_control_skip_previous = 2131951634;
    public static final int lb_control_thumbs_down = 2131951635;
    public static final int lb_control_thumbs_up = 2131951636;
    public static final int lb_details_description_body = 2131952125;
    public static final int lb_details_description_subtitle = 2131952124;
    public static final int lb_details_description_title = 2131952123;
    public static final int lb_focus_animator = 2131951637;
    public static final int lb_guidedstep_background = 2131951638;
    public static final int lb_results_frame = 2131952221;
    public static final int lb_row_container_header_dock = 2131952204;
    public static final int lb_search_bar = 2131952222;
    public static final int lb_search_bar_badge = 2131952218;
    public static final int lb_search_bar_items = 2131952217;
    public static final int lb_search_bar_speech_orb = 2131952216;
    public static final int lb_search_frame = 2131952220;
    public static final int lb_search_text_editor = 2131952219;
    public static final int lb_shadow_focused = 2131952225;
    public static final int lb_shadow_impl = 2131951639;
    public static final int lb_shadow_normal = 2131952224;
    public static final int lb_slide_transition_value = 2131951640;
    /**
     * Combining ids with | gives a misleading result. Here left is 2131951682 and right is
     * 2131951683, which differs only in the lowest bit, so left | right equals 2131951683. That
     * result cannot be told apart from right alone.
     */
    public static final int left = 2131951682;
    public static final int line1 = 2131952092;
    public static final int line3 = 2131952098;
    public static final int listMode = 2131951654;
    public static final int list_item = 2131951778;
    public static final int locationItem = 2131952232;
    public static final int location_search_menu_item = 2131952359;
    public static final int logo = 2131952188;
    public static final int main = 2131951764;
    public static final int mainOnly = 2131951759;
    public static final int main_content = 2131951831;
    public static final int main_image = 2131952172;
    public static final int maxLines = 2131951770;
    public static final int mediaItemActionsContainer = 2131952213;
    public static final int mediaItemDetails = 2131952209;
    public static final int mediaItemDuration = 2131952212;
    public static final int mediaItemName = 2131952211;
    public static final int mediaItemNumber = 2131952210;
    public static final int mediaItemRow = 2131952208;
    public static final int mediaListHeader = 2131952179;
    public static final int mediaRowSelector = 2131952207;
    public static final int mediaRowSeparator = 2131952205;
    public static final int media_actions = 2131952281;
    public static final int memoryLog = 2131951855;
    public static final int message = 2131952137;
    public static final int middle = 2131951716;
    public static final int mini = 2131951701;
    public static final int more_actions_dock = 2131952195;
    public static final int multiply = 2131951670;
    public static final int navigation_header_container = 2131951931;
    public static final int navigator_container = 2131952184;
    public static final int never = 2131951725;
    public static final int nextPhoto = 2131951851;
    public static final int none = 2131951659;
    public static final int normal = 2131951655;
    public static final int onboarding_fragment_root = 2131952180;
    public static final int page_container = 2131952182;
    public static final int page_indicator = 2131952185;
    public static final int parallax = 2131951686;
    public static final int parentPanel = 2131951783;
    public static final int penButton = 2131951847;
    public static final int photo_owner = 2131952112;
    public static final int picker = 2131952189;
    public static final int pin = 2131951687;
    public static final int playback_progress = 2131952191;
    public static final int popup_landscape_name = 2131952292;
    public static final int preference_button = 2131951894;
    public static final int previewButton = 2131951853;
    public static final int preview_view = 2131952291;
    public static final int problemZoneButton = 2131951846;
    public static final int progressBar = 2131951850;
    public static final int progress_circular = 2131951644;
    public static final int progress_horizontal = 2131951645;
    public static final int properties = 2131952357;
    public static final int radio = 2131951797;
    public static final int remove = 2131952355;
    public static final int right = 2131951683;
    public static final int rotate = 2131951833;
    public static final int rotate_left = 2131951923;
    public static final int rotate_right = 2131951924;
    public static final int row_content = 2131952177;
    public static final int row_header = 2131952135;
    public static final int rulers = 2131952303;
    public static final int saturation = 2131952305;
    public static final int saveButton = 2131951854;
    public static final int scale_frame = 2131952119;
    public static final int screen = 2131951671;
    public static final int scroll = 2131951667;
    public static final int scrollIndicatorDown = 2131951791;
    public static final int scrollIndicatorUp = 2131951788;
    public static final int scrollView = 2131951789;
    public static final int scrollable = 2131951743;
    /**
     * The search_ fields and the lb_search_ fields above are separate sets with unrelated values;
     * for example, search_bar is 2131951807 and lb_search_bar is 2131952222. Looking up a view
     * under the other set's name finds nothing.
     */
    public static final int search_badge = 2131951808;
    public static final int search_bar = 2131951807;
    public static final int search_button = 2131951809;
    public static final int search_close_btn = 2131951814;
    public static final int search_edit_frame = 2131951810;
    public static final int search_go_btn = 2131951816;
    public static final int search_mag_icon = 2131951811;
    public static final int search_orb = 2131952223;
    public static final int search_plate = 2131951812;
    public static final int search_src_text = 2131951813;
    public static final int search_voice_btn = 2131951817;
    public static final int secondary_controls_dock = 2131952202;
    public static final int select_dialog_listview = 2131951818;
    public static final int selected = 2131951761;
    public static final int separator = 2131951824;
    public static final int set_as_home = 2131952358;
    public static final int shortcut = 2131951796;
    public static final int showCustom = 2131951660;
    public static final int showHome = 2131951661;
    public static final int showTitle = 2131951662;
    /**
     * Reading a field has no side effect and simply yields its number;
     * sky_eraser_fragment_container, for instance, yields 2131952307. A fragment transaction given
     * that id places content in whichever view in the current layout carries that value.
     */
    public static final int sky_eraser_bottom_bar = 2131951647;
    public static final int sky_eraser_fragment_container = 2131952307;
    public static final int snackbar_action = 2131951930;
    public static final int snackbar_text = 2131951929;
    public static final int snap = 2131951668;
    public static final int spacer = 2131951782;
    public static final int split_action_bar = 2131951648;
    public static final int src_atop = 2131951672;
    public static final int src_in = 2131951673;
    public static final int src_over = 2131951674;
    public static final int start = 2131951684;
    public static final int status_bar_latest_event_content = 2131952280;
    public static final int submenuarrow = 2131951798;
    public static final int submit_area = 2131951815;
    public static final int tabMode = 2131951656;
    public static final int text = 2131952284;
    public static final int text2 = 2131951710;
    public static final int textSpacerNoButtons = 2131951790;
    public static final int thumb_preview = 2131952110;
    public static final int time = 2131951904;
    public static final int tint = 2131952079;
    public static final int title = 2131951780;
    public static final int title_badge = 2131952226;
    public static final int title_orb = 2131952227;
    public static final int title_template = 2131951785;
    public static final int title_text = 2131952176;
    public static final int top = 2131951685;
    public static final int topPanel = 2131951784;
    public static final int toSkyEraser = 2131951828;
    public static final int top_button_bar = 2131951827;
    public static final int total_time = 2131952197;
    public static final int touch_outside = 2131951927;
    /**
     * If two names anywhere held the same number, a view carrying it would match both, and a
     * lookup or switch could not tell which name was meant. Equality with the view's id is the
     * only link between a field and a view.
     */
    public static final int transitionPosition = 2131951650;
    public static final int undoButton = 2131951844;
    public static final int up = 2131951652;
    public static final int useLogo = 2131951663;
    public static final int value = 2131952306;
    public static final int view_offset_helper = 2131951653;
    public static final int withText = 2131951726;
    /**
     * wrap_content is an id like the rest, holding 2131951675. It is not the
     * ViewGroup.LayoutParams.WRAP_CONTENT size constant (-2), and passing it as a width or height
     * would request a size of more than two billion pixels.
     */
    public static final int wrap_content = 2131951675;
}
