package com.travel.maintab;

public final class R {
	    public static final class id {
        public static final int left_iv_size_layout_stub=0x7f0b0119;

        public static final int left_video_download_progress_stub=0x7f0b011d;

        public static final int leftimage=0x7f0b039e;

        public static final int level=0x7f0b0558;

        public static final int level0=0x7f0b0559;

        public static final int left_iv_size_layout=0x7f0b011a;

        public static final int left_name=0x7f0b0115;

        public static final int left_text=0x7f0b0116;

        public static final int liear=0x7f0b04ea;

        public static final int line=0x7f0b014a;

        public static final int line1=0x7f0b02ec;

        public static final int line2=0x7f0b05d1;

        public static final int line3=0x7f0b05d5;

        public static final int line4=0x7f0b05d9;

        public static final int line_top=0x7f0b0333;

        public static final int linearLayout_ciclefriend=0x7f0b055e;

        public static final int linearLayout_qzone=0x7f0b0566;

        public static final int linearLayout_weixin=0x7f0b0562;

        public static final int list=0x7f0b0277;

        public static final int listview=0x7f0b007d;

        public static final int ll_back_to_scenic=0x7f0b04e5;

        public static final int ll_find_all=0x7f0b04b3;

        public static final int ll_find_fun=0x7f0b04b5;

        public static final int ll_find_gift=0x7f0b04b9;

        public static final int ll_find_top=0x7f0b04db;

        public static final int ll_find_yummy=0x7f0b04b7;

        public static final int ll_fragment=0x7f0b0043;

        public static final int ll_fragment_scan=0x7f0b034b;

        public static final int ll_index_zndy=0x7f0b04d9;

        public static final int ll_nav=0x7f0b0074;

        public static final int ll_play=0x7f0b0073;

        public static final int ll_previewok=0x7f0b057e;

        public static final int load=0x7f0b05e2;

        public static final int loadMoreButton=0x7f0b0404;

        public static final int load_failed_layout=0x7f0b019c;

        public static final int loaded=0x7f0b05e1;

        public static final int loaded_more=0x7f0b0403;

        public static final int loading=0x7f0b03d3;

        public static final int pager=0x7f0b03d4;

        public static final int loadingView1=0x7f0b007a;

        public static final int loading_image=0x7f0b0165;

        public static final int loading_layout=0x7f0b019b;

        public static final int loading_text=0x7f0b0166;

        public static final int loadmore=0x7f0b0533;

        public static final int local=0x7f0b040c;

        public static final int localfjjt=0x7f0b0625;

        public static final int localfjxs=0x7f0b0623;

        public static final int localjqrd=0x7f0b0626;

        public static final int location=0x7f0b04c2;

        public static final int location_line=0x7f0b04e4;

        public static final int location_orient=0x7f0b04e3;

        public static final int location_trip=0x7f0b03c2;

        public static final int log_name=0x7f0b008d;

        public static final int log_upload=0x7f0b0252;

        public static final int login=0x7f0b041f;

        public static final int login_btn_login=0x7f0b006e;

        public static final int login_byid=0x7f0b0414;

        public static final int login_byid_line=0x7f0b0415;

        public static final int login_byphone=0x7f0b0417;

        public static final int login_byphone_line=0x7f0b0418;

        public static final int login_et_name=0x7f0b0066;

        public static final int login_et_password=0x7f0b0069;

        public static final int login_et_password1=0x7f0b006b;

        public static final int login_et_phone=0x7f0b041b;

        public static final int login_et_random=0x7f0b0067;

        public static final int login_et_recommend=0x7f0b006d;

        public static final int login_phone_random=0x7f0b041c;

        public static final int logo=0x7f0b04c9;

        public static final int ls_silenced_hint_stub=0x7f0b0101;

        public static final int luxiang=0x7f0b0387;

        public static final int lv=0x7f0b04bf;

        public static final int lvHeaderArrowIv=0x7f0b0425;

        public static final int lvHeaderLastUpdatedTv=0x7f0b0428;

        public static final int lvHeaderProgressBar=0x7f0b0426;

        public static final int lvHeaderTipsTv=0x7f0b0427;

        public static final int lv_main=0x7f0b045f;

        public static final int ly_cancel=0x7f0b055c;

        public static final int ly_item=0x7f0b04bb;

        public static final int ly_item1=0x7f0b04bc;

