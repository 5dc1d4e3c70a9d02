/*
 * Defines one final class with no methods whose only members are static final int fields, each
 * binding a name to its own integer. Fields take one of two forms. Most carry their value in the
 * declaration and are compile-time constants. The rest are declared blank and receive their value
 * in a static block placed right after them. Across both forms the values follow the ASCII order
 * of the names, rising by one from 2131296256 at ALT, so the two forms interleave instead of
 * occupying separate ranges; reading a blank-final field from outside first runs class
 * initialization, which executes every static block top to bottom.
 */
package me.zennerel.simple;

/**
 * All members are static, so the class carries no per-instance state and each field is read as
 * R$id followed by the field name. Java allows a dollar sign inside an identifier, so the class
 * name has to be written exactly as it stands wherever it is used.
 */
public final class R$id {
    /**
     * ALT has the lowest value in the class, 2131296256, because uppercase letters sort before
     * lowercase ones in ASCII. CTRL, FUNCTION, META, SHIFT and SYM follow as 257 through 261 in
     * the last three digits, so the first lowercase name, action_bar, starts at 262.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    public static final int META = 2131296259;
    public static final int SHIFT = 2131296260;
    public static final int SYM = 2131296261;
    /**
     * A field with an initializer like this one is a constant variable. The compiler copies its
     * number into every class that reads it, and the field may appear as a switch case label or an
     * annotation value. A changed number here only reaches callers once they are compiled again,
     * and reading the field does not start initialization of this class.
     */
    public static final int action_bar = 2131296262;
    public static final int action_bar_activity_content = 2131296263;
    public static final int action_bar_container = 2131296264;
    public static final int action_bar_root = 2131296265;
    public static final int action_bar_spinner = 2131296266;
    public static final int action_bar_subtitle = 2131296267;
    public static final int action_bar_title = 2131296268;
    public static final int action_container = 2131296269;
    public static final int action_context_bar = 2131296270;
    public static final int action_divider = 2131296271;
    public static final int action_image = 2131296272;
    public static final int action_menu_divider = 2131296273;
    public static final int action_menu_presenter = 2131296274;
    public static final int action_mode_bar = 2131296275;
    public static final int action_mode_bar_stub = 2131296276;
    public static final int action_mode_close_button = 2131296277;
    public static final int action_text = 2131296278;
    public static final int actions = 2131296279;
    /**
     * activityRoot (2131296280) comes before activity_chooser_view_content (2131296281) because
     * uppercase R has code 82 and the underscore has code 95. The order compares raw character
     * codes, not a case-blind dictionary order.
     */
    public static final int activityRoot = 2131296280;
    public static final int activity_chooser_view_content = 2131296281;
    /**
     * add ends at 2131296282 and alertTitle on the next line is 2131296288. The five values in
     * between, 283 to 287 in the last digits, belong to add_new_tags_button,
     * add_new_tags_container, add_new_tags_edit, add_new_tags_icon and album_full_screen_img,
     * which are declared further down.
     */
    public static final int add = 2131296282;
    public static final int alertTitle = 2131296288;
    public static final int all = 2131296289;
    public static final int always = 2131296290;
    /**
     * async (2131296292) follows always (2131296290) with one value left out. That value,
     * 2131296291, belongs to appbar, a blank final assigned in a static block lower in the class.
     */
    public static final int async = 2131296292;
    public static final int auto = 2131296293;
    public static final int bar_upload_avatar = 2131296294;
    public static final int barrier = 2131296295;
    public static final int beginning = 2131296296;
    public static final int blocking = 2131296297;
    public static final int bottom = 2131296298;
    /**
     * buttonPanel takes 2131296303 after a run of values held elsewhere: bottomBar has 299, and
     * btn_complete, btn_confirm and btn_ok have 300 to 302, all set in static blocks below.
     */
    public static final int buttonPanel = 2131296303;
    public static final int center = 2131296304;
    public static final int center_horizontal = 2131296305;
    public static final int center_vertical = 2131296306;
    public static final int chains = 2131296307;
    public static final int checkbox = 2131296308;
    public static final int chronometer = 2131296309;
    /**
     * clip_horizontal (2131296311) leaves 310 to civ_portrait, which sorts between chronometer and
     * clip_horizontal because its second letter i falls between h and l.
     */
    public static final int clip_horizontal = 2131296311;
    public static final int clip_vertical = 2131296312;
    public static final int collapseActionView = 2131296313;
    /**
     * collapseActionView (313) and collapsing_toolbar (314) share the prefix collaps and then
     * split on e against i. That is why the blank final collapsing_toolbar lands between
     * collapseActionView and container (315).
     */
    public static final int container = 2131296315;
    public static final int container_et = 2131296316;
    public static final int content = 2131296317;
    public static final int contentPanel = 2131296318;
    public static final int coordinator = 2131296319;
    public static final int cp = 2131296320;
    public static final int custom = 2131296321;
    public static final int customPanel = 2131296322;
    public static final int decor_content_parent = 2131296323;
    public static final int default_activity_button = 2131296324;
    public static final int design_bottom_sheet = 2131296325;
    public static final int design_menu_item_action_area = 2131296326;
    public static final int design_menu_item_action_area_stub = 2131296327;
    public static final int design_menu_item_text = 2131296328;
    public static final int design_navigation_view = 2131296329;
    /**
     * dimensions starts at 2131296332 because det_code_number and det_phone_number, assigned lower
     * down, take 330 and 331 directly after design_navigation_view at 329.
     */
    public static final int dimensions = 2131296332;
    public static final int direct = 2131296333;
    public static final int disableHome = 2131296334;
    public static final int edit_query = 2131296335;
    /**
     * edit_user (336) is the blank final placed between edit_query (335) and end (337). It sorts
     * there because edit_q comes before edit_u, and both come before en.
     */
    public static final int end = 2131296337;
    public static final int enterAlways = 2131296338;
    public static final int enterAlwaysCollapsed = 2131296339;
    public static final int errorMsg = 2131296340;
    public static final int error_view_refresh_btn = 2131296341;
    public static final int et = 2131296342;
    /**
     * The jump from et (2131296342) to exitUntilCollapsed (2131296352) is filled by the nine et_
     * fields, et_content through et_user_nickname at 343 to 351. Every name starting with et_
     * sorts after et and before ex.
     */
    public static final int exitUntilCollapsed = 2131296352;
    public static final int expand_activities_button = 2131296353;
    public static final int expanded_menu = 2131296354;
    public static final int fill = 2131296355;
    public static final int fill_horizontal = 2131296356;
    public static final int fill_vertical = 2131296357;
    public static final int filled = 2131296358;
    public static final int fixed = 2131296359;
    /**
     * forever is 2131296379 because the fl_ fields fill 360 to 378. Two of them,
     * fl_post_comment_voice and fl_user_moments, are constant variables and the others are blank
     * finals, yet all of them share one unbroken run of values.
     */
    public static final int forever = 2131296379;
    public static final int frameLayout = 2131296380;
    /**
     * frameLayout (2131296380) and framelayout (2131296381) differ only in the case of one letter.
     * Java treats them as two unrelated fields, and the uppercase L sorts first, so it gets the
     * lower number.
     */
    public static final int framelayout = 2131296381;
    public static final int fresh = 2131296382;
    public static final int geetest_view = 2131296383;
    public static final int ghost_view = 2131296384;
    /**
     * glide_custom_view_target_tag has 2131296386 and ghost_view has 384. The 385 between them is
     * giv_moment_images, because giv sorts after gho and before gli.
     */
    public static final int glide_custom_view_target_tag = 2131296386;
    public static final int gone = 2131296387;
    public static final int group_divider = 2131296388;
    public static final int groups = 2131296389;
    public static final int gt3_ot_iv = 2131296390;
    public static final int gt3_ot_llll = 2131296391;
    public static final int gt3_ot_tv1 = 2131296392;
    public static final int gt3_ot_tvvv = 2131296393;
    public static final int gt3_ot_view3 = 2131296394;
    public static final int gt3_success_iv = 2131296395;
    public static final int gt3_success_lll = 2131296396;
    public static final int gt3_success_tv1 = 2131296397;
    public static final int gt3_success_tvvv = 2131296398;
    public static final int gt3_success_view2 = 2131296399;
    public static final int gt3_wait_iv = 2131296400;
    public static final int gt3_wait_ll = 2131296401;
    public static final int gt3_wait_tv2 = 2131296402;
    public static final int gt3_wait_tvvv = 2131296403;
    public static final int gt3_wait_view1 = 2131296404;
    /**
     * The fifteen gt3_ fields on the lines above take 2131296390 to 2131296404 with no break, so
     * home lands on 405 and homeAsUp on 406.
     */
    public static final int home = 2131296405;
    public static final int homeAsUp = 2131296406;
    public static final int horizontal = 2131296407;
    public static final int hybird_container = 2131296408;
    public static final int icon = 2131296409;
    public static final int icon_group = 2131296410;
    /**
     * ifRoom is 2131296412, two above icon_group (410), because icv takes 411: icon_ sorts before
     * icv because o comes before v, and icv before if because c comes before f.
     */
    public static final int ifRoom = 2131296412;
    public static final int image = 2131296413;
    /**
     * image_view_crop is 2131296415 because image (413) is followed by the blank final
     * image_cache_size (414). image_ then image_c sort before image_v.
     */
    public static final int image_view_crop = 2131296415;
    public static final int image_view_logo = 2131296416;
    public static final int image_view_state_aspect_ratio = 2131296417;
    public static final int image_view_state_rotate = 2131296418;
    public static final int image_view_state_scale = 2131296419;
    public static final int info = 2131296420;
    public static final int invisible = 2131296421;
    public static final int italic = 2131296422;
    public static final int item_touch_helper_previous_elevation = 2131296423;
    /**
     * iv_ad opens a span from 2131296424 to 2131296480 that mixes both forms. iv_add_photo and
     * iv_arrow_right at 425 and 426 are constants, and iv_audio at 427 is a blank final, so a
     * range check on these numbers does not reveal how a field is declared.
     */
    public static final int iv_ad = 2131296424;
    public static final int iv_add_photo = 2131296425;
    public static final int iv_arrow_right = 2131296426;
    /**
     * iv_comment (2131296432) sits between the blank finals iv_back (431) and iv_comment_avatar
     * (433). iv_comment is a prefix of iv_comment_avatar, so the shorter name sorts first.
     */
    public static final int iv_comment = 2131296432;
    /**
     * iv_geetest_logo has 2131296446, between the blank finals iv_empty_icon (445) and iv_gender
     * (447). It is one of only a few iv_ fields with an initializer.
     */
    public static final int iv_geetest_logo = 2131296446;
    public static final int iv_photo_item = 2131296460;
    public static final int iv_post_moment_audio_download = 2131296462;
    public static final int iv_record_audio = 2131296464;
    /**
     * krypton takes 2131296481, one past iv_voice_or_text (480), the last of the iv_ span.
     */
    public static final int krypton = 2131296481;
    public static final int labeled = 2131296482;
    public static final int largeLabel = 2131296483;
    public static final int lay_re = 2131296484;
    public static final int layout_aspect_ratio = 2131296485;
    public static final int layout_rotate_wheel = 2131296486;
    public static final int layout_scale_wheel = 2131296487;
    public static final int left = 2131296488;
    /**
     * line3 is 2131296490 because line1, a blank final declared lower down, takes 489. line2 does
     * not occur, so the two are adjacent.
     */
    public static final int line3 = 2131296490;
    public static final int listMode = 2131296491;
    public static final int list_item = 2131296492;
    /**
     * ll_all (2131296495) comes after ll_action (493) and ll_add_portrait (494), both blank
     * finals. The ll_ fields run from 493 to 517.
     */
    public static final int ll_all = 2131296495;
    public static final int ll_is_agree_protocol = 2131296501;
    /**
     * ll_time (2131296516) falls between ll_tab_mine (515) and ll_whole_area (517). Both
     * neighbours are assigned in static blocks below.
     */
    public static final int ll_time = 2131296516;
    /**
     * loading is 2131296518 and loading_progress, declared below, is 519. The shorter name sorts
     * first because it is a prefix of the longer one.
     */
    public static final int loading = 2131296518;
    public static final int lottie_layer_name = 2131296520;
    public static final int masked = 2131296522;
    public static final int menu_complete = 2131296523;
    public static final int menu_confirm = 2131296524;
    public static final int menu_crop = 2131296525;
    public static final int menu_edit = 2131296526;
    public static final int menu_feedback = 2131296527;
    public static final int menu_loader = 2131296528;
    public static final int menu_next = 2131296529;
    public static final int menu_post_moment = 2131296530;
    public static final int menu_report = 2131296531;
    public static final int menu_save = 2131296532;
    /**
     * middle (2131296534) follows message (533), a blank final, because mes sorts before mid.
     */
    public static final int middle = 2131296534;
    public static final int mini = 2131296535;
    public static final int mtrl_child_content_container = 2131296536;
    public static final int mtrl_internal_children_alpha_tag = 2131296537;
    public static final int multiply = 2131296538;
    public static final int navigation_header_container = 2131296539;
    /**
     * never (2131296542) comes after negativeButton (540) and nestedScrollView (541). Both are
     * blank finals, and neg and nes sort before nev.
     */
    public static final int never = 2131296542;
    public static final int none = 2131296543;
    public static final int normal = 2131296544;
    public static final int notification_background = 2131296545;
    public static final int notification_main_column = 2131296546;
    public static final int notification_main_column_container = 2131296547;
    public static final int outline = 2131296548;
    public static final int packed = 2131296549;
    public static final int parallax = 2131296550;
    public static final int parent = 2131296551;
    public static final int parentPanel = 2131296552;
    public static final int parent_matrix = 2131296553;
    public static final int percent = 2131296554;
    public static final int pin = 2131296555;
    public static final int progress_circular = 2131296557;
    public static final int progress_horizontal = 2131296558;
    public static final int radio = 2131296560;
    /**
     * red_point jumps from radio (560) to 2131296572. The eleven values between, 561 to 571, go to
     * rcl_greeting_diss, the six rcv_ fields and the four recycler_ fields.
     */
    public static final int red_point = 2131296572;
    public static final int restart = 2131296573;
    public static final int reverse = 2131296574;
    public static final int rich_text_view = 2131296575;
    public static final int right = 2131296576;
    public static final int right_icon = 2131296577;
    public static final int right_side = 2131296578;
    public static final int rl_country_code = 2131296579;
    /**
     * rotate_scroll_wheel (2131296586) comes after the blank finals rl_tab (584) and
     * rlv_emotion_delivery (585), because rl_ sorts before rlv, which sorts before ro.
     */
    public static final int rotate_scroll_wheel = 2131296586;
    /**
     * safe (2131296588) follows rtv_parent_comment_content (587). rtv sorts after ro and before s.
     */
    public static final int safe = 2131296588;
    public static final int save_image_matrix = 2131296589;
    public static final int save_non_transition_alpha = 2131296590;
    public static final int save_scale_type = 2131296591;
    public static final int scale_scroll_wheel = 2131296592;
    public static final int screen = 2131296593;
    public static final int scroll = 2131296594;
    public static final int scrollIndicatorDown = 2131296595;
    public static final int scrollIndicatorUp = 2131296596;
    public static final int scrollView = 2131296597;
    public static final int scrollable = 2131296598;
    public static final int search_badge = 2131296599;
    public static final int search_bar = 2131296600;
    public static final int search_button = 2131296601;
    public static final int search_close_btn = 2131296602;
    public static final int search_edit_frame = 2131296603;
    public static final int search_go_btn = 2131296604;
    public static final int search_mag_icon = 2131296605;
    public static final int search_plate = 2131296606;
    public static final int search_src_text = 2131296607;
    public static final int search_voice_btn = 2131296608;
    public static final int select_dialog_listview = 2131296609;
    public static final int selected = 2131296610;
    public static final int selected_tag = 2131296611;
    public static final int shortcut = 2131296612;
    public static final int showCustom = 2131296613;
    public static final int showHome = 2131296614;
    public static final int showTitle = 2131296615;
    public static final int smallLabel = 2131296616;
    public static final int snackbar_action = 2131296617;
    public static final int snackbar_text = 2131296618;
    public static final int snap = 2131296619;
    public static final int snapMargins = 2131296620;
    public static final int spacer = 2131296621;
    public static final int split_action_bar = 2131296622;
    public static final int spread = 2131296623;
    public static final int spread_inside = 2131296624;
    public static final int src_atop = 2131296625;
    public static final int src_in = 2131296626;
    public static final int src_over = 2131296627;
    public static final int standard = 2131296628;
    public static final int start = 2131296629;
    public static final int state_aspect_ratio = 2131296630;
    public static final int state_rotate = 2131296631;
    public static final int state_scale = 2131296632;
    public static final int stretch = 2131296633;
    public static final int submenuarrow = 2131296634;
    public static final int submit_area = 2131296635;
    public static final int surface_view = 2131296636;
    /**
     * tabMode is 2131296640 because swipe_table_layout, switch_block and switch_location take 637
     * to 639. table_view_feed (641) follows because uppercase M sorts before lowercase l.
     */
    public static final int tabMode = 2131296640;
    public static final int tag_transition_group = 2131296642;
    public static final int tag_unhandled_key_event_manager = 2131296643;
    public static final int tag_unhandled_key_listeners = 2131296644;
    /**
     * tags_item_image (2131296645) follows tag_unhandled_key_listeners (644) because the
     * underscore (95) sorts before s (115).
     */
    public static final int tags_item_image = 2131296645;
    public static final int tags_item_text = 2131296646;
    /**
     * text (2131296648) follows tags_list_selected_container (647), a blank final, since tag sorts
     * before tex.
     */
    public static final int text = 2131296648;
    public static final int text2 = 2131296649;
    public static final int textSpacerNoButtons = 2131296650;
    public static final int textSpacerNoTitle = 2131296651;
    public static final int textStart = 2131296652;
    public static final int text_input_password_toggle = 2131296653;
    public static final int text_view_rotate = 2131296654;
    public static final int text_view_scale = 2131296655;
    public static final int textinput_counter = 2131296656;
    public static final int textinput_error = 2131296657;
    public static final int textinput_helper_text = 2131296658;
    public static final int texture_view = 2131296659;
    public static final int time = 2131296660;
    /**
     * titleDividerNoCustom (2131296663) comes directly after title (662), which is a prefix of it.
     * Uppercase D then sorts before the underscore in title_back (664).
     */
    public static final int titleDividerNoCustom = 2131296663;
    public static final int title_back = 2131296664;
    public static final int title_bar_shadow_view = 2131296665;
    public static final int title_button = 2131296666;
    public static final int title_template = 2131296667;
    public static final int title_text = 2131296668;
    /**
     * toolbar_sub_title (2131296671) sits between the blank finals toolbar (670) and toolbar_title
     * (672), because sub sorts before tit.
     */
    public static final int toolbar_sub_title = 2131296671;
    public static final int top = 2131296673;
    public static final int topPanel = 2131296674;
    /**
     * touch_outside (2131296676) follows touch_container (675), a blank final, because c sorts
     * before o.
     */
    public static final int touch_outside = 2131296676;
    public static final int transition_current_scene = 2131296677;
    public static final int transition_layout_save = 2131296678;
    public static final int transition_position = 2131296679;
    public static final int transition_scene_layoutid_cache = 2131296680;
    public static final int transition_transform = 2131296681;
    /**
     * tv_copy_account (696) and tv_copy_moments (697) follow tv_content_length (695), a blank
     * final below. tv_country (699) is likewise followed by the blank final tv_country_code (700).
     * The tv_ values from 682 to 775 switch between the two forms many times over.
     */
    public static final int tv_copy_account = 2131296696;
    public static final int tv_copy_moments = 2131296697;
    public static final int tv_count_time = 2131296698;
    public static final int tv_country = 2131296699;
    public static final int tv_current_avatar = 2131296702;
    public static final int tv_download = 2131296708;
    public static final int tv_downloading = 2131296709;
    public static final int tv_expand_collapse = 2131296715;
    /**
     * tv_message (2131296728) sits between the blank finals tv_menu (727) and tv_mine (729).
     */
    public static final int tv_message = 2131296728;
    public static final int tv_pcode = 2131296741;
    public static final int tv_record_audio = 2131296745;
    public static final int tv_record_label = 2131296746;
    /**
     * tv_tab_title (2131296759) sits between tv_star (758) and tv_tags (760), both blank finals.
     * tv_ta sorts after tv_st, and b before g.
     */
    public static final int tv_tab_title = 2131296759;
    /**
     * tv_test_geetest, tv_test_geetest_cof, tv_test_geetest_cord and tv_text_reply hold 761 to
     * 764. tv_time, a blank final, takes 765 because te sorts before ti.
     */
    public static final int tv_test_geetest = 2131296761;
    public static final int tv_test_geetest_cof = 2131296762;
    public static final int tv_test_geetest_cord = 2131296763;
    public static final int tv_text_reply = 2131296764;
    /**
     * ucrop (2131296776) is one past tv_year_month (775), the highest tv_ value, which is assigned
     * in a static block.
     */
    public static final int ucrop = 2131296776;
    public static final int ucrop_frame = 2131296777;
    public static final int ucrop_photobox = 2131296778;
    public static final int uniform = 2131296779;
    public static final int unlabeled = 2131296780;
    public static final int up = 2131296782;
    public static final int useLogo = 2131296783;
    /**
     * v_arraw_right_name is 2131296784, one past useLogo (783). The v_ fields follow because u
     * sorts before v.
     */
    public static final int v_arraw_right_name = 2131296784;
    public static final int v_arraw_right_slogan = 2131296785;
    public static final int v_arraw_right_tags = 2131296786;
    public static final int v_click = 2131296787;
    public static final int v_constellation = 2131296788;
    /**
     * v_divider (789) is followed by v_empty (790), a blank final. The next four v_ values, 791 to
     * 794, are also blank finals.
     */
    public static final int v_divider = 2131296789;
    public static final int v_slogan = 2131296796;
    public static final int v_tags = 2131296797;
    public static final int v_update_name = 2131296799;
    /**
     * vertical (2131296800) comes after v_update_name (799) because the underscore (95) sorts
     * before e (101).
     */
    public static final int vertical = 2131296800;
    public static final int view_offset_helper = 2131296801;
    public static final int view_overlay = 2131296802;
    /**
     * vigour (2131296805) follows viewpager (803) and viewpager_preview (804), both blank finals.
     * viewp sorts before vig.
     */
    public static final int vigour = 2131296805;
    public static final int visible = 2131296806;
    public static final int voice = 2131296807;
    /**
     * webview_icon_back (2131296813) follows webView (812) because uppercase V sorts before
     * lowercase v.
     */
    public static final int webview_icon_back = 2131296813;
    public static final int withText = 2131296814;
    public static final int wrap = 2131296815;
    public static final int wrap_content = 2131296816;
    /**
     * wrapper_states has the highest value in the class, 2131296820. That leaves 2147483647 minus
     * 2131296820, that is 16186827, further values before int overflows.
     */
    public static final int wrapper_controls = 2131296817;
    public static final int wrapper_reset_rotate = 2131296818;
    public static final int wrapper_rotate_by_angle = 2131296819;
    public static final int wrapper_states = 2131296820;
    /**
     * From here on most fields are blank finals: declared without a value and assigned once in the
     * static block that follows. Such a field is not a constant variable, so it cannot be a switch
     * case label or an annotation value. Each read fetches the stored value at run time, and the
     * first read from another class starts initialization of this class.
     */
    public static final int add_new_tags_button;

