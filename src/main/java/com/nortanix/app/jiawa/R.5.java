package com.nortanix.app.jiawa;

public final class R {

	public static final class string {
		public static final int vaccines_alarm = 2131232092;

		public static final int weather_invalid = 2131231613;

		public static final int wu = 2131232109;

		public static final int xiangce = 2131231522;

		public static final int year_info = 2131231980;

		public static final int you_are_group = 2131231886;

		public static final int yuanchuang = 2131232025;

		public static final int yue = 2131232029;

		public static final int zheng_image_required = 2131231333;

		public static final int zheng_number = 2131231329;

		public static final int zheng_number_hint = 2131231331;

		public static final int zheng_number_required = 2131231332;

		public static final int zheng_type_hint = 2131231338;

		public static final int zizhi_image_required = 2131231342;

		public static final int zizhi_images_max_hint = 2131231343;

		public static final int zizhi_info_required = 2131231341;

		public static final int zizhi_type_hint = 2131231337;

		public static final int zizhiinfo_hint = 2131231340;

		public static final int users_family = 2131231510;

		public static final int users_member = 2131231511;

		public static final int user_info_edit = 2131231348;

		public static final int user_logined_other_device = 2131230894;

		public static final int user_logined_timeout = 2131230895;

		public static final int user_modify = 2131231295;

		public static final int user_modify_base_required = 2131231305;

		public static final int user_modify_birthday = 2131231303;

		public static final int user_modify_birthday_required = 2131231306;

		public static final int user_modify_email = 2131231302;

		public static final int user_modify_name = 2131231300;

		public static final int user_modify_password = 2131231304;

		public static final int user_modify_qq = 2131231301;

		public static final int user_modify_sex = 2131231296;

		public static final int user_modify_sex_tip = 2131231297;

		public static final int user_name = 2131231298;

		public static final int user_name_hint = 2131231299;

		public static final int user_rich_zheng = 2131231327;

		public static final int user_rich_zheng_load_fail = 2131231334;

		public static final int user_rich_zheng_save_fail = 2131231335;

		public static final int user_rich_zheng_save_success = 2131231336;

		public static final int user_rich_zizhi = 2131231339;

		public static final int user_rich_zizhi_save_fail = 2131231345;

		public static final int user_rich_zizhi_save_success = 2131231346;

		public static final int video = 2131231453;

		public static final int video_know = 2131231398;

		public static final int video_local_invalid = 2131231596;

		public static final int video_maxlength_hint = 2131231779;

		public static final int video_name = 2131231592;

		public static final int video_name_required = 2131231595;

		public static final int video_save_fail = 2131231599;

		public static final int video_save_success = 2131231598;

		public static final int video_send_confirm = 2131231780;

		public static final int video_server_invalid = 2131231597;

		public static final int video_sorry = 2131231399;

		public static final int video_url_invalid = 2131231400;

		public static final int videodownload = 2131231576;

		public static final int voice = 2131231451;

		public static final int voice_call = 2131231455;

		public static final int wanguo = 2131231226;

		public static final int wo_child_edit = 2131231788;

		public static final int wo_edit = 2131231787;

		public static final int wo_info = 2131231608;

		public static final int wo_introcode = 2131231792;

		public static final int wo_invitecode = 2131231789;

		public static final int validate_phone_invalid = 2131230876;

		public static final int validate_phone_null = 2131230877;

		public static final int validate_qq_length_invalid = 2131230885;

		public static final int validate_sex_invalid = 2131230879;

		public static final int validate_sex_ship_invalid = 2131230875;

		public static final int validate_checkcode_invalid = 2131230882;

		public static final int validate_introcode_invalid = 2131230878;

		public static final int validate_name_invalid = 2131230881;

		public static final int validate_name_length_invalid = 2131230884;

		public static final int validate_pwd_invalid = 2131230880;

		public static final int validate_birthday_invalid = 2131230883;

		public static final int validate_child_birthday_invalid = 2131230886;

		public static final int validate_child_countmax_invalid = 2131230887;

	}

	public static final class style {

		public static final int FloatingActionButton = 2131427394;
		public static final int NumberProgressBar_Default = 2131427395;

		public static final int horizontal_slide = 2131427390;

		public static final int AnimFade2 = 2131427389;

		public static final int AppBaseTheme = 2131427342;

		public static final int AppTheme = 2131427343;

		public static final int Theme_Dialog = 2131427340;