        public static final int ly_item2=0x7f0b04bd;

        public static final int ly_item3=0x7f0b04be;

        public static final int mObservableHScrollView=0x7f0b03bd;

        public static final int main=0x7f0b033e;

        public static final int main_frame=0x7f0b0045;

        public static final int main_tree_title_id=0x7f0b0512;

        public static final int mainview=0x7f0b0518;

        public static final int manage_tribe_members=0x7f0b02f0;

        public static final int manage_tribe_members_layout=0x7f0b02ef;

        public static final int map=0x7f0b03c1;

        public static final int mark_all_read=0x7f0b0181;

        public static final int media_thumbnail=0x7f0b0336;

        public static final int member_count=0x7f0b02f1;

        public static final int menu_icon=0x7f0b01fd;

        public static final int menu_line=0x7f0b00f0;

        public static final int menu_text=0x7f0b01fc;

        public static final int message=0x7f0b00b6;

        public static final int message_content=0x7f0b0301;

        public static final int message_icon=0x7f0b03f1;

        public static final int message_item=0x7f0b01bc;

        public static final int message_list=0x7f0b008a;

        public static final int message_nub=0x7f0b03f2;

        public static final int messenger_send_button=0x7f0b0441;

        public static final int mfwf_layout=0x7f0b0393;

        public static final int min_capture_duration_point=0x7f0b021c;

        public static final int min_capture_duration_spacer=0x7f0b021b;

        public static final int mirror=0x7f0b001d;

        public static final int more1=0x7f0b0322;

        public static final int more2=0x7f0b0323;

        public static final int more3=0x7f0b0324;

        public static final int more4=0x7f0b0325;

        public static final int more_coupon_order=0x7f0b0606;

        public static final int more_gift_order=0x7f0b0602;

        public static final int more_income_order=0x7f0b060a;

        public static final int more_info_contacts=0x7f0b0481;

        public static final int more_info_download=0x7f0b05ef;

        public static final int more_info_fixpassword=0x7f0b0493;

        public static final int more_info_message=0x7f0b0613;

        public static final int more_info_order=0x7f0b05f9;

        public static final int more_info_problems=0x7f0b0616;

        public static final int more_info_settingss=0x7f0b061f;

        public static final int more_info_share_app=0x7f0b061a;

        public static final int more_info_shopping=0x7f0b05f4;

        public static final int more_log=0x7f0b0251;

        public static final int more_recommend_order=0x7f0b060e;

        public static final int more_tickets_order=0x7f0b05fe;

        public static final int movieLayout=0x7f0b01b0;

        public static final int movieRecorderView=0x7f0b0093;

        public static final int movieView=0x7f0b01b1;

        public static final int msgAreaLayout=0x7f0b0255;

        public static final int msg_content=0x7f0b030c;

        public static final int msg_unread_count=0x7f0b013b;

        public static final int multi_image_ls_layout=0x7f0b01d6;

        public static final int multi_image_ls_textview=0x7f0b01d7;

        public static final int multi_image_shadow_view_layout=0x7f0b01ca;

        public static final int multi_image_textview=0x7f0b01c8;

        public static final int multi_image_textview_layout=0x7f0b01c7;

        public static final int multi_image_viewpager=0x7f0b01c6;

        public static final int music_progress=0x7f0b0063;

        public static final int myText=0x7f0b0433;

        public static final int my_all_info=0x7f0b05e3;

        public static final int my_coupon=0x7f0b0607;

        public static final int my_coupon_icon=0x7f0b0608;

        public static final int my_coupon_layout=0x7f0b0605;

        public static final int my_download=0x7f0b05ed;

        public static final int my_fav=0x7f0b05eb;

        public static final int my_foot=0x7f0b05e7;

        public static final int my_gift=0x7f0b0603;

        public static final int my_gift_icon=0x7f0b0604;

        public static final int my_gift_layout=0x7f0b0601;

        public static final int my_income=0x7f0b060b;

        public static final int my_income_icon=0x7f0b060c;

        public static final int my_income_layout=0x7f0b0609;

        public static final int my_message=0x7f0b0480;

        public static final int my_messages=0x7f0b0614;

        public static final int my_order=0x7f0b05fa;

        public static final int my_order_icon=0x7f0b05fb;

        public static final int my_order_layout=0x7f0b05f8;