    static {
        // Java requires each blank static final to be assigned exactly once in a static
        // initializer. Deleting this line, or assigning add_new_tags_button again, stops the class
        // from compiling. The static blocks run in the order written.
        add_new_tags_button = 2131296283;
    }
    /**
     * add_new_tags_container keeps an initializer although the fields on both sides are blank
     * finals, so it stays a constant variable. The form changes only whether callers get the
     * number at compile time or at run time, not the number itself.
     */
    public static final int add_new_tags_container = 2131296284;
    public static final int add_new_tags_edit;

    static {
        add_new_tags_edit = 2131296285;
    }
    public static final int add_new_tags_icon = 2131296286;
    public static final int album_full_screen_img = 2131296287;
    /**
     * appbar receives 2131296291 here, filling the one value left out between always (290) and
     * async (292) in the upper list.
     */
    public static final int appbar;

    static {
        appbar = 2131296291;
    }
    /**
     * bottomBar is 2131296299, directly after bottom (298). The shorter name sorts first because
     * it is a prefix of bottomBar.
     */
    public static final int bottomBar;

    static {
        bottomBar = 2131296299;
    }
    public static final int btn_complete;

    static {
        btn_complete = 2131296300;
    }
    public static final int btn_confirm;

    static {
        btn_confirm = 2131296301;
    }
    public static final int btn_ok;

