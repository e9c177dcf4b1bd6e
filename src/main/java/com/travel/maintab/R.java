package com.travel.maintab;

// Generated resource ID constants for styleable attributes, styles and strings.
public final class R {

	public static final class styleable {
		public static final int[] ArcProgress = {
			0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
			0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
			0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
			0x7f01002c
		};
		public static final int ArcProgress_arc_angle = 1;
		public static final int ArcProgress_arc_bottom_text = 11;
		public static final int ArcProgress_arc_bottom_text_size = 12;
		public static final int ArcProgress_arc_finished_color = 5;
		public static final int ArcProgress_arc_max = 3;
		public static final int ArcProgress_arc_progress = 0;
		public static final int ArcProgress_arc_stroke_width = 2;
		public static final int ArcProgress_arc_suffix_text = 8;
		public static final int ArcProgress_arc_suffix_text_padding = 10;
		public static final int ArcProgress_arc_suffix_text_size = 9;
		public static final int ArcProgress_arc_text_color = 7;
		public static final int ArcProgress_arc_text_size = 6;
		public static final int ArcProgress_arc_unfinished_color = 4;
		public static final int[] ChattingSelfHelpMenuBar = {
			0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
			0x7f010031, 0x7f010032
		};
		public static final int ChattingSelfHelpMenuBar_menuMaxTextLength = 5;
		public static final int ChattingSelfHelpMenuBar_menuTextColor = 2;
		public static final int ChattingSelfHelpMenuBar_menuTextSize = 0;
		public static final int ChattingSelfHelpMenuBar_subMenuMaxTextLength = 4;
		public static final int ChattingSelfHelpMenuBar_subMenuTextColor = 3;
		public static final int ChattingSelfHelpMenuBar_subMenuTextSize = 1;
		public static final int[] CircleImageView = {
			0x7f010033, 0x7f010034
		};
		public static final int CircleImageView_border_clr = 1;
		public static final int CircleImageView_border_wid = 0;
		public static final int[] CircleProgress = {
			0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
			0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c
		};
		public static final int CircleProgress_circle_finished_color = 3;
		public static final int CircleProgress_circle_max = 1;
		public static final int CircleProgress_circle_prefix_text = 6;
		public static final int CircleProgress_circle_progress = 0;
		public static final int CircleProgress_circle_suffix_text = 7;
		public static final int CircleProgress_circle_text_color = 5;
		public static final int CircleProgress_circle_text_size = 4;
		public static final int CircleProgress_circle_unfinished_color = 2;
		public static final int[] DonutProgress = {
			0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
			0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
			0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048,
			0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c
		};
		public static final int DonutProgress_donut_background_color = 11;
		public static final int DonutProgress_donut_circle_starting_degree = 15;
		public static final int DonutProgress_donut_finished_color = 3;
		public static final int DonutProgress_donut_finished_stroke_width = 4;
		public static final int DonutProgress_donut_inner_bottom_text = 12;
		public static final int DonutProgress_donut_inner_bottom_text_color = 14;
		public static final int DonutProgress_donut_inner_bottom_text_size = 13;
		public static final int DonutProgress_donut_max = 1;
		public static final int DonutProgress_donut_prefix_text = 8;
		public static final int DonutProgress_donut_progress = 0;
		public static final int DonutProgress_donut_suffix_text = 9;
		public static final int DonutProgress_donut_text = 10;
		public static final int DonutProgress_donut_text_color = 7;
		public static final int DonutProgress_donut_text_size = 6;
		public static final int DonutProgress_donut_unfinished_color = 2;
		public static final int DonutProgress_donut_unfinished_stroke_width = 5;
		public static final int[] Gallery = {
			0x0101004c
		};
		public static final int Gallery_android_galleryItemBackground = 0;
		public static final int[] LoadingView = {
			0x7f01004d, 0x7f01004e
		};
		public static final int LoadingView_loadingText = 0;
		public static final int LoadingView_loadingTextAppearance = 1;
		public static final int[] MovieRecorderView = {
			0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052
		};
		public static final int MovieRecorderView_height = 3;
		public static final int MovieRecorderView_is_open_camera = 0;
		public static final int MovieRecorderView_record_max_time = 1;
		public static final int MovieRecorderView_width = 2;
		public static final int[] PayRidioButton = {
			0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056,
			0x7f010057
		};
		public static final int PayRidioButton_checked = 3;
		public static final int PayRidioButton_desc = 2;
		public static final int PayRidioButton_logo = 1;
		public static final int PayRidioButton_radio = 4;
		public static final int PayRidioButton_title = 0;
		public static final int[] PayRidioGroup = {
			0x7f01001f, 0x7f010058
		};
		public static final int PayRidioGroup_checkedButton = 1;
		public static final int PayRidioGroup_orientation = 0;
		public static final int[] PullToRefresh = {
			0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c
		};
		public static final int PullToRefresh_adapterViewBackground = 0;
		public static final int PullToRefresh_headerBackground = 1;
		public static final int PullToRefresh_headerTextColor = 2;
		public static final int PullToRefresh_pullmode = 3;
		public static final int[] PxBlurringView = {
			0x7f01005d, 0x7f01005e, 0x7f01005f
		};
		public static final int PxBlurringView_blurRadius = 0;
		public static final int PxBlurringView_downsampleFactor = 1;
		public static final int PxBlurringView_overlayColor = 2;
		public static final int[] RoundedImageView = {
			0x0101011d, 0x7f010060, 0x7f010061, 0x7f010062,
			0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066,
			0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a,
			0x7f01006b
		};
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_riv_border_color = 7;
		public static final int RoundedImageView_riv_border_width = 6;
		public static final int RoundedImageView_riv_corner_radius = 1;
		public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
		public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
		public static final int RoundedImageView_riv_corner_radius_top_left = 2;
		public static final int RoundedImageView_riv_corner_radius_top_right = 3;
		public static final int RoundedImageView_riv_mutate_background = 8;
		public static final int RoundedImageView_riv_oval = 9;
		public static final int RoundedImageView_riv_tile_mode = 10;
		public static final int RoundedImageView_riv_tile_mode_x = 11;
		public static final int RoundedImageView_riv_tile_mode_y = 12;
		public static final int[] StickyListHeadersListView = {
			0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7,
			0x010100d8, 0x010100d9, 0x010100e0, 0x010100eb,
			0x010100fb, 0x010100fc, 0x010100fe, 0x01010101,
			0x01010129, 0x0101012a, 0x0101012b, 0x01010226,
			0x010103a5, 0x7f01006c, 0x7f01006d
		};
		public static final int StickyListHeadersListView_android_cacheColorHint = 11;
		public static final int StickyListHeadersListView_android_choiceMode = 14;
		public static final int StickyListHeadersListView_android_clipToPadding = 7;
		public static final int StickyListHeadersListView_android_divider = 12;
		public static final int StickyListHeadersListView_android_dividerHeight = 13;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 9;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 6;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 15;
		public static final int StickyListHeadersListView_android_listSelector = 8;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 16;
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_scrollingCache = 10;
		public static final int StickyListHeadersListView_hasStickyHeaders = 17;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 18;
		public static final int[] SwipeBackLayout = {
			0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071,
			0x7f010072
		};
		public static final int SwipeBackLayout_edge_flag = 1;
		public static final int SwipeBackLayout_edge_size = 0;
		public static final int SwipeBackLayout_shadow_bottom = 4;
		public static final int SwipeBackLayout_shadow_left = 2;
		public static final int SwipeBackLayout_shadow_right = 3;
		public static final int[] Themes = {
			0x7f010073, 0x7f010074, 0x7f010075
		};
		public static final int Themes_arcProgressStyle = 2;
		public static final int Themes_circleProgressStyle = 0;
		public static final int Themes_donutProgressStyle = 1;
		public static final int[] ViewPagerIndicator = {
			0x7f010076, 0x7f010077
		};
		public static final int ViewPagerIndicator_IconPageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_TabPageIndicatorStyle = 1;
		public static final int[] XRefreshView = {
			0x7f010078, 0x7f010079, 0x7f01007a
		};
		public static final int XRefreshView_autoRefresh = 2;
		public static final int XRefreshView_isHeightMatchParent = 0;
		public static final int XRefreshView_isWidthMatchParent = 1;
		public static final int[] aliwx_PullToRefresh = {
			0x7f01007b
		};
		public static final int aliwx_PullToRefresh_aliwx_ptrShowIndicator = 0;
		public static final int[] com_facebook_like_view = {
			0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f,
			0x7f010080, 0x7f010081
		};
		public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
		public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
		public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
		public static final int com_facebook_like_view_com_facebook_object_id = 1;
		public static final int com_facebook_like_view_com_facebook_object_type = 2;
		public static final int com_facebook_like_view_com_facebook_style = 3;
		public static final int[] com_facebook_login_view = {
			0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085
		};
		public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
		public static final int com_facebook_login_view_com_facebook_login_text = 1;
		public static final int com_facebook_login_view_com_facebook_logout_text = 2;
		public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
		public static final int[] com_facebook_profile_picture_view = {
			0x7f010086, 0x7f010087
		};
		public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
		public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
		public static final int[] roundedimageview = {
			0x7f010088, 0x7f010089, 0x7f01008a
		};
		public static final int roundedimageview_border_inside_color = 1;
		public static final int roundedimageview_border_outside_color = 2;
		public static final int roundedimageview_border_thickness = 0;
	}
	public static final class style {
		public static final int ACPLDialog = 2131165186;
		public static final int AlertDialogStyle = 2131165187;
		public static final int Aliwx_ChattingDetailStyle_default = 2131165188;
		public static final int Aliwx_ChattingDetailStyle_green = 2131165189;
		public static final int Aliwx_ChattingDetailStyle_orange = 2131165190;
		public static final int Aliwx_ContentOverlay = 2131165191;
		public static final int Aliwx_ContentOverlay_default = 2131165192;
		public static final int Aliwx_ConverationStyle_default = 2131165193;
		public static final int Aliwx_DialogWindowTitle = 2131165194;
		public static final int Aliwx_Theme_Translucent = 2131165195;
		public static final int Aliwx_WXAnimation_Activity = 2131165196;
		public static final int AnimBottom = 2131165197;
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
		public static final int CaptureTheme = 2131165198;
		public static final int CustomWindowTitleBackground = 2131165199;
		public static final int CustomizedWindowTitleBackgroundColor = 2131165200;
		public static final int FullScreenDialog = 2131165201;
		public static final int Item = 2131165202;
		public static final int Item_Bottom = 2131165203;
		public static final int Item_Bottom_Alt = 2131165204;
		public static final int Item_Sticky = 2131165205;
		public static final int Item_Top = 2131165206;
		public static final int MainActivityTheme = 2131165207;
		public static final int MessageTitleStyle = 2131165208;
		public static final int MessengerButton = 2131165209;
		public static final int MessengerButtonText = 2131165216;
		public static final int MessengerButtonText_Blue = 2131165217;
		public static final int MessengerButtonText_Blue_Large = 2131165218;
		public static final int MessengerButtonText_Blue_Small = 2131165219;
		public static final int MessengerButtonText_White = 2131165220;
		public static final int MessengerButtonText_White_Large = 2131165221;
		public static final int MessengerButtonText_White_Small = 2131165222;
		public static final int MessengerButton_Blue = 2131165210;
		public static final int MessengerButton_Blue_Large = 2131165211;
		public static final int MessengerButton_Blue_Small = 2131165212;
		public static final int MessengerButton_White = 2131165213;
		public static final int MessengerButton_White_Large = 2131165214;
		public static final int MessengerButton_White_Small = 2131165215;
		public static final int MyDialogStyle = 2131165223;
		public static final int MyDialogStyleBottom = 2131165224;
		public static final int MyPopupWindow_anim_style = 2131165225;
		public static final int NavPage = 2131165226;
		public static final int RecordThemeStyle = 2131165227;
		public static final int SwipeBackLayout = 2131165228;
		public static final int Theme_UMDialog = 2131165230;
		public static final int Theme_Transparent = 2131165231;
		public static final int Theme_UMDefault = 2131165229;
		public static final int ac_main_tab_style = 2131165232;
		public static final int aliwx_My_Theme_Dialog_Alert = 2131165233;
		public static final int aliwx_chatting_detail_chat_send_style = 2131165234;
		public static final int aliwx_chatting_detail_expand_style = 2131165235;
		public static final int aliwx_chatting_detail_input_text_style = 2131165236;
		public static final int aliwx_chatting_detail_item_style = 2131165237;
		public static final int aliwx_chatting_detail_phrase_style = 2131165238;
		public static final int aliwx_chatting_detail_record_button_style = 2131165239;
		public static final int aliwx_chatting_detail_record_style = 2131165240;
		public static final int aliwx_chatting_detail_show_time_style = 2131165241;
		public static final int aliwx_chatting_detail_sysmsg_style = 2131165242;
		public static final int aliwx_chatting_detail_text_left_style = 2131165243;
		public static final int aliwx_chatting_detail_text_right_style = 2131165244;
		public static final int aliwx_check_code_question_style = 2131165245;
		public static final int aliwx_column_first_grade_style = 2131165246;
		public static final int aliwx_column_first_grade_with_click_style = 2131165247;
		public static final int aliwx_column_msg_style_1_line = 2131165248;
		public static final int aliwx_column_msg_time_style = 2131165249;
		public static final int aliwx_column_msg_title_style = 2131165250;
		public static final int aliwx_column_second_grade_style = 2131165251;
		public static final int aliwx_column_second_grade_with_click_style = 2131165252;
		public static final int aliwx_column_third_grade_style = 2131165253;
		public static final int aliwx_column_third_grade_with_click_style = 2131165254;
		public static final int aliwx_common_first_text_style = 2131165255;
		public static final int aliwx_common_head_style = 2131165256;
		public static final int aliwx_common_head_view_style = 2131165257;
		public static final int aliwx_common_head_view_style_external = 2131165258;
		public static final int aliwx_common_popup_bg_animation = 2131165259;
		public static final int aliwx_common_text_shadow_white_offset_0_2_75_down = 2131165260;
		public static final int aliwx_common_title_left_btn_shadow = 2131165261;
		public static final int aliwx_common_title_left_btn_shadow_white = 2131165262;
		public static final int aliwx_common_title_right_btn_shadow = 2131165263;
		public static final int aliwx_common_title_right_btn_shadow_white = 2131165264;
		public static final int aliwx_common_title_style = 2131165265;
		public static final int aliwx_common_title_style_blue = 2131165266;
		public static final int aliwx_common_title_text_shadow = 2131165267;
		public static final int aliwx_common_title_text_shadow_white = 2131165268;
		public static final int aliwx_common_white_btn_text_style = 2131165269;
		public static final int aliwx_dividedListStyle = 2131165270;
		public static final int aliwx_messageactivity_menu_animation = 2131165271;
		public static final int aliwx_pull_to_refresh_text_sytle = 2131165272;
		public static final int aliwx_radio_button_style = 2131165273;
		public static final int aliwx_self_title_text_shadow = 2131165274;
		public static final int com_facebook_button = 2131165275;
		public static final int com_facebook_button_like = 2131165276;
		public static final int com_facebook_button_send = 2131165277;
		public static final int com_facebook_button_share = 2131165278;
		public static final int com_facebook_loginview_default_style = 2131165279;
		public static final int com_facebook_loginview_silver_style = 2131165280;
		public static final int customDialog = 2131165281;
		public static final int feedback_title = 2131165282;
		public static final int goods_focus_price_style = 2131165283;
		public static final int loading_dialog = 2131165284;
		public static final int main_menu_animstyle = 2131165285;
		public static final int more_item_style = 2131165286;
		public static final int mystyle = 2131165287;
		public static final int order_focus_grey_style = 2131165288;
		public static final int order_focus_id_grey_style = 2131165289;
		public static final int order_focus_id_style = 2131165290;
		public static final int popup_window = 2131165291;
		public static final int searchstyle = 2131165292;
		public static final int tab_item = 2131165293;
		public static final int tab_text_style = 2131165294;
		public static final int tooltip_bubble_text = 2131165295;
		public static final int trade_focus_title_style = 2131165296;
		public static final int transparentFrameWindowStyle = 2131165297;
		public static final int umeng_socialize_action_bar_item_im = 2131165298;
		public static final int umeng_socialize_action_bar_item_tv = 2131165299;
		public static final int umeng_socialize_action_bar_itemlayout = 2131165300;
		public static final int umeng_socialize_dialog_anim_fade = 2131165301;
		public static final int umeng_socialize_dialog_animations = 2131165302;
		public static final int umeng_socialize_divider = 2131165303;
		public static final int umeng_socialize_edit_padding = 2131165304;
		public static final int umeng_socialize_list_item = 2131165305;
		public static final int umeng_socialize_popup_dialog = 2131165306;
		public static final int umeng_socialize_popup_dialog_anim = 2131165307;
		public static final int umeng_socialize_shareboard_animation = 2131165308;
	}