        public static final int my_push=0x7f0b0457;

        public static final int my_recommend=0x7f0b060f;

        public static final int my_recommend_icon=0x7f0b0610;

        public static final int my_recommend_layout=0x7f0b060d;

        public static final int my_select_dialog_listview=0x7f0b01fb;

        public static final int my_tickets=0x7f0b05ff;

        public static final int my_tickets_icon=0x7f0b0600;

        public static final int my_tickets_layout=0x7f0b05fd;

        public static final int my_tribe_nick=0x7f0b02ee;

        public static final int my_tribe_profile=0x7f0b02ed;

        public static final int my_tribe_profile_layout=0x7f0b02eb;

        public static final int mygallery=0x7f0b004b;

        public static final int name=0x7f0b01c0;

        public static final int name_is=0x7f0b048e;

        public static final int name_title=0x7f0b048d;

        public static final int namey1=0x7f0b03a0;

        public static final int namey2=0x7f0b03a4;

        public static final int near1=0x7f0b042e;

        public static final int near2=0x7f0b042f;

        public static final int near3=0x7f0b0430;

        public static final int near_image=0x7f0b040f;

        public static final int near_listview=0x7f0b0412;

        public static final int near_name=0x7f0b0411;

        public static final int nearchoice=0x7f0b042d;

        public static final int net_alert_icon=0x7f0b024c;

        public static final int net_alert_toast=0x7f0b024d;

        public static final int net_warn=0x7f0b024b;

        public static final int never_display=0x7f0b002e;

        public static final int newWorkSignName_tv=0x7f0b05e8;

        public static final int newWorkSignName_tv1=0x7f0b0458;

        public static final int newWorkSignName_tv2=0x7f0b05ec;

        public static final int nic_name=0x7f0b0488;

        public static final int nic_title=0x7f0b0486;

        public static final int nicheng=0x7f0b046a;

        public static final int nichengcontent=0x7f0b046b;

        public static final int nick=0x7f0b032c;

        public static final int normal=0x7f0b0030;

        public static final int notice=0x7f0b0548;

        public static final int noticelistview=0x7f0b0536;

        public static final int num=0x7f0b053d;

        public static final int open_graph=0x7f0b0023;

        public static final int operationLayout=0x7f0b024e;

        public static final int orderinnerdown=0x7f0b05fc;

        public static final int original_image_check_layout=0x7f0b01b3;

        public static final int other=0x7f0b0420;

        public static final int outer_view_pager=0x7f0b0205;

        public static final int p1=0x7f0b0463;

        public static final int p2=0x7f0b0464;

        public static final int page=0x7f0b0024;

        public static final int pao=0x7f0b03bf;

        public static final int parent=0x7f0b0256;

        public static final int parentPanel=0x7f0b00ae;

        public static final int password_image=0x7f0b0160;

        public static final int password_text=0x7f0b015f;

        public static final int pay_check=0x7f0b045e;

        public static final int pay_desc=0x7f0b045d;

        public static final int pay_icon=0x7f0b045b;

        public static final int pay_name=0x7f0b045c;

        public static final int paylayout=0x7f0b0549;

        public static final int pb_listview_header_progress=0x7f0b0090;

        public static final int pbdia=0x7f0b047c;

        public static final int pcenterPanel=0x7f0b00af;

        public static final int personal_info=0x7f0b0450;

        public static final int personal_tribe_setting=0x7f0b02f5;

        public static final int personal_tribe_setting_layout=0x7f0b02f4;

        public static final int phnub=0x7f0b0478;

        public static final int phone_layout=0x7f0b0416;

        public static final int phone_random=0x7f0b041d;

        public static final int phonecontent=0x7f0b0479;

        public static final int phoneloadlayout=0x7f0b041a;

        public static final int phonenum=0x7f0b0523;

        public static final int phraseList=0x7f0b00e7;

        public static final int phraseListStub=0x7f0b00e6;

        public static final int pic_content=0x7f0b04a5;

        public static final int pic_dir=0x7f0b01e0;

        public static final int pic_gallery=0x7f0b04a7;

        public static final int pic_icon=0x7f0b03b9;

        public static final int pic_num_layout=0x7f0b0059;

        public static final int pic_size=0x7f0b005b;

        public static final int pic_summary_txt=0x7f0b04a8;

        public static final int ping=0x7f0b04d0;