    static {
        btn_ok = 2131296302;
    }
    /**
     * civ_portrait takes 2131296310, the value between chronometer (309) and clip_horizontal
     * (311).
     */
    public static final int civ_portrait;

    static {
        civ_portrait = 2131296310;
    }
    public static final int collapsing_toolbar;

    static {
        collapsing_toolbar = 2131296314;
    }
    /**
     * det_code_number (330) and det_phone_number (331) fill the values between
     * design_navigation_view (329) and dimensions (332).
     */
    public static final int det_code_number;

    static {
        det_code_number = 2131296330;
    }
    public static final int det_phone_number;

    static {
        det_phone_number = 2131296331;
    }
    public static final int edit_user;

    static {
        edit_user = 2131296336;
    }
    /**
     * et_content is 2131296343, first of the nine et_ blank finals that fill 343 to 351.
     */
    public static final int et_content;

    static {
        et_content = 2131296343;
    }
    public static final int et_custom_reasons;

    static {
        et_custom_reasons = 2131296344;
    }
    public static final int et_moment_content;

    static {
        et_moment_content = 2131296345;
    }
    public static final int et_moment_topic;

    static {
        et_moment_topic = 2131296346;
    }
    public static final int et_report_user;

    static {
        et_report_user = 2131296347;
    }
    public static final int et_search;

