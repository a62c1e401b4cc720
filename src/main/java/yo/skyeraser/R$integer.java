/*
 * Holds int identifiers for integer resources whose names refer to durations, alpha levels and
 * line limits, each as a compile-time constant. The numbers are only keys: code reads the
 * configured integer at run time by passing one of them to Resources.getInteger. There is no state
 * or call order beyond that lookup.
 */
package yo.skyeraser;

public final class R$integer {
    /**
     * Like any static final int set from a literal, each field is copied into callers when they
     * compile, so changing a value here reaches them only after they are rebuilt.
     */
    public static final int abc_config_activityShortDur = 2131689477;
    public static final int abc_config_activityDefaultDur = 2131689476;
    public static final int bottom_sheet_slide_duration = 2131689479;
    public static final int cancel_button_image_alpha = 2131689480;
    public static final int design_snackbar_text_max_lines = 2131689475;

    /**
     * Each field is the identifier, not the configured amount. Passing
     * lb_card_selected_animation_duration (2131689492) straight to an animator's setDuration would
     * ask for 2131689492 ms, about 24.7 days, instead of the resource's value.
     */
    public static final int lb_card_selected_animation_duration = 2131689492;
    public static final int lb_card_selected_animation_delay = 2131689491;
    public static final int lb_card_activated_animation_duration = 2131689490;
    public static final int lb_details_description_body_max_lines = 2131689493;
    public static final int lb_details_description_body_min_lines = 2131689494;
    public static final int lb_browse_rows_anim_duration = 2131689489;
    public static final int lb_browse_headers_transition_duration = 2131689488;
    public static final int lb_playback_rows_fade_out_ms = 2131689512;
    public static final int lb_playback_rows_fade_in_ms = 2131689511;
    public static final int lb_playback_rows_fade_delay_ms = 2131689510;
    public static final int lb_playback_description_fade_out_ms = 2131689509;
    public static final int lb_playback_description_fade_in_ms = 2131689508;
    public static final int lb_playback_controls_fade_out_ms = 2131689506;
    public static final int lb_playback_controls_fade_in_ms = 2131689505;
    public static final int lb_playback_bg_fade_out_ms = 2131689504;
    public static final int lb_playback_bg_fade_in_ms = 2131689503;
    public static final int lb_guidedstep_activity_background_fade_duration_ms = 2131689502;
    public static final int lb_guidedactions_item_animation_duration = 2131689498;
    public static final int lb_guidedactions_item_description_min_lines = 2131689499;
    public static final int lb_guidedactions_item_title_max_lines = 2131689500;
    public static final int lb_guidedactions_item_title_min_lines = 2131689501;
    public static final int lb_details_description_subtitle_max_lines = 2131689495;
    public static final int lb_browse_headers_transition_delay = 2131689487;
    public static final int lb_search_orb_scale_duration_ms = 2131689516;
    public static final int lb_search_orb_pulse_duration_ms = 2131689515;
    public static final int lb_search_bar_text_mode_background_alpha = 2131689514;
    public static final int lb_search_bar_speech_mode_background_alpha = 2131689513;
    public static final int lb_playback_controls_show_time_ms = 2131689507;
    public static final int lb_error_message_max_lines = 2131689497;
    public static final int lb_details_description_title_max_lines = 2131689496;

    /**
     * slideEdgeEnd (2131689472) is one less than slideEdgeStart (2131689473), but that order comes
     * from the keys alone. It says nothing about how the two resolved integers compare.
     */
    public static final int slideEdgeStart = 2131689473;
    public static final int slideEdgeEnd = 2131689472;
    public static final int status_bar_notification_info_maxnum = 2131689521;
}