        public static final int pingsum=0x7f0b04d1;

        public static final int placeholder=0x7f0b0108;

        public static final int play=0x7f0b009a;

        public static final int playBackCapture=0x7f0b04b0;

        public static final int playBackControlLayout=0x7f0b04aa;

        public static final int playBackPause=0x7f0b04ae;

        public static final int playBackProgressBar=0x7f0b04ac;

        public static final int playBackRadio=0x7f0b04b2;

        public static final int playBackRecord=0x7f0b04b1;

        public static final int playBackStart=0x7f0b04ad;

        public static final int playBackStop=0x7f0b04af;

        public static final int playBackSurfaceViewLayout=0x7f0b04a9;

        public static final int play_button=0x7f0b0062;

        public static final int play_layout=0x7f0b0061;

        public static final int playbackSurfaceView=0x7f0b04ab;

        public static final int player_loading=0x7f0b0408;

        public static final int plugin_msg_loading=0x7f0b0242;

        public static final int policyId=0x7f0b02d7;

        public static final int popup_photo_pic=0x7f0b017f;

        public static final int popup_photo_text=0x7f0b017e;

        public static final int popup_photo_window=0x7f0b0105;

        public static final int popup_photo_window_stub=0x7f0b0104;

        public static final int popup_window_whole_cover=0x7f0b0103;

        public static final int popup_window_whole_cover_stub=0x7f0b0102;

        public static final int prefix=0x7f0b030f;

        public static final int preview=0x7f0b01cd;

        public static final int preview_view=0x7f0b009b;

        public static final int pricelayout=0x7f0b0587;

        public static final int problems_feedbacks=0x7f0b0485;

        public static final int problems_feedbacksall=0x7f0b0611;

        public static final int problems_icon=0x7f0b0487;

        public static final int progress=0x7f0b00dc;

        public static final int progressBar=0x7f0b044b;

        public static final int progressBar1=0x7f0b025c;

        public static final int progress_bar_parent=0x7f0b05ad;

        public static final int promptTV=0x7f0b0406;

        public static final int pubplat_item_position=0x7f0b000d;

        public static final int pubplat_list_position=0x7f0b000e;

        public static final int pullDownFromTop=0x7f0b001a;

        public static final int pullUpFromBottom=0x7f0b001b;

        public static final int pull_to_refresh_arrow=0x7f0b01eb;

        public static final int pull_to_refresh_image=0x7f0b01e7;

        public static final int pull_to_refresh_sub_text=0x7f0b01ea;

        public static final int pull_to_refresh_text=0x7f0b01e9;

        public static final int pull_to_refresh_text_layout=0x7f0b01e8;

        public static final int push_location=0x7f0b03df;

        public static final int push_time=0x7f0b03dd;

        public static final int pushdata=0x7f0b04cb;

        public static final int pusher_name=0x7f0b03de;

        public static final int qq=0x7f0b0421;

        public static final int qqinfo=0x7f0b0296;

        public static final int question=0x7f0b0154;

        public static final int quit=0x7f0b000f;

        public static final int quite_tribe=0x7f0b02fd;

        public static final int radioGroup=0x7f0b00eb;

        public static final int radioGroupStub=0x7f0b00ea;

        public static final int radios_line=0x7f0b004e;

        public static final int random=0x7f0b0068;

        public static final int re_add_blacklist=0x7f0b02dc;

        public static final int re_addperson=0x7f0b03d9;

        public static final int re_dantu_xianshi=0x7f0b03e2;

        public static final int re_download_file=0x7f0b03f9;

        public static final int re_iv_back=0x7f0b003e;

        public static final int re_iv_im=0x7f0b05de;

        public static final int re_left_button=0x7f0b030a;

        public static final int re_network_error=0x7f0b037f;

        public static final int re_quanju_kongzhi=0x7f0b043b;

        public static final int re_server_button=0x7f0b03b5;

        public static final int re_title=0x7f0b003b;

        public static final int re_weizhi_flag=0x7f0b03e4;

        public static final int read_unread_detail_layout=0x7f0b0195;

        public static final int realtabcontent=0x7f0b0327;

        public static final int receive_msg_remind_layout=0x7f0b02de;

        public static final int receive_msg_remind_switch=0x7f0b02df;

        public static final int receive_not_remind_icon_iv=0x7f0b01c3;