    static {
        et_search = 2131296348;
    }
    public static final int et_text;

    static {
        et_text = 2131296349;
    }
    public static final int et_text_reply;

    static {
        et_text_reply = 2131296350;
    }
    public static final int et_user_nickname;

    static {
        et_user_nickname = 2131296351;
    }
    /**
     * fl_account_info opens the fl_ run at 2131296360, one past filled (358) and fixed (359) in
     * the upper list.
     */
    public static final int fl_account_info;

    static {
        fl_account_info = 2131296360;
    }
    public static final int fl_actionbar;

    static {
        fl_actionbar = 2131296361;
    }
    public static final int fl_avatar;

    static {
        fl_avatar = 2131296362;
    }
    public static final int fl_bind_phone;

    static {
        fl_bind_phone = 2131296363;
    }
    public static final int fl_comment_voice;

    static {
        fl_comment_voice = 2131296364;
    }
    public static final int fl_de_friend;

    static {
        fl_de_friend = 2131296365;
    }
    public static final int fl_delete;

    static {
        fl_delete = 2131296366;
    }
    public static final int fl_feed_back;

    static {
        fl_feed_back = 2131296367;
    }
    public static final int fl_follow;

    static {
        fl_follow = 2131296368;
    }
    public static final int fl_image_clear_cache;