	public static final class string {
		public static final int UMUpdateTitle = 2131230732;
		public static final int UMUpdateContent = 2131230729;
		public static final int UMUpdateSize = 2131230731;
		public static final int UMUpdateNow = 2131230730;
		public static final int UMNotNow = 2131230726;
		public static final int UMIgnore = 2131230724;
		public static final int UMToast_IsUpdating = 2131230728;
		public static final int UMNewVersion = 2131230725;
		public static final int UMAppUpdate = 2131230720;
		public static final int UMTargetSize = 2131230727;
		public static final int UMGprsCondition = 2131230723;
		public static final int UMDialog_InstallAPK = 2131230722;
		public static final int UMBreak_Network = 2131230721;
		public static final int UMUpdateCheck = 2131230747;

		public static final int ac_main_tab1 = 2131230748;
		public static final int ac_main_tab2 = 2131230749;
		public static final int ac_main_tab3 = 2131230750;
		public static final int ac_main_tab4 = 2131230751;

		public static final int action_settings = 2131230752;
		public static final int actionbar_activity_not_found = 2131230753;
		public static final int address = 2131230754;

		public static final int alisdk_message_10000_action =   2131230755;
		public static final int alisdk_message_10000_message =  2131230756;
		public static final int alisdk_message_10000_name = 2131230757;
		public static final int alisdk_message_10000_type =     2131230758;