        public static final int receive_not_remind_unread_iv=0x7f0b01be;

        public static final int receive_state=0x7f0b0126;

        public static final int receive_tribe_at_msg=0x7f0b02f9;

        public static final int receive_tribe_at_msg_layout=0x7f0b02f8;

        public static final int record_dialog=0x7f0b01ec;

        public static final int record_dialog_stub=0x7f0b00ff;

        public static final int record_release=0x7f0b01ed;

        public static final int record_timeline=0x7f0b0219;

        public static final int rectText=0x7f0b0258;

        public static final int reduce=0x7f0b053c;

        public static final int refresh_listview=0x7f0b0495;

        public static final int refresh_toast_icon=0x7f0b01e6;

        public static final int refundable=0x7f0b058a;

        public static final int relativeLayout1=0x7f0b05ea;

        public static final int release=0x7f0b0459;

        public static final int repeat=0x7f0b001e;

        public static final int reply_bar_expand=0x7f0b00f8;

        public static final int reply_bar_expand_newfunc=0x7f0b00f9;

        public static final int reply_bar_expand_viewpager=0x7f0b0152;

        public static final int reply_bar_expand_viewpager_indicator=0x7f0b0153;

        public static final int reply_bar_layout=0x7f0b00ec;

        public static final int reply_bar_menu_notify=0x7f0b00ef;

        public static final int reply_bar_record=0x7f0b00f2;

        public static final int reply_bar_record_layout=0x7f0b00f3;

        public static final int reply_bar_show_menu=0x7f0b00f1;

        public static final int reply_bar_show_menu_layout=0x7f0b00ee;

        public static final int reply_bar_views_container=0x7f0b00ed;

        public static final int reply_gridview_expand=0x7f0b00e1;

        public static final int reply_gridview_stub=0x7f0b00e0;

        public static final int require_type_name=0x7f0b04d5;

        public static final int requirement_info=0x7f0b04ec;

        public static final int restart_preview=0x7f0b0010;

        public static final int result=0x7f0b0303;

        public static final int return_scan_result=0x7f0b0011;

        public static final int rg_filter_group=0x7f0b057b;

        public static final int rg_main_tab=0x7f0b0050;

        public static final int rg_square_tab=0x7f0b049f;

        public static final int right=0x7f0b0022;

        public static final int rightSpacer=0x7f0b00be;

        public static final int right_audio=0x7f0b00d8;

        public static final int right_audio_layout=0x7f0b0137;

        public static final int right_audio_notplaying=0x7f0b00d7;

        public static final int right_button=0x7f0b024a;

        public static final int right_content_layout=0x7f0b0128;

        public static final int right_custom_msg=0x7f0b0138;

        public static final int right_from=0x7f0b0111;

        public static final int right_gif=0x7f0b0129;

        public static final int right_gif_stub=0x7f0b012a;

        public static final int right_head=0x7f0b0127;

        public static final int right_image_progress=0x7f0b012d;

        public static final int right_iv_play_button=0x7f0b0135;

        public static final int right_iv_play_button_stub=0x7f0b0134;

        public static final int right_iv_playbutton=0x7f0b014c;

        public static final int right_iv_size_layout=0x7f0b012c;

        public static final int right_iv_size_layout_stub=0x7f0b012b;

        public static final int right_text=0x7f0b0136;

        public static final int right_video_download_progress=0x7f0b0133;

        public static final int right_video_download_progress_stub=0x7f0b0132;

        public static final int right_video_upload_init_progress_stub=0x7f0b0130;

        public static final int right_video_upload_progress=0x7f0b012f;

        public static final int right_video_upload_progress_stub=0x7f0b012e;

        public static final int rightimage1=0x7f0b03a2;

        public static final int rightimage2=0x7f0b03a6;

        public static final int rlSearchFrameDelete=0x7f0b054e;

        public static final int rl_about_scenic=0x7f0b035e;

        public static final int rl_activity_entertainment=0x7f0b0361;

        public static final int rl_background=0x7f0b043a;

        public static final int rl_baseTitle=0x7f0b0340;

        public static final int rl_baseTitle_background=0x7f0b033f;

        public static final int rl_bottom=0x7f0b0208;

        public static final int rl_center=0x7f0b0084;

        public static final int rl_discount_tickets=0x7f0b0378;

        public static final int rl_disstance=0x7f0b04d7;