		public static final int Transparent = 2131427341;

		public static final int dialog = 2131427344;

		public static final int view_animation = 2131427328;

		public static final int view_animation_top = 2131427329;

		public static final int activity_title_text = 2131427330;

		public static final int activity_title_text_normal = 2131427331;

		public static final int activity_title_red = 2131427332;

		public static final int activity_title_image = 2131427333;

		public static final int activity_title_text_small = 2131427334;

		public static final int activity_title_text_spec = 2131427335;

		public static final int activity_text = 2131427336;

		public static final int activity_text_black = 2131427337;

		public static final int activity_normal_text = 2131427338;

		public static final int activity_normal_text_black = 2131427339;

		public static final int subscribe_my_tip_text = 2131427347;

		public static final int subscribe_seperate_line = 2131427348;

		public static final int subscribe_flow_layout = 2131427349;

		public static final int subscribe_more_tip_text = 2131427350;

		public static final int title_style = 2131427369;

		public static final int toolbar_action = 2131427346;

		public static final int main_tab_bottom = 2131427345;

		public static final int header_title_style = 2131427352;

		public static final int top_title_text_style = 2131427393;

		public static final int top_category_scroll_view_item_text = 2131427353;

		public static final int setting_option_center = 2131427354;

		public static final int setting_option_left = 2131427355;

		public static final int setting_option_right = 2131427356;

		public static final int setting_option_center_night = 2131427357;

		public static final int setting_option_left_night = 2131427358;

		public static final int setting_option_right_night = 2131427359;

		public static final int faxian_items_text = 2131427363;

		public static final int title_bar_style = 2131427364;

		public static final int back_style = 2131427365;

		public static final int title_black_style = 2131427366;

		public static final int title_button = 2131427371;

		public static final int title_button_light = 2131427372;

		public static final int title_date_button = 2131427373;

		public static final int check_button = 2131427374;

		public static final int select_button = 2131427375;

		public static final int unselect_button = 2131427376;

		public static final int title_right_button = 2131427377;

		public static final int title_left_button = 2131427378;

		public static final int image_right_button_10 = 2131427379;
		public static final int image_right_button = 2131427380;

		public static final int chat_content_date_style = 2131427385;

		public static final int weekName = 2131427396;

		public static final int name_style = 2131427368;

		public static final int normal_button = 2131427370;

		public static final int title_edit_button = 2131427381;
		public static final int title_edit_black_button = 2131427382;

		public static final int title_marker = 2131427383;

		public static final int content_overlay = 2131427384;

		public static final int chat_text_name_style = 2131427386;

		public static final int chat_text_date_style = 2131427387;

		public static final int devide_line_eee = 2131427388;

		public static final int progress = 2131427351;

		public static final int bottom_line_edit_text_style = 2131427392;

		public static final int nornal_style = 2131427391;

		public static final int Theme_Light_FullScreenDialogAct = 2131427362;

		public static final int Style_Dialog_Button = 2131427360;
		public static final int BaseDialog = 2131427361;
		public static final int TANCStyle = 2131427367;
	}

	public static final class styleable {

		public static final int[] NumberProgressBar = { 2130772108, 2130772109, 2130772110, 2130772111, 2130772112,
				2130772113, 2130772114, 2130772115, 2130772116, 2130772117 };

		public static final int NumberProgressBar_progress_current = 0;

		public static final int NumberProgressBar_progress_max = 1;

		public static final int NumberProgressBar_progress_reached_color = 3;

		public static final int NumberProgressBar_progress_reached_bar_height = 4;

		public static final int NumberProgressBar_progress_unreached_color = 2;

		public static final int NumberProgressBar_progress_unreached_bar_height = 5;

		public static final int NumberProgressBar_progress_text_size = 6;

		public static final int NumberProgressBar_progress_text_color = 7;

		public static final int NumberProgressBar_progress_text_offset = 8;

		public static final int NumberProgressBar_progress_text_visibility = 9;

		public static final int[] View = { 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
				2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
				2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028,
				2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036,
				2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044,
				2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052,
				2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060,
				2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068,
				2130772069, 2130772070, 2130772071, 2130772072, 2130772073 };

		public static final int View_accessibilityFocusable = 66;

		public static final int View_alpha = 50;

		public static final int View_clickable = 36;

		public static final int View_contentDescription = 47;

		public static final int View_drawingCacheQuality = 40;

		public static final int View_duplicateParentState = 42;