    static {
        fl_image_clear_cache = 2131296369;
    }
    public static final int fl_moment_voice;

    static {
        fl_moment_voice = 2131296370;
    }
    public static final int fl_parent_comment_voice;

    static {
        fl_parent_comment_voice = 2131296371;
    }
    public static final int fl_portrait;

    static {
        fl_portrait = 2131296372;
    }
    /**
     * fl_post_comment_voice (373) and fl_record_audio (374) are constant variables inside a run of
     * blank finals. Unlike fl_portrait just above, they can appear in switch case labels.
     */
    public static final int fl_post_comment_voice = 2131296373;
    public static final int fl_record_audio = 2131296374;
    public static final int fl_setting;

    static {
        fl_setting = 2131296375;
    }
    public static final int fl_topbar;

    static {
        fl_topbar = 2131296376;
    }
    /**
     * fl_user_moments (377) carries an initializer between fl_topbar (376) and
     * fl_voice_clear_cache (378), both assigned in static blocks.
     */
    public static final int fl_user_moments = 2131296377;
    public static final int fl_voice_clear_cache;

    static {
        fl_voice_clear_cache = 2131296378;
    }
    public static final int giv_moment_images;

    static {
        giv_moment_images = 2131296385;
    }
    /**
     * icv is assigned 2131296411, one above icon_group (410) and one below ifRoom (412).
     */
    public static final int icv;

    static {
        icv = 2131296411;
    }
    public static final int image_cache_size;

    static {
        image_cache_size = 2131296414;
    }
    /**
     * iv_audio is 2131296427, the first blank final after the constants iv_add_photo and
     * iv_arrow_right at 425 and 426.
     */
    public static final int iv_audio;

    static {
        iv_audio = 2131296427;
    }
    public static final int iv_audio_delete;

    static {
        iv_audio_delete = 2131296428;
    }
    public static final int iv_avatar;

    static {
        iv_avatar = 2131296429;
    }
    public static final int iv_avatar_user;

    static {
        iv_avatar_user = 2131296430;
    }
    public static final int iv_back;

    static {
        iv_back = 2131296431;
    }
    public static final int iv_comment_avatar;

    static {
        iv_comment_avatar = 2131296433;
    }
    public static final int iv_comment_gender;

    static {
        iv_comment_gender = 2131296434;
    }
    public static final int iv_comment_like;

    static {
        iv_comment_like = 2131296435;
    }
    public static final int iv_comment_more;

    static {
        iv_comment_more = 2131296436;
    }
    public static final int iv_confirm;

    static {
        iv_confirm = 2131296437;
    }
    public static final int iv_delete;

    static {
        iv_delete = 2131296438;
    }
    public static final int iv_delete_location;