        public static final int rl_floating=0x7f0b03b2;

        public static final int rl_group=0x7f0b0510;

        public static final int rl_iconBaseTitle=0x7f0b0345;

        public static final int rl_index_child_scenic=0x7f0b050e;

        public static final int rl_index_top=0x7f0b0509;

        public static final int rl_index_type_scenic=0x7f0b0506;

        public static final int rl_left=0x7f0b0364;

        public static final int rl_middle_video_layout=0x7f0b0579;

        public static final int rl_playpause=0x7f0b005e;

        public static final int rl_product_good_gift=0x7f0b036e;

        public static final int rl_radios_layout=0x7f0b049e;

        public static final int rl_recorder_controller=0x7f0b0211;

        public static final int rl_right=0x7f0b0369;

        public static final int rl_scenery_online=0x7f0b0372;

        public static final int rl_scenery_online_header=0x7f0b0355;

        public static final int rl_switch=0x7f0b05db;

        public static final int rl_title=0x7f0b0046;

        public static final int rl_top=0x7f0b00a4;

        public static final int rl_top_title=0x7f0b0359;

        public static final int rl_type_find=0x7f0b0574;

        public static final int rl_view_pager=0x7f0b0351;

        public static final int role=0x7f0b032d;

        public static final int root=0x7f0b0385;

        public static final int rootLayout=0x7f0b04a6;

        public static final int sanpin=0x7f0b039c;

        public static final int scenic_live=0x7f0b03c5;

        public static final int scenic_name=0x7f0b033a;

        public static final int scenic_voice_guide=0x7f0b03c6;

        public static final int sciencename=0x7f0b04ca;

        public static final int score=0x7f0b0519;

        public static final int score1=0x7f0b051c;

        public static final int score2=0x7f0b051d;

        public static final int score3=0x7f0b051e;

        public static final int score4=0x7f0b051f;

        public static final int score5=0x7f0b0520;

        public static final int scorelayout=0x7f0b051a;

        public static final int scroll=0x7f0b0384;

        public static final int scrollView=0x7f0b0057;

        public static final int scrollViewContainer=0x7f0b0191;

        public static final int scrollViewSheShi=0x7f0b04e9;

        public static final int scroll_view=0x7f0b03b6;

        public static final int scrollerControl=0x7f0b014f;

        public static final int scrollviewall=0x7f0b0350;

        public static final int search=0x7f0b03ce;

        public static final int search_bar=0x7f0b03cb;

        public static final int search_bar_et=0x7f0b03cd;

        public static final int search_book_contents_failed=0x7f0b0012;

        public static final int search_book_contents_succeeded=0x7f0b0013;

        public static final int search_radar_view=0x7f0b04ee;

        public static final int searchbox=0x7f0b0343;

        public static final int sec=0x7f0b02a4;

        public static final int second=0x7f0b046d;

        public static final int secondinner=0x7f0b0612;

        public static final int secondinnerdown=0x7f0b0615;

        public static final int secondinsert=0x7f0b05e9;

        public static final int selectLayout=0x7f0b01d0;

        public static final int select_finish=0x7f0b01d1;

        public static final int select_multi_image_layout=0x7f0b01cb;

        public static final int select_name=0x7f0b032b;

        public static final int select_title_back=0x7f0b01ce;

        public static final int selected_count=0x7f0b01ac;

        public static final int selected_tag=0x7f0b03ff;

        public static final int selected_view=0x7f0b0014;

        public static final int selfhelp_bar_keyboard=0x7f0b02aa;

        public static final int selfhelp_bar_keyboard_layout=0x7f0b02a9;

        public static final int selfhelp_menu=0x7f0b02ab;

        public static final int selfhelp_menu_navigation_view=0x7f0b0107;

        public static final int selfhelp_menu_navigation_view_stub=0x7f0b0106;

        public static final int selfhelp_sub_menu_item=0x7f0b02ac;

        public static final int send=0x7f0b01ab;

        public static final int send_at_msg_at_again_tv=0x7f0b0197;

        public static final int send_at_msg_contact_nick=0x7f0b01ff;

        public static final int send_at_msg_contact_portrait=0x7f0b01fe;

        public static final int send_at_msg_content_tv=0x7f0b0193;

        public static final int send_at_msg_read_contact_gv=0x7f0b019a;

    }
}
