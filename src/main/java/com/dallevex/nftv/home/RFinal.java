/*
 * Maps layout names to int constants: one nested class holds 325 static final int fields whose
 * names run in ascending character order and whose values count up from 1 in that same order, so
 * each value equals the entry's position in the list. Each field is a compile-time constant, so
 * the compiler copies its value into any class that reads it, and it may serve as a case label in
 * a switch. There are no methods and no mutable state; the class is only a lookup table.
 */
package com.dallevex.nftv.home;

/**
 * Declared final and holding only static members, so nothing in it needs an instance and it cannot
 * be subclassed.
 */
public final class RFinal {
    /**
     * Names are ordered by character code, not by word: an underscore (95) sorts before any
     * lowercase letter, and digits sort before letters. So "abc_screen_simple" (23) comes before
     * "abc_screen_simple_overlay_action_mode" (24), because a name sorts ahead of its own longer
     * extensions, and "abc_select_dialog_material" (28) follows "abc_search_view" (27), since 'l'
     * is greater than 'a' at the third letter of that word.
     */
    public static final class layout {
        /**
         * Numbering starts at 1, not 0, and the last entry, "watch_history_date", holds 325, which
         * matches the field count, so no value is skipped or repeated.
         */
        public static final int abc_action_bar_title_item = 1;
        public static final int abc_action_bar_up_container = 2;
        public static final int abc_action_bar_view_list_nav_layout = 3;
        public static final int abc_action_menu_item_layout = 4;
        public static final int abc_action_menu_layout = 5;
        public static final int abc_action_mode_bar = 6;
        public static final int abc_action_mode_close_item_material = 7;
        public static final int abc_activity_chooser_view = 8;
        public static final int abc_activity_chooser_view_list_item = 9;
        public static final int abc_alert_dialog_button_bar_material = 10;
        public static final int abc_alert_dialog_material = 11;
        public static final int abc_alert_dialog_title_material = 12;
        public static final int abc_cascading_menu_item_layout = 13;
        public static final int abc_dialog_title_material = 14;
        public static final int abc_expanded_menu_layout = 15;
        public static final int abc_list_menu_item_checkbox = 16;
        public static final int abc_list_menu_item_icon = 17;
        public static final int abc_list_menu_item_layout = 18;
        public static final int abc_list_menu_item_radio = 19;
        public static final int abc_popup_menu_header_item_layout = 20;
        public static final int abc_popup_menu_item_layout = 21;
        public static final int abc_screen_content_include = 22;
        public static final int abc_screen_simple = 23;
        public static final int abc_screen_simple_overlay_action_mode = 24;
        public static final int abc_screen_toolbar = 25;
        public static final int abc_search_dropdown_item_icons_2line = 26;
        public static final int abc_search_view = 27;
        public static final int abc_select_dialog_material = 28;
        public static final int abc_tooltip = 29;
        /**
         * The "activity_" names start at 30, right after "abc_tooltip" (29), because "ac" sorts
         * after "ab"; within them "activity_teenager_home" (40) precedes
         * "activity_teenager_set_password" (41) because 'h' is less than 's'.
         */
        public static final int activity_ad_webview = 30;
        public static final int activity_category_live_list = 31;
        public static final int activity_dlna_video_room = 32;
        public static final int activity_dlna_video_simple = 33;
        public static final int activity_huya_user_center = 34;
        public static final int activity_huya_user_setting = 35;
        public static final int activity_list_with_title = 36;
        public static final int activity_match_topic = 37;
        public static final int activity_privacy_protocol = 38;
        public static final int activity_start_up = 39;
        public static final int activity_teenager_home = 40;
        public static final int activity_teenager_set_password = 41;
        public static final int activity_user_account_current = 42;
        public static final int activity_video_category = 43;
        /**
         * "ark_root_view" (44) falls after every "activity_" name because 'r' is greater than 'c'
         * at the second letter, however long the other names are.
         */
        public static final int ark_root_view = 44;
        public static final int author_info_above_menu = 45;
        public static final int blank_view_item = 46;
        public static final int category_top_layout = 47;
        /**
         * "channelpage_alert_view" (49) precedes "channelpage_alert_view_tips" (50) because a name
         * that ends where a longer one continues takes the lower value; "corner_mark_layout" (52)
         * and "corner_mark_view" (53) are instead ordered by 'l' against 'v'.
         */
        public static final int channelpage_alert_button = 48;
        public static final int channelpage_alert_view = 49;
        public static final int channelpage_alert_view_tips = 50;
        public static final int common_list_view_item = 51;
        public static final int corner_mark_layout = 52;
        public static final int corner_mark_view = 53;
        public static final int default_top_layout = 54;
        /**
         * "dialog_anr_dislay_layout" (55) comes before "dialog_app_exit" (56) because the third
         * letters of the second word, 'n' and 'p', decide the order once the earlier characters
         * are equal.
         */
        public static final int dialog_anr_dislay_layout = 55;
        public static final int dialog_app_exit = 56;
        public static final int dialog_input_text = 57;
        public static final int dialog_privacy_authority = 58;
        public static final int dialog_privacy_authority_vehicle = 59;
        public static final int dialog_teenager_guide = 60;
        /**
         * Both "frag_" names (61, 62) precede "fragment_dlna_live" (63): at the fifth character an
         * underscore (95) meets 'm' (109), and the underscore is smaller.
         */
        public static final int frag_nftv_huya_update = 61;
        public static final int frag_watch_history_touch_mode = 62;
        public static final int fragment_dlna_live = 63;
        public static final int fragment_setting_teenager = 64;
        public static final int fragment_tab = 65;
        public static final int fragment_tv_station = 66;
        /**
         * This single "game_" entry (67) sits between the "fragment_" names and the next block,
         * which shares one prefix and runs from 68 to 131.
         */
        public static final int game_livs_fragment = 67;
        /**
         * Inside this block the order again follows character codes: at 73 and 74 the digit '9'
         * (57) sorts before 'a' (97), and at 78 and 79 the shorter of two names that share a start
         * takes the lower value.
         */
        public static final int huya_alert_dialog_layout = 68;
        public static final int huya_alert_progress_slow = 69;
        public static final int huya_banner_item_layout = 70;
        public static final int huya_channel_alert_progress_bar_layout = 71;
        public static final int huya_custom_toast_layout = 72;
        public static final int huya_keyboard_9_layout = 73;
        public static final int huya_keyboard_all_layout = 74;
        public static final int huya_keyboard_controller_layout = 75;
        public static final int huya_keyboard_select_layout = 76;
        public static final int huya_list_empty_layout = 77;
        public static final int huya_live_item = 78;
        public static final int huya_live_item_layout = 79;
        public static final int huya_live_program_item = 80;
        public static final int huya_living_room_fragment = 81;
        /**
         * "load_status" against "loading" is decided at the fifth character, where the underscore
         * beats 'i', so this entry takes 82 and the next one 83.
         */
        public static final int huya_load_status_layout = 82;
        public static final int huya_loading_layout = 83;
        public static final int huya_login_state_layout = 84;
        public static final int huya_main_tab_item = 85;
        public static final int huya_more_item = 86;
        public static final int huya_new_feedback_fragment = 87;
        public static final int huya_new_main_activity = 88;
        public static final int huya_new_main_activity_vehicle = 89;
        public static final int huya_new_search_activity = 90;
        public static final int huya_new_search_result_layout = 91;
        public static final int huya_new_setting_fragment = 92;
        public static final int huya_new_update_dialog_layout = 93;
        public static final int huya_notice_dialog_layout = 94;
        public static final int huya_presenter_video_item = 95;
        public static final int huya_radio_button_layout = 96;
        public static final int huya_recommend_live_item = 97;
        public static final int huya_recommend_my_watch_history_item = 98;
        /**
         * The spelling "seach" sorts before "search" because 'c' is less than 'r' at the fourth
         * letter, so it takes 99 ahead of the "search" names that start at 100.
         */
        public static final int huya_seach_game_list_activity = 99;
        public static final int huya_search_anthor_item = 100;
        public static final int huya_search_big_anthor_video = 101;
        public static final int huya_search_big_anthor_video_item = 102;
        public static final int huya_search_category_bar = 103;
        public static final int huya_search_full_anthor_item = 104;
        public static final int huya_search_full_big_anthor_video_item = 105;
        public static final int huya_search_full_game_item = 106;
        public static final int huya_search_full_living_item = 107;
        public static final int huya_search_full_video_item = 108;
        public static final int huya_search_game_item = 109;
        public static final int huya_search_history_result_layout = 110;
        public static final int huya_search_living_item = 111;
        public static final int huya_search_match_condition_item = 112;
        public static final int huya_search_result_item = 113;
        public static final int huya_search_result_match_item = 114;
        public static final int huya_search_result_title_layout = 115;
        public static final int huya_search_video_item = 116;
        public static final int huya_subscribe_item = 117;
        public static final int huya_subscribe_live_desc_sub = 118;
        /**
         * Three near-identical words are ordered here by single characters: after "subscribe" an
         * underscore beats 'd', so 117 and 118 precede 119, and 'b' beats 'p', so the
         * "subscription" names (120, 121) come last.
         */
        public static final int huya_subscribed_presenter_fragment = 119;
        public static final int huya_subscription_list_exp_item_layout = 120;
        public static final int huya_subscription_list_item_layout_copy_main = 121;
        public static final int huya_title_layout = 122;
        public static final int huya_udb_login_strategy_webview = 123;
        public static final int huya_udb_login_webview = 124;
        public static final int huya_udb_webview = 125;
        public static final int huya_user_account_fragment = 126;
        public static final int huya_user_center_history_empty_result_title_layout = 127;
        public static final int huya_video_category_item = 128;
        public static final int huya_video_room_next_tips_layout = 129;
        public static final int huya_video_room_selection_layout = 130;
        public static final int huya_watch_history_with_date_item = 131;
        /**
         * The "item_card_ad_" names (132 to 135) come before the "item_card_match_" names (136 to
         * 150) because 'a' is less than 'm'; among the latter, names whose next word starts with a
         * digit, such as "item_card_match_2_4_2" (136), lead the block.
         */
        public static final int item_card_ad_one_line = 132;
        public static final int item_card_ad_recommend_larage_image = 133;
        public static final int item_card_ad_recommend_larage_video = 134;
        public static final int item_card_ad_recommend_small = 135;
        public static final int item_card_match_2_4_2 = 136;
        public static final int item_card_match_3_4_3_live = 137;
        public static final int item_card_match_3_4_3_video = 138;
        public static final int item_card_match_5item = 139;
        public static final int item_card_match_game_category = 140;
        public static final int item_card_match_presenter_card = 141;
        public static final int item_card_match_round = 142;
        public static final int item_card_match_round_item = 143;
        public static final int item_card_match_single = 144;
        public static final int item_card_match_tab = 145;
        public static final int item_card_match_tab_item = 146;
        public static final int item_card_match_tab_single_line = 147;
        public static final int item_card_match_topic_image = 148;
        public static final int item_card_match_topic_text = 149;
        public static final int item_card_match_video = 150;
        public static final int item_home_category = 151;
        public static final int item_match_round_list = 152;
        public static final int item_menu_subsribe = 153;
        public static final int item_not_living_no_video_hint = 154;
        public static final int item_privacy_label = 155;
        public static final int item_subscribe_no_live_video = 156;
        public static final int item_tab_header_hint = 157;
        public static final int item_teenager_home = 158;
        public static final int item_tv_station_main_list = 159;
        public static final int item_tv_station_sub_list = 160;
        public static final int item_video = 161;
        public static final int item_video_recommend_3item = 162;
        /**
         * "kiwi_alert" (163) is the only entry between the "item_" names and the "layout_" names.
         */
        public static final int kiwi_alert = 163;
        /**
         * The "layout_" names cover 164 to 191; "layout_common_state_error" (165) precedes
         * "layout_compact_live_item" (167) because 'm' is less than 'p' at the fourth letter of
         * the second word, and the "_with_button" variant (166) fits between them.
         */
        public static final int layout_banner_history_item = 164;
        public static final int layout_common_state_error = 165;
        public static final int layout_common_state_error_with_button = 166;
        public static final int layout_compact_live_item = 167;
        public static final int layout_corner_mark = 168;
        public static final int layout_dialog_sub_suggestion = 169;
        public static final int layout_dynamic_adapter_row_container = 170;
        public static final int layout_dynamic_list = 171;
        public static final int layout_feedback_qrcode_feedback = 172;
        public static final int layout_item_line_container = 173;
        public static final int layout_item_live_card_large = 174;
        public static final int layout_item_nftv_btn_all = 175;
        public static final int layout_item_nftv_live_card = 176;
        public static final int layout_item_nftv_live_pic = 177;
        public static final int layout_item_nftv_more = 178;
        public static final int layout_item_recommend_play = 179;
        public static final int layout_item_title = 180;
        public static final int layout_live_item_desc_panel = 181;
        public static final int layout_loading_state = 182;
        public static final int layout_main_corner_mark = 183;
        public static final int layout_presenter_item = 184;
        public static final int layout_qrcode_feedback_error = 185;
        public static final int layout_qrcode_feedback_loading = 186;
        public static final int layout_recommend_main_play_item = 187;
        public static final int layout_row_hint = 188;
        public static final int layout_single_rv = 189;
        public static final int layout_state_off_line = 190;
        public static final int layout_text_item = 191;
        /**
         * "lb_" sorts after "layout_" because 'b' exceeds 'a' at the second letter, so this block
         * starts at 192 and ends at "lb_video_surface" (250); "lb_action_1_line" and
         * "lb_action_2_lines" are ordered by the digit alone.
         */
        public static final int lb_action_1_line = 192;
        public static final int lb_action_2_lines = 193;
        public static final int lb_background_window = 194;
        public static final int lb_browse_fragment = 195;
        public static final int lb_browse_title = 196;
        public static final int lb_control_bar = 197;
        public static final int lb_control_button_primary = 198;
        public static final int lb_control_button_secondary = 199;
        public static final int lb_details_description = 200;
        public static final int lb_details_fragment = 201;
        public static final int lb_details_overview = 202;
        public static final int lb_divider = 203;
        public static final int lb_error_fragment = 204;
        public static final int lb_fullwidth_details_overview = 205;
        public static final int lb_fullwidth_details_overview_logo = 206;
        public static final int lb_guidance = 207;
        public static final int lb_guidedactions = 208;
        public static final int lb_guidedactions_datepicker_item = 209;
        public static final int lb_guidedactions_item = 210;
        public static final int lb_guidedbuttonactions = 211;
        public static final int lb_guidedstep_background = 212;
        public static final int lb_guidedstep_fragment = 213;
        public static final int lb_header = 214;
        public static final int lb_headers_fragment = 215;
        public static final int lb_image_card_view = 216;
        public static final int lb_image_card_view_themed_badge_left = 217;
        public static final int lb_image_card_view_themed_badge_right = 218;
        public static final int lb_image_card_view_themed_content = 219;
        public static final int lb_image_card_view_themed_title = 220;
        public static final int lb_list_row = 221;
        public static final int lb_list_row_hovercard = 222;
        public static final int lb_media_item_number_view_flipper = 223;
        public static final int lb_media_list_header = 224;
        public static final int lb_onboarding_fragment = 225;
        public static final int lb_picker = 226;
        public static final int lb_picker_column = 227;
        public static final int lb_picker_item = 228;
        public static final int lb_picker_separator = 229;
        public static final int lb_playback_controls = 230;
        public static final int lb_playback_controls_row = 231;
        public static final int lb_playback_fragment = 232;
        public static final int lb_playback_now_playing_bars = 233;
        public static final int lb_playback_transport_controls = 234;
        public static final int lb_playback_transport_controls_row = 235;
        /**
         * All four "lb_row_" names (236 to 239) come before "lb_rows_fragment" (240), since the
         * underscore after "row" is smaller than 's'.
         */
        public static final int lb_row_container = 236;
        public static final int lb_row_header = 237;
        public static final int lb_row_media_item = 238;
        public static final int lb_row_media_item_action = 239;
        public static final int lb_rows_fragment = 240;
        public static final int lb_search_bar = 241;
        public static final int lb_search_fragment = 242;
        public static final int lb_search_orb = 243;
        public static final int lb_section_header = 244;
        public static final int lb_shadow = 245;
        public static final int lb_speech_orb = 246;
        public static final int lb_title_view = 247;
        public static final int lb_vertical_grid = 248;
        public static final int lb_vertical_grid_fragment = 249;
        public static final int lb_video_surface = 250;
        /**
         * Names starting "live_" take 251 to 254, then "living_" takes 255 to 258, then
         * "livingroom_" takes 259 and 260: the underscore at the fifth character beats 'i', and
         * the underscore after "living" beats 'r'.
         */
        public static final int live_desc_sub_layout = 251;
        public static final int live_room_cover_layout = 252;
        public static final int live_room_menu_layout = 253;
        public static final int live_room_no_living_state_layout = 254;
        public static final int living_error_layout = 255;
        public static final int living_net_work_error_layout = 256;
        public static final int living_room_living_info_item = 257;
        public static final int living_room_rate_item = 258;
        public static final int livingroom_feedback_layout = 259;
        public static final int livingroom_presenter_info_layout = 260;
        /**
         * The "notification_" names run from 261 to 276; "notification_action" (261) and
         * "notification_action_tombstone" (262) again show a name placed before its own longer
         * form.
         */
        public static final int notification_action = 261;
        public static final int notification_action_tombstone = 262;
        public static final int notification_media_action = 263;
        public static final int notification_media_cancel_action = 264;
        /**
         * "notification_template_big_media" takes 265, and its three variants follow at 266 to 268
         * in the order "_custom", "_narrow", "_narrow_custom", since 'c' is less than 'n'.
         */
        public static final int notification_template_big_media = 265;
        public static final int notification_template_big_media_custom = 266;
        public static final int notification_template_big_media_narrow = 267;
        public static final int notification_template_big_media_narrow_custom = 268;
        public static final int notification_template_custom_big = 269;
        public static final int notification_template_icon_group = 270;
        public static final int notification_template_lines = 271;
        public static final int notification_template_lines_media = 272;
        public static final int notification_template_media = 273;
        public static final int notification_template_media_custom = 274;
        public static final int notification_template_part_chronometer = 275;
        public static final int notification_template_part_time = 276;
        /**
         * From here to the end, single names and short blocks keep the same order: "protocol_page"
         * (277), "remoteviews_download_notification" (278), then the "search_" names from 279 to
         * 288.
         */
        public static final int protocol_page = 277;
        public static final int remoteviews_download_notification = 278;
        public static final int search_content_fragment = 279;
        public static final int search_hot_word_layout = 280;
        public static final int search_hot_word_match_layout = 281;
        public static final int search_item_athor = 282;
        public static final int search_item_big_anthor = 283;
        public static final int search_item_game = 284;
        public static final int search_item_living = 285;
        public static final int search_item_match = 286;
        public static final int search_item_video = 287;
        public static final int search_tab_item = 288;
        /**
         * The "select_dialog_" names (289 to 291) come after every "search_" name because 'l'
         * exceeds 'a' at the third letter.
         */
        public static final int select_dialog_item_material = 289;
        public static final int select_dialog_multichoice_material = 290;
        public static final int select_dialog_singlechoice_material = 291;
        public static final int subscribe_guess_like_layout = 292;
        public static final int subscribe_living_layout = 293;
        public static final int subscribe_no_living_layout = 294;
        /**
         * The "subscribe_" names end at 294, and "support_" follows because 'p' exceeds 'b' at the
         * third letter; "tooltip" (296) is the only name starting with 't'.
         */
        public static final int support_simple_spinner_dropdown_item = 295;
        public static final int tooltip = 296;
        public static final int umeng_common_download_notification = 297;
        /**
         * "video_4item_row" (298) opens the "video_" names because the digit '4' sorts before
         * every letter; they run to "video_surface_fragment" (304).
         */
        public static final int video_4item_row = 298;
        public static final int video_decoration_layout = 299;
        public static final int video_frame_info = 300;
        public static final int video_room_activity = 301;
        public static final int video_room_menu_layout = 302;
        public static final int video_room_rate_layout = 303;
        public static final int video_surface_fragment = 304;
        /**
         * The "view_" names take 305 to 324, after the "video_" names, since 'd' is less than 'e'
         * at the third letter.
         */
        public static final int view_ad_screensaver = 305;
        public static final int view_ad_startup_timer = 306;
        public static final int view_ad_text = 307;
        public static final int view_back_button = 308;
        public static final int view_back_button_play = 309;
        public static final int view_digit_keyboard = 310;
        public static final int view_dlna_menu_layout = 311;
        public static final int view_dlna_room_cover_layout = 312;
        public static final int view_item_privacy = 313;
        public static final int view_loading = 314;
        public static final int view_login_component = 315;
        /**
         * "view_login_page" (316) precedes "view_login_phone_component" (317), decided by 'a'
         * against 'h' at the second letter of the last word.
         */
        public static final int view_login_page = 316;
        public static final int view_login_phone_component = 317;
        public static final int view_menu_author_info = 318;
        public static final int view_menu_subscribe_empty = 319;
        public static final int view_menu_subscribe_login = 320;
        public static final int view_not_live = 321;
        /**
         * "view_play_progress_bar" (322) precedes "view_player_indicator" (323) because the
         * underscore after "play" is smaller than 'e'.
         */
        public static final int view_play_progress_bar = 322;
        public static final int view_player_indicator = 323;
        public static final int view_web = 324;
        /**
         * Last entry, and its value 325 equals the field count. A new name keeps the order and the
         * count-up only if every later value shifts by one, and because these fields are
         * compile-time constants, each class that reads them must then be recompiled to see the
         * new values.
         */
        public static final int watch_history_date = 325;
    }
}