    static {
        iv_delete_location = 2131296439;
    }
    public static final int iv_delete_moment_voice;

    static {
        iv_delete_moment_voice = 2131296440;
    }
    public static final int iv_drawer_avatar;

    static {
        iv_drawer_avatar = 2131296441;
    }
    public static final int iv_drawer_sex;

    static {
        iv_drawer_sex = 2131296442;
    }
    public static final int iv_emotion_audio;

    static {
        iv_emotion_audio = 2131296443;
    }
    public static final int iv_emotion_photo;

    static {
        iv_emotion_photo = 2131296444;
    }
    public static final int iv_empty_icon;

    static {
        iv_empty_icon = 2131296445;
    }
    public static final int iv_gender;

    static {
        iv_gender = 2131296447;
    }
    public static final int iv_image;

    static {
        iv_image = 2131296448;
    }
    public static final int iv_item_more;

    static {
        iv_item_more = 2131296449;
    }
    public static final int iv_like;

    static {
        iv_like = 2131296450;
    }
    public static final int iv_live_create;

    static {
        iv_live_create = 2131296451;
    }
    public static final int iv_main;

    static {
        iv_main = 2131296452;
    }
    public static final int iv_mine;

    static {
        iv_mine = 2131296453;
    }
    public static final int iv_moment_audio_anim;

    static {
        iv_moment_audio_anim = 2131296454;
    }
    public static final int iv_moment_audio_download;

    static {
        iv_moment_audio_download = 2131296455;
    }
    public static final int iv_network_error;

    static {
        iv_network_error = 2131296456;
    }
    public static final int iv_new_mesg_hint;

    static {
        iv_new_mesg_hint = 2131296457;
    }
    public static final int iv_parent_comment_audio_amin;

    static {
        iv_parent_comment_audio_amin = 2131296458;
    }
    public static final int iv_photo;

    static {
        iv_photo = 2131296459;
    }
    public static final int iv_post_moment_audio_anim;

    static {
        iv_post_moment_audio_anim = 2131296461;
    }
    public static final int iv_publish_moments;

    static {
        iv_publish_moments = 2131296463;
    }
    public static final int iv_report_user_ad;

    static {
        iv_report_user_ad = 2131296465;
    }
    public static final int iv_report_user_add_photo;

    static {
        iv_report_user_add_photo = 2131296466;
    }
    public static final int iv_report_user_delete;

    static {
        iv_report_user_delete = 2131296467;
    }
    public static final int iv_report_user_drive;

    static {
        iv_report_user_drive = 2131296468;
    }
    public static final int iv_report_user_other;

    static {
        iv_report_user_other = 2131296469;
    }
    public static final int iv_report_user_photo;

    static {
        iv_report_user_photo = 2131296470;
    }
    public static final int iv_report_user_theme;

    static {
        iv_report_user_theme = 2131296471;
    }
    public static final int iv_reset_portrait;

    static {
        iv_reset_portrait = 2131296472;
    }
    public static final int iv_save_image;

    static {
        iv_save_image = 2131296473;
    }
    public static final int iv_select_state;

    static {
        iv_select_state = 2131296474;
    }
    public static final int iv_settings;

    static {
        iv_settings = 2131296475;
    }
    public static final int iv_show_account;

    static {
        iv_show_account = 2131296476;
    }
    public static final int iv_top_image;

    static {
        iv_top_image = 2131296477;
    }
    public static final int iv_user_agreement;

    static {
        iv_user_agreement = 2131296478;
    }
    public static final int iv_user_gender;

    static {
        iv_user_gender = 2131296479;
    }
    public static final int iv_voice_or_text;

    static {
        iv_voice_or_text = 2131296480;
    }
    /**
     * line1 takes 2131296489, one below line3 (490) and one above left (488).
     */
    public static final int line1;

    static {
        line1 = 2131296489;
    }
    public static final int ll_action;

    static {
        ll_action = 2131296493;
    }
    public static final int ll_add_portrait;

    static {
        ll_add_portrait = 2131296494;
    }
    public static final int ll_audio_comment;

    static {
        ll_audio_comment = 2131296496;
    }
    public static final int ll_comment_audio_convert;

    static {
        ll_comment_audio_convert = 2131296497;
    }
    public static final int ll_comment_container;

    static {
        ll_comment_container = 2131296498;
    }
    public static final int ll_downloading;

    static {
        ll_downloading = 2131296499;
    }
    public static final int ll_empty;

    static {
        ll_empty = 2131296500;
    }
    public static final int ll_lable;

    static {
        ll_lable = 2131296502;
    }
    public static final int ll_lable_all;

    static {
        ll_lable_all = 2131296503;
    }
    public static final int ll_location;

    static {
        ll_location = 2131296504;
    }
    public static final int ll_moment_audio;

    static {
        ll_moment_audio = 2131296505;
    }
    public static final int ll_moment_location;

    static {
        ll_moment_location = 2131296506;
    }
    public static final int ll_name;

    static {
        ll_name = 2131296507;
    }
    public static final int ll_navigation;

    static {
        ll_navigation = 2131296508;
    }
    public static final int ll_network_error;

    static {
        ll_network_error = 2131296509;
    }
    public static final int ll_number;

    static {
        ll_number = 2131296510;
    }
    public static final int ll_parent_comment;

    static {
        ll_parent_comment = 2131296511;
    }
    public static final int ll_sort_key_container;

    static {
        ll_sort_key_container = 2131296512;
    }
    public static final int ll_star;

    static {
        ll_star = 2131296513;
    }
    public static final int ll_tab_main;

    static {
        ll_tab_main = 2131296514;
    }
    public static final int ll_tab_mine;

    static {
        ll_tab_mine = 2131296515;
    }
    public static final int ll_whole_area;

    static {
        ll_whole_area = 2131296517;
    }
    public static final int loading_progress;

    static {
        loading_progress = 2131296519;
    }
    public static final int lv_content;

    static {
        lv_content = 2131296521;
    }
    /**
     * message gets 2131296533, between menu_save (532) and middle (534).
     */
    public static final int message;

    static {
        message = 2131296533;
    }
    public static final int negativeButton;

