/*
 * Maps each drawable name in this package to a fixed int identifier, so other code can refer to an
 * entry by name instead of repeating its number. The class holds no state and has no behaviour: it
 * is a flat table of 465 static final int constants and an empty constructor. The values form one
 * unbroken ascending run from 0x7f080006 to 0x7f0801d6, each one greater than the one above it.
 * Declaration order follows plain character order of the names, with the underscore and digits
 * compared as characters, so numeric suffixes sort as text rather than as numbers.
 */
package me.zennerel.simple;

/**
 * Declared final and made only of static constants, so an instance carries nothing and subclassing
 * is ruled out. Because every field is a static final int with a constant initializer, Java treats
 * it as a compile-time constant: code that reads one has the number copied into its own class
 * file. Changing a value here does not reach callers until they are recompiled too, and a switch
 * over these fields needs distinct values, which the strictly rising run guarantees.
 */
public final class R$drawable
{

    /**
     * Lowest value in the table. Every constant shares the same upper sixteen bits, 0x7f08, and
     * only the lower sixteen bits differ, from 0x0006 here up to 0x01d6 at the end. A caller that
     * checks whether an int is one of these identifiers can test that range, but only against the
     * current table.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    /**
     * Names that differ only in a numeric suffix sort as text, so here 000 comes before 015. With
     * exactly two such entries in each pair, the suffix order and the text order happen to agree,
     * and the pair sits at consecutive values, 0x7f08000a and 0x7f08000b.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    /**
     * Same text-sorted suffix rule: 00001 comes before 00012 because the strings differ first at
     * the digit 0 versus 1, giving 0x7f080011 and 0x7f080012.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_cab_background_top_material = 0x7f080014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_search_api_material = 0x7f080024;
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_material = 0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
    public static final int abc_list_focused_holo = 0x7f080030;
    public static final int abc_list_longpressed_holo = 0x7f080031;
    public static final int abc_list_pressed_holo_dark = 0x7f080032;
    public static final int abc_list_pressed_holo_light = 0x7f080033;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
    public static final int abc_list_selector_holo_dark = 0x7f080038;
    public static final int abc_list_selector_holo_light = 0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
    public static final int abc_ratingbar_indicator_material = 0x7f08003c;
    public static final int abc_ratingbar_material = 0x7f08003d;
    public static final int abc_ratingbar_small_material = 0x7f08003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
    public static final int abc_seekbar_thumb_material = 0x7f080044;
    public static final int abc_seekbar_tick_mark_material = 0x7f080045;
    public static final int abc_seekbar_track_material = 0x7f080046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
    public static final int abc_spinner_textfield_background_material = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_material = 0x7f080058;
    public static final int abc_vector_test = 0x7f080059;
    /**
     * Entries that share a prefix are only neighbours because of sorting; there is no nesting or
     * grouping in the code. The eleven names from here through ali_feedback_pub_btn_white_nor hold
     * the consecutive values 0x7f08005a to 0x7f080064. Spellings such as commont must be used
     * exactly as declared, since a look-up by a different spelling finds no field.
     */
    public static final int ali_feedback_common_back_btn_bg = 0x7f08005a;
    public static final int ali_feedback_common_back_btn_normal = 0x7f08005b;
    public static final int ali_feedback_common_back_btn_pressed = 0x7f08005c;
    public static final int ali_feedback_commont_title_btn_text = 0x7f08005d;
    public static final int ali_feedback_ic_element_noresult = 0x7f08005e;
    public static final int ali_feedback_icon_back_white = 0x7f08005f;
    public static final int ali_feedback_icon_more = 0x7f080060;
    public static final int ali_feedback_icon_redpoint = 0x7f080061;
    public static final int ali_feedback_popup_bg = 0x7f080062;
    public static final int ali_feedback_progress_bar_states = 0x7f080063;
    public static final int ali_feedback_pub_btn_white_nor = 0x7f080064;
    public static final int anim_voice_play = 0x7f080065;
    public static final int arrow_right = 0x7f080066;
    public static final int avd_hide_password = 0x7f080067;
    public static final int avd_show_password = 0x7f080068;
    public static final int bg_album_count = 0x7f080069;
    public static final int bg_album_image_selector = 0x7f08006a;
    public static final int bg_avatar_point_selected = 0x7f08006b;
    public static final int bg_avatar_point_unselect = 0x7f08006c;
    public static final int bg_blue_round = 0x7f08006d;
    public static final int bg_blue_round_four_dp_cornor = 0x7f08006e;
    /**
     * Inside the bg_c names, digits sort before the underscore. That puts the three bg_c10 names
     * and bg_c11 ahead of bg_c12, and all of those ahead of bg_c1_. For example, bg_c12_ellipse
     * holds 0x7f080077 and the next entry, bg_c1_12dp_oval, holds 0x7f080078, even though c1 reads
     * as the smaller number.
     */
    public static final int bg_c10_3_corner = 0x7f08006f;
    public static final int bg_c10_4dp_corner = 0x7f080070;
    public static final int bg_c10_round_corner = 0x7f080071;
    public static final int bg_c11_c13_click_selector = 0x7f080072;
    /**
     * bg_c12_2dp_corner and bg_c12_2dp_cornor are two separate constants with different values,
     * 0x7f080073 and 0x7f080074. Choosing one spelling over the other selects a different
     * identifier, so they are not interchangeable.
     */
    public static final int bg_c12_2dp_corner = 0x7f080073;
    public static final int bg_c12_2dp_cornor = 0x7f080074;
    public static final int bg_c12_4dp = 0x7f080075;
    public static final int bg_c12_6dp_corner = 0x7f080076;
    public static final int bg_c12_ellipse = 0x7f080077;
    public static final int bg_c1_12dp_oval = 0x7f080078;
    public static final int bg_c1_2dp_click_selector = 0x7f080079;
    public static final int bg_c1_2dp_corner = 0x7f08007a;
    public static final int bg_c1_ellipse = 0x7f08007b;
    public static final int bg_c2_6dp_corner = 0x7f08007c;
    public static final int bg_c6_2dp_cornor = 0x7f08007d;
    public static final int bg_c6_textcolor_selector = 0x7f08007e;
    public static final int bg_c9_textcolor_selector = 0x7f08007f;
    public static final int bg_color_ten = 0x7f080080;
    public static final int bg_custom_reasons_cancel = 0x7f080081;
    public static final int bg_custom_reasons_send = 0x7f080082;
    public static final int bg_dialog_recording = 0x7f080083;
    public static final int bg_dot_selected = 0x7f080084;
    public static final int bg_dot_unselected = 0x7f080085;
    public static final int bg_edittext_cursor_primary = 0x7f080086;
    public static final int bg_feedback_count = 0x7f080087;
    public static final int bg_greeting_diss = 0x7f080088;
    public static final int bg_home_refresh_selector = 0x7f080089;
    public static final int bg_img_error = 0x7f08008a;
    public static final int bg_item_press = 0x7f08008b;
    /**
     * The word suffixes sort alphabetically, so seventy comes before seventy_six, which comes
     * before sixty_four. The numeric size of the spelled number has no effect on order. The same
     * three suffixes repeat for bg_level below, each three places further on; bg_level_seventy is
     * 0x7f080090, which is bg_large_level_seventy plus 4.
     */
    public static final int bg_large_level_seventy = 0x7f08008c;
    public static final int bg_large_level_seventy_six = 0x7f08008d;
    public static final int bg_large_level_sixty_four = 0x7f08008e;
    public static final int bg_launcher = 0x7f08008f;
    public static final int bg_level_seventy = 0x7f080090;
    public static final int bg_level_seventy_six = 0x7f080091;
    public static final int bg_level_sixty_four = 0x7f080092;
    public static final int bg_linear_divider = 0x7f080093;
    public static final int bg_living_gradient = 0x7f080094;
    public static final int bg_me_current_avatar = 0x7f080095;
    public static final int bg_mine_top = 0x7f080096;
    public static final int bg_point_selected = 0x7f080097;
    public static final int bg_point_unselected = 0x7f080098;
    public static final int bg_record_audio = 0x7f080099;
    public static final int bg_red_round = 0x7f08009a;
    public static final int bg_report_user_add_photo = 0x7f08009b;
    public static final int bg_report_user_content = 0x7f08009c;
    public static final int bg_report_user_select = 0x7f08009d;
    public static final int bg_save_image_4dp_corner = 0x7f08009e;
    public static final int bg_selector_c10_c1 = 0x7f08009f;
    public static final int bg_shadow_live_pic = 0x7f0800a0;
    public static final int bg_shape_album_confirm = 0x7f0800a1;
    public static final int bg_user_agreement_selector = 0x7f0800a2;
    public static final int bg_user_photo_bottom = 0x7f0800a3;
    public static final int bg_voice_bar_man = 0x7f0800a4;
    public static final int bg_voice_bar_woman = 0x7f0800a5;
    public static final int bg_white_with_cornor = 0x7f0800a6;
    /**
     * The 23 charge_level_icon entries sort as text, so the value is not base plus suffix. Worked
     * example: charge_level_icon_0 is 0x7f0800a7; adding 2 gives 0x7f0800a9, which is
     * charge_level_icon_10, while charge_level_icon_2 is 0x7f0800b3. Code that picks an icon by
     * level should go through an explicit list of these fields rather than arithmetic on the first
     * one.
     */
    public static final int charge_level_icon_0 = 0x7f0800a7;
    public static final int charge_level_icon_1 = 0x7f0800a8;
    public static final int charge_level_icon_10 = 0x7f0800a9;
    public static final int charge_level_icon_11 = 0x7f0800aa;
    public static final int charge_level_icon_12 = 0x7f0800ab;
    public static final int charge_level_icon_13 = 0x7f0800ac;
    public static final int charge_level_icon_14 = 0x7f0800ad;
    public static final int charge_level_icon_15 = 0x7f0800ae;
    public static final int charge_level_icon_16 = 0x7f0800af;
    public static final int charge_level_icon_17 = 0x7f0800b0;
    public static final int charge_level_icon_18 = 0x7f0800b1;
    public static final int charge_level_icon_19 = 0x7f0800b2;
    /**
     * charge_level_icon_2 comes only after _19, because the character 2 sorts after the 1 that
     * starts 10 through 19. Every later single digit, 3 to 9, comes after _20 to _22 for the same
     * reason.
     */
    public static final int charge_level_icon_2 = 0x7f0800b3;
    public static final int charge_level_icon_20 = 0x7f0800b4;
    public static final int charge_level_icon_21 = 0x7f0800b5;
    public static final int charge_level_icon_22 = 0x7f0800b6;
    public static final int charge_level_icon_3 = 0x7f0800b7;
    public static final int charge_level_icon_4 = 0x7f0800b8;
    public static final int charge_level_icon_5 = 0x7f0800b9;
    public static final int charge_level_icon_6 = 0x7f0800ba;
    public static final int charge_level_icon_7 = 0x7f0800bb;
    public static final int charge_level_icon_8 = 0x7f0800bc;
    public static final int charge_level_icon_9 = 0x7f0800bd;
    public static final int circle_female = 0x7f0800be;
    public static final int circle_male = 0x7f0800bf;
    public static final int comment_audio_switch = 0x7f0800c0;
    public static final int comment_icon = 0x7f0800c1;
    public static final int comment_option = 0x7f0800c2;
    public static final int comment_text_switch = 0x7f0800c3;
    public static final int copy_account = 0x7f0800c4;
    public static final int custom_report_confirm_text_selector = 0x7f0800c5;
    /**
     * The design_ names take six consecutive values, 0x7f0800c6 to 0x7f0800cb. Like every other
     * run here, they are contiguous only because no other name in the table sorts between them.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800c6;
    public static final int design_fab_background = 0x7f0800c7;
    public static final int design_ic_visibility = 0x7f0800c8;
    public static final int design_ic_visibility_off = 0x7f0800c9;
    public static final int design_password_eye = 0x7f0800ca;
    public static final int design_snackbar_background = 0x7f0800cb;
    public static final int empty_feed = 0x7f0800cc;
    public static final int empty_profile_feed = 0x7f0800cd;
    public static final int feed_gender_male = 0x7f0800ce;
    public static final int greeting_recording_animation = 0x7f0800cf;
    /**
     * gt3_lin_wait_shape and the entries before it precede gt3_new_bind_logo, and gt3_new_error
     * precedes gt3logo. The underscore sorts before lower-case letters, so gt3_ names come ahead
     * of gt3logo, which holds 0x7f0800d8.
     */
    public static final int gt3_dialog_shape = 0x7f0800d0;
    public static final int gt3_lin_bg_shape = 0x7f0800d1;
    public static final int gt3_lin_click_shape = 0x7f0800d2;
    public static final int gt3_lin_file_shape = 0x7f0800d3;
    public static final int gt3_lin_success_shape = 0x7f0800d4;
    public static final int gt3_lin_wait_shape = 0x7f0800d5;
    public static final int gt3_new_bind_logo = 0x7f0800d6;
    public static final int gt3_new_error = 0x7f0800d7;
    public static final int gt3logo = 0x7f0800d8;
    /**
     * These four single-digit suffixes happen to sort in numeric order, so guide_page_1 plus k
     * gives guide_page_(k+1) for k from 0 to 3. For example, 0x7f0800d9 plus 2 is 0x7f0800db,
     * which is guide_page_3. That holds only while the suffixes stay single digits and no other
     * name sorts between them.
     */
    public static final int guide_page_1 = 0x7f0800d9;
    public static final int guide_page_2 = 0x7f0800da;
    public static final int guide_page_3 = 0x7f0800db;
    public static final int guide_page_4 = 0x7f0800dc;
    public static final int ic_add_portrait = 0x7f0800dd;
    public static final int ic_back = 0x7f0800de;
    /**
     * ic_ names all come before icon_ names, because the underscore after ic sorts before the
     * letter o. The ic_ run ends at ic_voice_right, 0x7f0800fc, and icon_ starts at 0x7f0800fd.
     */
    public static final int ic_default_avatar = 0x7f0800df;
    public static final int ic_delivery_like = 0x7f0800e0;
    public static final int ic_home_titie = 0x7f0800e1;
    public static final int ic_img_back = 0x7f0800e2;
    public static final int ic_krypton_zero = 0x7f0800e3;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800e4;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800e5;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800e6;
    public static final int ic_network_error = 0x7f0800e7;
    public static final int ic_new_menu_back = 0x7f0800e8;
    public static final int ic_notification = 0x7f0800e9;
    public static final int ic_record_audio_cancel = 0x7f0800ea;
    public static final int ic_record_audio_short = 0x7f0800eb;
    /**
     * ic_recording_1 to ic_recording_6 are consecutive, 0x7f0800ec to 0x7f0800f1. Because every
     * suffix is a single digit, their text order and numeric order agree, and the six can be
     * walked in step by adding 0 to 5 to the first value.
     */
    public static final int ic_recording_1 = 0x7f0800ec;
    public static final int ic_recording_2 = 0x7f0800ed;
    public static final int ic_recording_3 = 0x7f0800ee;
    public static final int ic_recording_4 = 0x7f0800ef;
    public static final int ic_recording_5 = 0x7f0800f0;
    public static final int ic_recording_6 = 0x7f0800f1;
    public static final int ic_report_user_add_photo = 0x7f0800f2;
    public static final int ic_report_user_delete = 0x7f0800f3;
    public static final int ic_smile = 0x7f0800f4;
    public static final int ic_topic_head = 0x7f0800f5;
    /**
     * The ic_vigour names sort as words, in the order fifth, first, fourth, second, third, zero.
     * ic_vigour_zero therefore has the highest value, 0x7f0800fb, and ic_vigour_first is
     * 0x7f0800f7. Ranking them by their numeric values does not follow the ordinal in the name.
     */
    public static final int ic_vigour_fifth = 0x7f0800f6;
    public static final int ic_vigour_first = 0x7f0800f7;
    public static final int ic_vigour_fourth = 0x7f0800f8;
    public static final int ic_vigour_second = 0x7f0800f9;
    public static final int ic_vigour_third = 0x7f0800fa;
    public static final int ic_vigour_zero = 0x7f0800fb;
    public static final int ic_voice_right = 0x7f0800fc;
    public static final int icon_airboard_mengxin = 0x7f0800fd;
    public static final int icon_album_image_selected = 0x7f0800fe;
    public static final int icon_album_image_unselected = 0x7f0800ff;
    public static final int icon_back_black = 0x7f080100;
    public static final int icon_back_middle = 0x7f080101;
    public static final int icon_back_white = 0x7f080102;
    public static final int icon_delete_photo = 0x7f080103;
    public static final int icon_down = 0x7f080104;
    public static final int icon_edittext_delete = 0x7f080105;
    public static final int icon_edittext_down = 0x7f080106;
    public static final int icon_edittext_up = 0x7f080107;
    public static final int icon_enter = 0x7f080108;
    public static final int icon_expanable_text_play = 0x7f080109;
    public static final int icon_expanable_text_web = 0x7f08010a;
    public static final int icon_help = 0x7f08010b;
    public static final int icon_home_news = 0x7f08010c;
    public static final int icon_home_normal = 0x7f08010d;
    public static final int icon_home_selected = 0x7f08010e;
    /**
     * The names icon_krypton_level_zreo and icon_live_level_zreo are spelled this way in the
     * declarations, so a look-up by name must use this exact spelling.
     */
    public static final int icon_krypton_level_zreo = 0x7f08010f;
    public static final int icon_live_level_zreo = 0x7f080110;
    public static final int icon_live_triangle = 0x7f080111;
    public static final int icon_login_compile = 0x7f080112;
    public static final int icon_man = 0x7f080113;
    public static final int icon_me_add_picture = 0x7f080114;
    public static final int icon_me_download = 0x7f080115;
    public static final int icon_me_phone = 0x7f080116;
    public static final int icon_me_weibo = 0x7f080117;
    public static final int icon_me_weixin = 0x7f080118;
    public static final int icon_menu_report = 0x7f080119;
    public static final int icon_menu_settings = 0x7f08011a;
    public static final int icon_mine_edit = 0x7f08011b;
    public static final int icon_mine_man = 0x7f08011c;
    public static final int icon_mine_normal = 0x7f08011d;
    public static final int icon_mine_selected = 0x7f08011e;
    public static final int icon_mine_woman = 0x7f08011f;
    public static final int icon_moment_comment = 0x7f080120;
    public static final int icon_network_error = 0x7f080121;
    public static final int icon_password_invisible = 0x7f080122;
    public static final int icon_password_visible = 0x7f080123;
    public static final int icon_refresh_normal = 0x7f080124;
    public static final int icon_refresh_pressed = 0x7f080125;
    public static final int icon_refresh_topics = 0x7f080126;
    public static final int icon_release = 0x7f080127;
    public static final int icon_setting = 0x7f080128;
    public static final int icon_tab_search = 0x7f080129;
    public static final int icon_tag_add = 0x7f08012a;
    public static final int icon_thing_publish = 0x7f08012b;
    public static final int icon_title_simple = 0x7f08012c;
    public static final int icon_user_agreement_select = 0x7f08012d;
    public static final int icon_user_agreement_unselect = 0x7f08012e;
    public static final int icon_woman = 0x7f08012f;
    public static final int image_selected_tag = 0x7f080130;
    public static final int item_default_selector = 0x7f080131;
    public static final int iv_launch = 0x7f080132;
    /**
     * The 23 krypton_ names sort alphabetically by their spelled-out suffix, from fifty_eight at
     * 0x7f080133 to twenty_two at 0x7f080149. As a result krypton_one lands at 0x7f08013c, between
     * nineteen and seven. Selecting one of these for a numeric value needs an explicit mapping
     * from number to field, not an offset from the first.
     */
    public static final int krypton_fifty_eight = 0x7f080133;
    public static final int krypton_fifty_five = 0x7f080134;
    public static final int krypton_fifty_two = 0x7f080135;
    public static final int krypton_four = 0x7f080136;
    public static final int krypton_fourty = 0x7f080137;
    public static final int krypton_fourty_nine = 0x7f080138;
    public static final int krypton_fourty_six = 0x7f080139;
    public static final int krypton_fourty_three = 0x7f08013a;
    public static final int krypton_nineteen = 0x7f08013b;
    public static final int krypton_one = 0x7f08013c;
    public static final int krypton_seven = 0x7f08013d;
    public static final int krypton_seventy = 0x7f08013e;
    public static final int krypton_seventy_six = 0x7f08013f;
    public static final int krypton_sixteen = 0x7f080140;
    public static final int krypton_sixty_four = 0x7f080141;
    public static final int krypton_ten = 0x7f080142;
    public static final int krypton_thirteen = 0x7f080143;
    public static final int krypton_thirty_four = 0x7f080144;
    public static final int krypton_thirty_one = 0x7f080145;
    public static final int krypton_thirty_seven = 0x7f080146;
    public static final int krypton_twenty_eight = 0x7f080147;
    public static final int krypton_twenty_five = 0x7f080148;
    public static final int krypton_twenty_two = 0x7f080149;
    /**
     * The live_level_ names use the same 23 suffixes in the same order and directly follow the
     * krypton_ run. Each live_level_ value is therefore its krypton_ counterpart plus 23 (0x17).
     * For example, krypton_fifty_eight is 0x7f080133 and live_level_fifty_eight is 0x7f08014a;
     * krypton_twenty_two is 0x7f080149 and live_level_twenty_two is 0x7f080160.
     */
    public static final int live_level_fifty_eight = 0x7f08014a;
    public static final int live_level_fifty_five = 0x7f08014b;
    public static final int live_level_fifty_two = 0x7f08014c;
    public static final int live_level_four = 0x7f08014d;
    public static final int live_level_fourty = 0x7f08014e;
    public static final int live_level_fourty_nine = 0x7f08014f;
    public static final int live_level_fourty_six = 0x7f080150;
    public static final int live_level_fourty_three = 0x7f080151;
    public static final int live_level_nineteen = 0x7f080152;
    public static final int live_level_one = 0x7f080153;
    public static final int live_level_seven = 0x7f080154;
    public static final int live_level_seventy = 0x7f080155;
    public static final int live_level_seventy_six = 0x7f080156;
    public static final int live_level_sixteen = 0x7f080157;
    public static final int live_level_sixty_four = 0x7f080158;
    public static final int live_level_ten = 0x7f080159;
    public static final int live_level_thirteen = 0x7f08015a;
    public static final int live_level_thirty_four = 0x7f08015b;
    public static final int live_level_thirty_one = 0x7f08015c;
    public static final int live_level_thirty_seven = 0x7f08015d;
    public static final int live_level_twenty_eight = 0x7f08015e;
    public static final int live_level_twenty_five = 0x7f08015f;
    public static final int live_level_twenty_two = 0x7f080160;
    public static final int menu_report = 0x7f080161;
    public static final int mine_right_arrow = 0x7f080162;
    public static final int moment_anonymous_default = 0x7f080163;
    public static final int moment_anonymous_selected = 0x7f080164;
    public static final int moment_audio_download_fail = 0x7f080165;
    public static final int moment_audio_download_rotate = 0x7f080166;
    /**
     * moment_audio_play_anim0 to anim5 are consecutive, 0x7f080167 to 0x7f08016c. Here the digit
     * follows anim directly with no underscore, and a single-digit suffix keeps text and numeric
     * order the same.
     */
    public static final int moment_audio_play_anim0 = 0x7f080167;
    public static final int moment_audio_play_anim1 = 0x7f080168;
    public static final int moment_audio_play_anim2 = 0x7f080169;
    public static final int moment_audio_play_anim3 = 0x7f08016a;
    public static final int moment_audio_play_anim4 = 0x7f08016b;
    public static final int moment_audio_play_anim5 = 0x7f08016c;
    public static final int moment_delete_images = 0x7f08016d;
    public static final int moment_delete_voice = 0x7f08016e;
    public static final int moment_icon_audio = 0x7f08016f;
    public static final int moment_icon_friend = 0x7f080170;
    public static final int moment_like_default = 0x7f080171;
    public static final int moment_like_selected = 0x7f080172;
    public static final int moment_location_icon_selector = 0x7f080173;
    public static final int moment_post_add_image = 0x7f080174;
    public static final int moment_post_audio_bg = 0x7f080175;
    public static final int moment_post_audio_default = 0x7f080176;
    public static final int moment_post_audio_delete = 0x7f080177;
    public static final int moment_post_audio_icon = 0x7f080178;
    public static final int moment_post_audio_pressed = 0x7f080179;
    public static final int moment_post_audio_selector = 0x7f08017a;
    public static final int moment_post_audio_text_color = 0x7f08017b;
    public static final int moment_post_content_bg = 0x7f08017c;
    public static final int moment_post_location_bg = 0x7f08017d;
    public static final int moment_post_location_default = 0x7f08017e;
    public static final int moment_post_location_delete = 0x7f08017f;
    public static final int moment_post_location_selected = 0x7f080180;
    public static final int moment_post_topic_end = 0x7f080181;
    public static final int moment_topic_bg_selector = 0x7f080182;
    public static final int moment_topic_confirm = 0x7f080183;
    public static final int moment_topic_icon_default = 0x7f080184;
    public static final int moment_topic_icon_selected = 0x7f080185;
    public static final int moment_topic_icon_selector = 0x7f080186;
    public static final int moment_topic_text_selector = 0x7f080187;
    public static final int moment_tv_collapse = 0x7f080188;
    public static final int moment_tv_open = 0x7f080189;
    /**
     * moments_ sorts after every moment_ name, because the s in moments comes after the underscore
     * in moment_. The moments_ run starts at 0x7f08018a, right after moment_tv_open.
     */
    public static final int moments_add_image = 0x7f08018a;
    public static final int moments_host = 0x7f08018b;
    public static final int moments_list_location = 0x7f08018c;
    public static final int moments_more = 0x7f08018d;
    public static final int moments_post = 0x7f08018e;
    public static final int moments_publish = 0x7f08018f;
    public static final int mtrl_snackbar_background = 0x7f080190;
    public static final int mtrl_tabs_default_indicator = 0x7f080191;
    public static final int navigation_empty_icon = 0x7f080192;
    /**
     * The notification_ names and notify_panel_notification_icon_bg are eleven consecutive values,
     * 0x7f080193 to 0x7f08019d and then 0x7f08019e. notify_ follows every notification_ name
     * because the letter f sorts after i.
     */
    public static final int notification_action_background = 0x7f080193;
    public static final int notification_bg = 0x7f080194;
    public static final int notification_bg_low = 0x7f080195;
    public static final int notification_bg_low_normal = 0x7f080196;
    public static final int notification_bg_low_pressed = 0x7f080197;
    public static final int notification_bg_normal = 0x7f080198;
    public static final int notification_bg_normal_pressed = 0x7f080199;
    public static final int notification_icon_background = 0x7f08019a;
    public static final int notification_template_icon_bg = 0x7f08019b;
    public static final int notification_template_icon_low_bg = 0x7f08019c;
    public static final int notification_tile_bg = 0x7f08019d;
    public static final int notify_panel_notification_icon_bg = 0x7f08019e;
    public static final int progress_bar_footer = 0x7f08019f;
    public static final int progress_bar_states = 0x7f0801a0;
    public static final int recycler_click_bg = 0x7f0801a1;
    public static final int recycler_pressed = 0x7f0801a2;
    public static final int search_bg = 0x7f0801a3;
    public static final int search_bg_edittext = 0x7f0801a4;
    public static final int server_down = 0x7f0801a5;
    public static final int shape_divider_identifying = 0x7f0801a6;
    public static final int shape_edit_text_cursor = 0x7f0801a7;
    public static final int shape_icv_et_bg_focus = 0x7f0801a8;
    public static final int shape_icv_et_bg_normal = 0x7f0801a9;
    public static final int shape_record_audio_selected = 0x7f0801aa;
    public static final int shape_record_audio_unselected = 0x7f0801ab;
    public static final int shape_report_user_commit_gray = 0x7f0801ac;
    public static final int theme_primary_button_bg = 0x7f0801ad;
    public static final int theme_primary_button_text_color = 0x7f0801ae;
    public static final int toast_frame = 0x7f0801af;
    public static final int tooltip_frame_dark = 0x7f0801b0;
    public static final int tooltip_frame_light = 0x7f0801b1;
    /**
     * The ucrop_ names form a run of twelve consecutive values, 0x7f0801b2 to 0x7f0801bd. Their
     * shared prefix only reflects sorting; nothing in this class ties them together.
     */
    public static final int ucrop_ic_angle = 0x7f0801b2;
    public static final int ucrop_ic_crop = 0x7f0801b3;
    public static final int ucrop_ic_cross = 0x7f0801b4;
    public static final int ucrop_ic_done = 0x7f0801b5;
    public static final int ucrop_ic_next = 0x7f0801b6;
    public static final int ucrop_ic_reset = 0x7f0801b7;
    public static final int ucrop_ic_rotate = 0x7f0801b8;
    public static final int ucrop_ic_scale = 0x7f0801b9;
    public static final int ucrop_shadow_upside = 0x7f0801ba;
    public static final int ucrop_vector_ic_crop = 0x7f0801bb;
    public static final int ucrop_vector_loader = 0x7f0801bc;
    public static final int ucrop_vector_loader_animated = 0x7f0801bd;
    /**
     * The voice_level_icon run repeats the 0 to 22 suffixes of charge_level_icon in the same text
     * order. Each voice_level_icon_N therefore equals charge_level_icon_N plus 279 (0x117). For
     * example, 0x7f0800a7 plus 0x117 is 0x7f0801be, which is voice_level_icon_0, and 0x7f0800bd
     * plus 0x117 is 0x7f0801d4, which is voice_level_icon_9.
     */
    public static final int voice_level_icon_0 = 0x7f0801be;
    public static final int voice_level_icon_1 = 0x7f0801bf;
    public static final int voice_level_icon_10 = 0x7f0801c0;
    public static final int voice_level_icon_11 = 0x7f0801c1;
    public static final int voice_level_icon_12 = 0x7f0801c2;
    public static final int voice_level_icon_13 = 0x7f0801c3;
    public static final int voice_level_icon_14 = 0x7f0801c4;
    public static final int voice_level_icon_15 = 0x7f0801c5;
    public static final int voice_level_icon_16 = 0x7f0801c6;
    public static final int voice_level_icon_17 = 0x7f0801c7;
    public static final int voice_level_icon_18 = 0x7f0801c8;
    public static final int voice_level_icon_19 = 0x7f0801c9;
    public static final int voice_level_icon_2 = 0x7f0801ca;
    public static final int voice_level_icon_20 = 0x7f0801cb;
    public static final int voice_level_icon_21 = 0x7f0801cc;
    public static final int voice_level_icon_22 = 0x7f0801cd;
    public static final int voice_level_icon_3 = 0x7f0801ce;
    public static final int voice_level_icon_4 = 0x7f0801cf;
    public static final int voice_level_icon_5 = 0x7f0801d0;
    public static final int voice_level_icon_6 = 0x7f0801d1;
    public static final int voice_level_icon_7 = 0x7f0801d2;
    public static final int voice_level_icon_8 = 0x7f0801d3;
    public static final int voice_level_icon_9 = 0x7f0801d4;
    /**
     * voice_level_icon_zero and voice_level_icon_0 are different constants, 0x7f0801d5 and
     * 0x7f0801be. The spelled name sorts after every digit suffix, so it sits at the end of the
     * run rather than next to _0.
     */
    public static final int voice_level_icon_zero = 0x7f0801d5;
    /**
     * Highest value in the table, 0x7f0801d6. 0x1d6 minus 0x006 is 464 steps, which matches the
     * 465 constants, so the run has no gaps and no two names share a value. An int outside
     * 0x7f080006 to 0x7f0801d6 matches none of these fields.
     */
    public static final int wildcall_start_match = 0x7f0801d6;

    /**
     * Public no-argument constructor with an empty body. Every member is static, so callers read
     * the constants through the class and have no use for an instance.
     */
    public R$drawable()
    {
    }
}