		public static final int alisdk_message_10002_action =   2131230759;
		public static final int alisdk_message_10002_message =  2131230760;
		public static final int alisdk_message_10002_name = 2131230761;
		public static final int alisdk_message_10002_type =     2131230762;

		public static final int alisdk_message_10003_action =   2131230763;
		public static final int alisdk_message_10003_message =  2131230764;
		public static final int alisdk_message_10003_name =2131230765;
		public static final int alisdk_message_10003_type =     2131230766;

		public static final int alisdk_message_10004_action = 2131230767;
		public static final int alisdk_message_10004_message =2131230768;
		public static final int alisdk_message_10004_name = 2131230769;
		public static final int alisdk_message_10004_type =  2131230770;

		public static final int alisdk_message_10005_action =  2131230771;
		public static final int alisdk_message_10005_message = 2131230772;
		public static final int alisdk_message_10005_name = 2131230773;
		public static final int alisdk_message_10005_type =  2131230774;

		public static final int alisdk_message_10010_action =  2131230775;
		public static final int alisdk_message_10010_message = 2131230776;
		public static final int alisdk_message_10010_name = 2131230777;
		public static final int alisdk_message_10010_type =  2131230778;

		public static final int alisdk_message_10011_action = 2131230779;
		public static final int alisdk_message_10011_message = 2131230780;
		public static final int alisdk_message_10011_name = 2131230781;
		public static final int alisdk_message_10011_type = 2131230782;
	}
}