		public static final int View_fadeScrollbars = 18;

		public static final int View_fadingEdge = 28;

		public static final int View_fadingEdgeLength = 30;

		public static final int View_filterTouchesWhenObscured = 39;

		public static final int View_fitsSystemWindows = 14;

		public static final int View_focusable = 11;

		public static final int View_focusableInTouchMode = 12;

		public static final int View_hapticFeedbackEnabled = 46;

		public static final int View_id = 0;

		public static final int View_importantForAccessibility = 65;

		public static final int View_isScrollContainer = 17;

		public static final int View_keepScreenOn = 41;

		public static final int View_layerType = 61;

		public static final int View_layoutDirection = 62;

		public static final int View_longClickable = 37;

		public static final int View_minHeight = 43;

		public static final int View_minWidth = 44;

		public static final int View_nextFocusDown = 34;

		public static final int View_nextFocusForward = 35;

		public static final int View_nextFocusLeft = 31;

		public static final int View_nextFocusRight = 32;

		public static final int View_nextFocusUp = 33;

		public static final int View_onClick = 48;

		public static final int View_overScrollMode = 49;

		public static final int View_padding = 4;

		public static final int View_paddingBottom = 8;

		public static final int View_paddingEnd = 10;

		public static final int View_paddingLeft = 5;

		public static final int View_paddingRight = 7;

		public static final int View_paddingStart = 9;

		public static final int View_paddingTop = 6;

		public static final int View_requiresFadingEdge = 29;

		public static final int View_rotation = 55;

		public static final int View_rotationX = 56;

		public static final int View_rotationY = 57;

		public static final int View_saveEnabled = 38;

		public static final int View_scaleX = 58;

		public static final int View_scaleY = 59;

		public static final int View_scrollX = 2;

		public static final int View_scrollY = 3;

		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;

		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;

		public static final int View_scrollbarDefaultDelayBeforeFade = 20;

		public static final int View_scrollbarFadeDuration = 19;

		public static final int View_scrollbarSize = 21;

		public static final int View_scrollbarStyle = 16;

		public static final int View_scrollbarThumbHorizontal = 22;

		public static final int View_scrollbarThumbVertical = 23;

		public static final int View_scrollbarTrackHorizontal = 24;

		public static final int View_scrollbarTrackVertical = 25;

		public static final int View_scrollbars = 15;

		public static final int View_soundEffectsEnabled = 45;

		public static final int View_tag = 1;

		public static final int View_textAlignment = 64;

		public static final int View_textDirection = 63;

		public static final int View_transformPivotX = 53;

		public static final int View_transformPivotY = 54;

		public static final int View_translationX = 51;

		public static final int View_translationY = 52;

		public static final int View_verticalScrollbarPosition = 60;

		public static final int View_visibility = 13;

		public static final int[] ViewGroup = { 2130772074, 2130772075, 2130772076, 2130772077, 2130772078,
				2130772079, 2130772080, 2130772081, 2130772082, 2130772083 };

		public static final int ViewGroup_addStatesFromChildren = 7;

		public static final int ViewGroup_alwaysDrawnWithCache = 6;

		public static final int ViewGroup_animateLayoutChanges = 0;

		public static final int ViewGroup_animationCache = 4;

		public static final int ViewGroup_clipChildren = 1;

		public static final int ViewGroup_clipToPadding = 2;

		public static final int ViewGroup_descendantFocusability = 8;

		public static final int ViewGroup_layoutAnimation = 3;

		public static final int ViewGroup_persistentDrawingCache = 5;

		public static final int ViewGroup_splitMotionEvents = 9;

		public static final int[] gallery1 = { 16842828 };

		public static final int gallery1_android_galleryItemBackground = 0;

		public static final int[] CircleImageView = { 2130771987, 2130771988 };

		public static final int CircleImageView_border_width = 0;

		public static final int CircleImageView_border_color = 1;

		public static final int[] ViewFanPager = { 2130772107 };

		public static final int ViewFanPager_orientation = 0;

		public static final int[] FlowIndicator = { 2130771990, 2130771991, 2130771992, 2130771993, 2130771994,
				2130771995 };
		public static final int FlowIndicator_count = 0;

		public static final int FlowIndicator_space = 1;

		public static final int FlowIndicator_point_size = 2;

		public static final int FlowIndicator_point_seleted_color = 3;

		public static final int FlowIndicator_point_normal_color = 4;

		public static final int FlowIndicator_point_radius = 5;