    static {
        negativeButton = 2131296540;
    }
    public static final int nestedScrollView;

    static {
        nestedScrollView = 2131296541;
    }
    public static final int positiveButton;

    static {
        positiveButton = 2131296556;
    }
    public static final int progress_loading;

    static {
        progress_loading = 2131296559;
    }
    /**
     * rcl_greeting_diss (2131296561) opens the eleven values up to recycler_tags (571) that sit
     * between radio and red_point.
     */
    public static final int rcl_greeting_diss;

    static {
        rcl_greeting_diss = 2131296561;
    }
    public static final int rcv_emotion_comment;

    static {
        rcv_emotion_comment = 2131296562;
    }
    public static final int rcv_moment_comment;

    static {
        rcv_moment_comment = 2131296563;
    }
    public static final int rcv_moments;

    static {
        rcv_moments = 2131296564;
    }
    public static final int rcv_moments_like;

    static {
        rcv_moments_like = 2131296565;
    }
    public static final int rcv_moments_topics;

    static {
        rcv_moments_topics = 2131296566;
    }
    public static final int rcv_user_moments;

    static {
        rcv_user_moments = 2131296567;
    }
    public static final int recycler_avatar;

    static {
        recycler_avatar = 2131296568;
    }
    public static final int recycler_moment_photo;

    static {
        recycler_moment_photo = 2131296569;
    }
    public static final int recycler_photo_list;

    static {
        recycler_photo_list = 2131296570;
    }
    public static final int recycler_tags;

    static {
        recycler_tags = 2131296571;
    }
    public static final int rl_like;

    static {
        rl_like = 2131296580;
    }
    public static final int rl_likers_container;

    static {
        rl_likers_container = 2131296581;
    }
    public static final int rl_moment_voice;

    static {
        rl_moment_voice = 2131296582;
    }
    public static final int rl_select_user_gender;

    static {
        rl_select_user_gender = 2131296583;
    }
    public static final int rl_tab;

    static {
        rl_tab = 2131296584;
    }
    public static final int rlv_emotion_delivery;

    static {
        rlv_emotion_delivery = 2131296585;
    }
    public static final int rtv_parent_comment_content;

    static {
        rtv_parent_comment_content = 2131296587;
    }
    public static final int swipe_table_layout;

    static {
        swipe_table_layout = 2131296637;
    }
    public static final int switch_block;

    static {
        switch_block = 2131296638;
    }
    public static final int switch_location;

    static {
        switch_location = 2131296639;
    }
    public static final int table_view_feed;

    static {
        table_view_feed = 2131296641;
    }
    public static final int tags_list_selected_container;

    static {
        tags_list_selected_container = 2131296647;
    }
    public static final int tip_words;

    static {
        tip_words = 2131296661;
    }
    /**
     * title (2131296662) is assigned here. titleDividerNoCustom (663) and title_back (664) above
     * carry initializers and follow it directly.
     */
    public static final int title;

    static {
        title = 2131296662;
    }
    public static final int tl_moments_person;

    static {
        tl_moments_person = 2131296669;
    }
    public static final int toolbar;

    static {
        toolbar = 2131296670;
    }
    public static final int toolbar_title;

    static {
        toolbar_title = 2131296672;
    }
    public static final int touch_container;

    static {
        touch_container = 2131296675;
    }
    /**
     * tv_album_name (2131296682) is the lowest tv_ value, one past transition_transform (681).
     */
    public static final int tv_album_name;

    static {
        tv_album_name = 2131296682;
    }
    public static final int tv_bind_phone_status;

    static {
        tv_bind_phone_status = 2131296683;
    }
    public static final int tv_cancel_diss;

    static {
        tv_cancel_diss = 2131296684;
    }
    public static final int tv_comment;

    static {
        tv_comment = 2131296685;
    }
    public static final int tv_comment_content;

    static {
        tv_comment_content = 2131296686;
    }
    public static final int tv_comment_create_time;

    static {
        tv_comment_create_time = 2131296687;
    }
    public static final int tv_comment_like_num;

    static {
        tv_comment_like_num = 2131296688;
    }
    public static final int tv_comment_name;

    static {
        tv_comment_name = 2131296689;
    }
    public static final int tv_comment_reply_tip;

    static {
        tv_comment_reply_tip = 2131296690;
    }
    public static final int tv_commit;

    static {
        tv_commit = 2131296691;
    }
    public static final int tv_confirm;

    static {
        tv_confirm = 2131296692;
    }
    public static final int tv_constellation;

    static {
        tv_constellation = 2131296693;
    }
    public static final int tv_content;

    static {
        tv_content = 2131296694;
    }
    public static final int tv_content_length;

    static {
        tv_content_length = 2131296695;
    }
    public static final int tv_country_code;

    static {
        tv_country_code = 2131296700;
    }
    public static final int tv_create_time;

    static {
        tv_create_time = 2131296701;
    }
    public static final int tv_custom_cancel;

    static {
        tv_custom_cancel = 2131296703;
    }
    public static final int tv_custom_send;

    static {
        tv_custom_send = 2131296704;
    }
    public static final int tv_date;

    static {
        tv_date = 2131296705;
    }
    public static final int tv_describe;

    static {
        tv_describe = 2131296706;
    }
    public static final int tv_diss_tips;

    static {
        tv_diss_tips = 2131296707;
    }
    public static final int tv_emotion_content;

    static {
        tv_emotion_content = 2131296710;
    }
    public static final int tv_empty;

    static {
        tv_empty = 2131296711;
    }
    public static final int tv_empty_action;

    static {
        tv_empty_action = 2131296712;
    }
    public static final int tv_empty_label;

    static {
        tv_empty_label = 2131296713;
    }
    public static final int tv_empty_tips;

    static {
        tv_empty_tips = 2131296714;
    }
    public static final int tv_feedback_unread;

    static {
        tv_feedback_unread = 2131296716;
    }
    public static final int tv_fetch_location;

    static {
        tv_fetch_location = 2131296717;
    }
    public static final int tv_id;

    static {
        tv_id = 2131296718;
    }
    public static final int tv_images_count;

    static {
        tv_images_count = 2131296719;
    }
    public static final int tv_index;

    static {
        tv_index = 2131296720;
    }
    public static final int tv_indicator;

    static {
        tv_indicator = 2131296721;
    }
    public static final int tv_info;

    static {
        tv_info = 2131296722;
    }
    public static final int tv_like_num;

    static {
        tv_like_num = 2131296723;
    }
    public static final int tv_location;

    static {
        tv_location = 2131296724;
    }
    public static final int tv_login;

    static {
        tv_login = 2131296725;
    }
    public static final int tv_main;

    static {
        tv_main = 2131296726;
    }
    public static final int tv_menu;

    static {
        tv_menu = 2131296727;
    }
    public static final int tv_mine;

    static {
        tv_mine = 2131296729;
    }
    public static final int tv_mine_logout;

    static {
        tv_mine_logout = 2131296730;
    }
    public static final int tv_moment_audio_duration;

    static {
        tv_moment_audio_duration = 2131296731;
    }
    public static final int tv_moment_location;

    static {
        tv_moment_location = 2131296732;
    }
    public static final int tv_moment_topic;

    static {
        tv_moment_topic = 2131296733;
    }
    public static final int tv_moments_diss_reason;

    static {
        tv_moments_diss_reason = 2131296734;
    }
    public static final int tv_name;

    static {
        tv_name = 2131296735;
    }
    public static final int tv_network_action;

    static {
        tv_network_action = 2131296736;
    }
    public static final int tv_next;

    static {
        tv_next = 2131296737;
    }
    public static final int tv_no_comment_tips;

    static {
        tv_no_comment_tips = 2131296738;
    }
    public static final int tv_number;

    static {
        tv_number = 2131296739;
    }
    public static final int tv_parent_comment_audio_duration;

    static {
        tv_parent_comment_audio_duration = 2131296740;
    }
    public static final int tv_phone_number;

    static {
        tv_phone_number = 2131296742;
    }
    public static final int tv_post_moment_audio_duration;

    static {
        tv_post_moment_audio_duration = 2131296743;
    }
    public static final int tv_recommend_topics;

    static {
        tv_recommend_topics = 2131296744;
    }
    public static final int tv_refresh_topic;

    static {
        tv_refresh_topic = 2131296747;
    }
    public static final int tv_reget_verify_code;

    static {
        tv_reget_verify_code = 2131296748;
    }
    public static final int tv_report_reason_ad;

    static {
        tv_report_reason_ad = 2131296749;
    }
    public static final int tv_report_reason_car;

    static {
        tv_report_reason_car = 2131296750;
    }
    public static final int tv_report_reason_other;

    static {
        tv_report_reason_other = 2131296751;
    }
    public static final int tv_report_reason_talk;

    static {
        tv_report_reason_talk = 2131296752;
    }
    public static final int tv_selected_count;

    static {
        tv_selected_count = 2131296753;
    }
    public static final int tv_send;

    static {
        tv_send = 2131296754;
    }
    public static final int tv_send_get_verify_code_tips;

    static {
        tv_send_get_verify_code_tips = 2131296755;
    }
    public static final int tv_settings;

    static {
        tv_settings = 2131296756;
    }
    public static final int tv_slogan;

    static {
        tv_slogan = 2131296757;
    }
    public static final int tv_star;

    static {
        tv_star = 2131296758;
    }
    public static final int tv_tags;

    static {
        tv_tags = 2131296760;
    }
    public static final int tv_time;

    static {
        tv_time = 2131296765;
    }
    public static final int tv_title;

    static {
        tv_title = 2131296766;
    }
    public static final int tv_top_notification;

    static {
        tv_top_notification = 2131296767;
    }
    public static final int tv_user_agreement_url;

    static {
        tv_user_agreement_url = 2131296768;
    }
    public static final int tv_user_gender;

    static {
        tv_user_gender = 2131296769;
    }
    public static final int tv_user_name;

    static {
        tv_user_name = 2131296770;
    }
    public static final int tv_version;

    static {
        tv_version = 2131296771;
    }
    public static final int tv_wait;

    static {
        tv_wait = 2131296772;
    }
    public static final int tv_wechat;

    static {
        tv_wechat = 2131296773;
    }
    public static final int tv_weibo;

    static {
        tv_weibo = 2131296774;
    }
    public static final int tv_year_month;

    static {
        tv_year_month = 2131296775;
    }
    /**
     * unread_hint takes 2131296781, between unlabeled (780) and up (782).
     */
    public static final int unread_hint;

    static {
        unread_hint = 2131296781;
    }
    public static final int v_empty;

    static {
        v_empty = 2131296790;
    }
    public static final int v_expandable_comment_content;

    static {
        v_expandable_comment_content = 2131296791;
    }
    public static final int v_expandable_content;

    static {
        v_expandable_content = 2131296792;
    }
    public static final int v_parent_line;

    static {
        v_parent_line = 2131296793;
    }
    public static final int v_record_audio;

    static {
        v_record_audio = 2131296794;
    }
    public static final int v_recycler_folder;

    static {
        v_recycler_folder = 2131296795;
    }
    public static final int v_timeline;

    static {
        v_timeline = 2131296798;
    }
    /**
     * viewpager (803) and viewpager_preview (804) fill the values between view_overlay (802) and
     * vigour (805).
     */
    public static final int viewpager;

    static {
        viewpager = 2131296803;
    }
    public static final int viewpager_preview;

    static {
        viewpager_preview = 2131296804;
    }
    public static final int voice_cache_size;

    static {
        voice_cache_size = 2131296808;
    }
    public static final int vp_album;

    static {
        vp_album = 2131296809;
    }
    public static final int vp_moments;

    static {
        vp_moments = 2131296810;
    }
    public static final int vp_moments_person;

    static {
        vp_moments_person = 2131296811;
    }
    /**
     * webView is 2131296812, one below webview_icon_back, because uppercase V sorts first.
     */
    public static final int webView;

    static {
        // Last static block in the class. After it runs, class initialization is complete and
        // every blank final holds its value. None of the static blocks reads another field, so
        // their order does not change any value.
        webView = 2131296812;
    }
}