		public static final int[] BoardGamePiece = { 2130771989 };

		public static final int BoardGamePiece_letter = 0;

		public static final int[] MultiColumnListView = { 2130771998, 2130771999, 2130772000, 2130772001 };

		public static final int MultiColumnListView_plaColumnNumber = 0;

		public static final int MultiColumnListView_plaLandscapeColumnNumber = 1;

		public static final int MultiColumnListView_plaColumnPaddingLeft = 2;

		public static final int MultiColumnListView_plaColumnPaddingRight = 3;

		public static final int[] PullToRefreshView = { 2130772002, 2130772003, 2130772004, 2130772005,
				2130772006 };

		public static final int PullToRefreshView_ptrHeight = 0;

		public static final int PullToRefreshView_ptrSpinnerMarginRight = 1;

		public static final int PullToRefreshView_ptrArrowMarginRight = 2;

		public static final int PullToRefreshView_ptrTextSize = 3;

		public static final int PullToRefreshView_ptrLastUpdateTextSize = 4;

		public static final int[] SlidingMenu = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
				2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
				2130771981 };
		public static final int SlidingMenu_mode = 0;

		public static final int SlidingMenu_viewAbove = 1;

		public static final int SlidingMenu_viewBehind = 2;

		public static final int SlidingMenu_behindOffset = 3;

		public static final int SlidingMenu_behindWidth = 4;

		public static final int SlidingMenu_behindScrollScale = 5;

		public static final int SlidingMenu_touchModeAbove = 6;

		public static final int SlidingMenu_touchModeBehind = 7;

		public static final int SlidingMenu_shadowDrawable = 8;

		public static final int SlidingMenu_shadowWidth = 9;

		public static final int SlidingMenu_fadeEnabled = 10;

		public static final int SlidingMenu_fadeDegree = 11;

		public static final int SlidingMenu_selectorEnabled = 12;

		public static final int SlidingMenu_selectorDrawable = 13;

		public static final int[] CropImageView = { 2130771982, 2130771983, 2130771984, 2130771985, 2130771986 };

		public static final int CropImageView_guidelines = 0;

		public static final int CropImageView_fixAspectRatio = 1;

		public static final int CropImageView_aspectRatioX = 2;

		public static final int CropImageView_aspectRatioY = 3;

		public static final int CropImageView_imageResource = 4;

		public static final int[] ListView = { 2130772095, 2130772096, 2130772097, 2130772098, 2130772099 };

		public static final int ListView_dividerHeight = 0;

		public static final int ListView_headerDividersEnabled = 1;

		public static final int ListView_footerDividersEnabled = 2;

		public static final int ListView_overScrollHeader = 3;

		public static final int ListView_overScrollFooter = 4;

		public static final int[] AbsListView = { 2130772084, 2130772085, 2130772086, 2130772087, 2130772088,
				2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094 };

		public static final int[] ExpandableTextView = { 2130772102, 2130772103, 2130772104, 2130772105,
				2130772106 };

		public static final int[] Themes = new int[] { 2130772118 };

		public static final int Themes_numberProgressBarStyle = 0;

		public static final int[] ButtonBarContainerTheme = new int[] { 2130772100, 2130772101 };

		public static final int ButtonBarContainerTheme_buttonBarStyle = 0;

		public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;

		public static final int AbsListView_listSelector = 0;

		public static final int AbsListView_drawSelectorOnTop = 1;

		public static final int AbsListView_stackFromBottom = 2;

		public static final int AbsListView_scrollingCache = 3;

		public static final int AbsListView_textFilterEnabled = 4;

		public static final int AbsListView_transcriptMode = 5;

		public static final int AbsListView_cacheColorHint = 6;

		public static final int AbsListView_fastScrollEnabled = 7;

		public static final int AbsListView_smoothScrollbar = 8;

		public static final int AbsListView_choiceMode = 9;

		public static final int AbsListView_fastScrollAlwaysVisible = 10;

		public static final int[] FloatingActionButton = { 2130772119 };

		public static final int FloatingActionButton_floatingActionButtonImplicitElevation = 0;

		public static final int ExpandableTextView_maxCollapsedLines = 0;

		public static final int ExpandableTextView_animDuration = 1;

		public static final int ExpandableTextView_animAlphaStart = 2;

		public static final int ExpandableTextView_expandDrawable = 3;

		public static final int ExpandableTextView_collapseDrawable = 4;

	}
}
