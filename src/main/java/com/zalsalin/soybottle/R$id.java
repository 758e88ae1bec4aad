/*
 * Holds the app's view id numbers as public static final int constants, with no methods and no
 * state beyond these values. Every entry listed shares the upper half 0x7f06, and the lower half
 * tells the entries apart, from 0x0000 for disabled up to 0x0145 for action_settings. The fields
 * are compile-time constants, so javac copies their values into each class that reads them. An
 * edited value therefore only reaches those readers once they are recompiled.
 */
package com.zalsalin.soybottle;

/**
 * The class is final and has only static fields, so no instance is ever needed and code reads a
 * value as R$id.name. Entries are listed by name, mostly alphabetically, not by value, so the
 * numbers jump around the file. Finding the name for a given number means scanning the whole list.
 */
public final class R$id {
    /**
     * The lower half 0x00e1 is 225. Adding 0x7f060000 (2131099648 in decimal) gives 2131099873,
     * which is the number printed if this id is logged as a decimal int.
     */
    public static final int about_dialog_webview_progress=0x7f0600e1;
    /**
     * This holds the largest value here, 0x7f060145. The smallest is 0x7f060000, so the span
     * covers 326 values, the same as the number of constants declared in this class.
     */
    public static final int action_settings=0x7f060145;
    public static final int add_image_button_center=0x7f060136;
    public static final int add_image_button_follow=0x7f060135;
    public static final int add_image_button_right=0x7f060116;
    public static final int addr=0x7f060029;
    public static final int animation=0x7f060139;
    public static final int animation_shell=0x7f06013a;
    public static final int app_desc=0x7f060021;
    public static final int app_image=0x7f06001f;
    public static final int app_name=0x7f060020;
    public static final int app_recommend_list=0x7f06008b;
    public static final int audio=0x7f0600f2;
    public static final int audio_animation=0x7f06003b;
    public static final int audio_button=0x7f060110;
    public static final int audio_cancel=0x7f060022;
    public static final int audio_di_iamgeview=0x7f0600b7;
    public static final int audio_hint=0x7f060111;
    public static final int audio_length=0x7f06003c;
    public static final int audio_play_imageview=0x7f0600b8;
    public static final int audio_recording=0x7f060023;
    public static final int back=0x7f060012;
    public static final int background=0x7f060018;
    public static final int both=0x7f060003;
    public static final int bottel_content=0x7f0600b4;
    public static final int bottel_content_map_down=0x7f0600ba;
    public static final int bottel_content_map_up=0x7f0600b9;
    public static final int bottel_content_message=0x7f0600bb;
    public static final int bottel_title=0x7f060032;
    public static final int bottle_background=0x7f06002e;
    public static final int bottle_body_edit=0x7f060114;
    public static final int bottle_count=0x7f060141;
    public static final int bottle_count_tag=0x7f060142;
    public static final int bottle_delete_button=0x7f06013f;
    public static final int bottle_edit_button=0x7f06013d;
    public static final int bottle_label_title=0x7f0600fe;
    public static final int bottle_null_image=0x7f060140;
    public static final int bottle_rethrow_out_button=0x7f06013e;
    public static final int bottle_time=0x7f060034;
    public static final int bottle_title=0x7f0600c4;
    public static final int bottle_title_edit=0x7f060113;
    public static final int bottle_user=0x7f060033;
    public static final int bottles=0x7f060086;
    public static final int bottles_view=0x7f06001e;
    public static final int bottom=0x7f0600f0;
    public static final int bt_load=0x7f0600a3;
    public static final int btn_about=0x7f060064;
    public static final int btn_alert_close=0x7f0600cc;
    public static final int btn_cancel=0x7f0600ae;
    public static final int btn_delete=0x7f0600c0;
    public static final int btn_more_menu_cancel=0x7f06001d;
    /**
     * The four btn_more_menu ids take four consecutive values in the order photograph 0x01a,
     * chose_from_gallery 0x01b, tidy_my_head_gallery 0x01c and cancel 0x01d. That is not their
     * alphabetical order, so the value order cannot be inferred from the listing.
     */
    public static final int btn_more_menu_chose_from_gallery=0x7f06001b;
    public static final int btn_more_menu_photograph=0x7f06001a;
    public static final int btn_more_menu_tidy_my_head_gallery=0x7f06001c;
    public static final int btn_my_msg=0x7f060063;
    public static final int btn_my_soy=0x7f060062;
    public static final int btn_ok=0x7f0600b1;
    public static final int btn_recommend=0x7f060065;
    public static final int btn_scan_soy=0x7f060061;
    public static final int btn_title_left=0x7f0600e2;
    public static final int btn_title_right=0x7f0600e4;
    public static final int cancel_layout=0x7f060052;
    public static final int cb_selsect=0x7f0600ab;
    public static final int cheat_radio=0x7f060103;
    public static final int choice=0x7f060010;
    public static final int choose_image=0x7f0600f4;
    public static final int content=0x7f06002a;
    public static final int content_frame=0x7f06003f;
    public static final int content_txt=0x7f06008f;
    public static final int cover=0x7f060019;
    public static final int current_index=0x7f060088;
    public static final int cv_clip=0x7f06005b;
    public static final int date=0x7f06002b;
    public static final int delete_audio=0x7f060138;
    /**
     * The nine numbered delete ids sit three values apart, from delete_image_1 at 0x11b to
     * delete_image_9 at 0x133, since 0x11b plus 8 times 3 is 0x133. The matching image_N and
     * image_view_N ids fill the two values below each one, for example image_1 at 0x119 and
     * image_view_1 at 0x11a.
     */
    public static final int delete_image_1=0x7f06011b;
    public static final int delete_image_2=0x7f06011e;
    public static final int delete_image_3=0x7f060121;
    public static final int delete_image_4=0x7f060124;
    public static final int delete_image_5=0x7f060127;
    public static final int delete_image_6=0x7f06012a;
    public static final int delete_image_7=0x7f06012d;
    public static final int delete_image_8=0x7f060130;
    public static final int delete_image_9=0x7f060133;
    public static final int delete_image_button=0x7f060096;
    public static final int dialog_view_arrange_photo=0x7f0600db;
    public static final int dialog_view_cancel=0x7f0600dc;
    public static final int dialog_view_photograph=0x7f0600d8;
    public static final int dialog_view_select_photo=0x7f0600d9;
    /**
     * This takes 0x7f060000, the lowest value in the class. The next six values go, in order, to
     * pullFromStart, pullFromEnd, both, manualOnly, pullDownFromTop and pullUpFromBottom, which
     * are scattered through the alphabetical listing.
     */
    public static final int disabled=0x7f060000;
    public static final int dismiss=0x7f06000f;
    public static final int dot1=0x7f0600fa;
    public static final int dot2=0x7f0600fb;
    public static final int dots=0x7f0600f9;
    public static final int down_pb=0x7f060092;
    public static final int droping=0x7f06013b;
    public static final int edit_text=0x7f0600f7;
    public static final int empty_msg_tip=0x7f06006a;
    public static final int empty_mybottle_msg=0x7f060073;
    public static final int empty_propt=0x7f06008d;
    public static final int example_lv_list=0x7f060074;
    public static final int face=0x7f060037;
    /**
     * The numbered face ids run consecutively from 0x041 for face_1 to 0x04e for face_14. Names
     * sort as text, so face_10 to face_14 appear before face_2 even though their values are
     * higher.
     */
    public static final int face_1=0x7f060041;
    public static final int face_10=0x7f06004a;
    public static final int face_11=0x7f06004b;
    public static final int face_12=0x7f06004c;
    public static final int face_13=0x7f06004d;
    public static final int face_14=0x7f06004e;
    public static final int face_2=0x7f060042;
    public static final int face_3=0x7f060043;
    public static final int face_4=0x7f060044;
    public static final int face_5=0x7f060045;
    public static final int face_6=0x7f060046;
    public static final int face_7=0x7f060047;
    public static final int face_8=0x7f060048;
    public static final int face_9=0x7f060049;
    public static final int faces=0x7f0600f8;
    public static final int feedback_input=0x7f06010d;
    public static final int female_tag=0x7f06010a;
    public static final int fl_container=0x7f060076;
    /**
     * Its value 0x7f060077 directly follows fl_container's 0x7f060076. Where a constant sits in
     * the file has no effect on its value or on lookups by name.
     */
    public static final int header_view=0x7f060077;
    public static final int fl_inner=0x7f0600e6;
    public static final int fl_list_picture_select=0x7f0600a1;
    public static final int flip=0x7f060008;
    public static final int follow_add_image_button_shell=0x7f060134;
    public static final int front=0x7f060013;
    public static final int fullscreen=0x7f06000c;
    public static final int gv_picture=0x7f0600b5;
    public static final int head=0x7f060030;
    public static final int head_background=0x7f06002f;
    public static final int header_bottle=0x7f06002d;
    public static final int header_edit_view=0x7f0600d5;
    public static final int header_view_big=0x7f060105;
    public static final int hinter=0x7f06003e;
    public static final int hometown_view=0x7f060080;
    public static final int image=0x7f060039;
    public static final int image_1=0x7f060119;
    public static final int image_2=0x7f06011c;
    public static final int image_3=0x7f06011f;
    public static final int image_4=0x7f060122;
    public static final int image_5=0x7f060125;
    public static final int image_6=0x7f060128;
    public static final int image_7=0x7f06012b;
    public static final int image_8=0x7f06012e;
    public static final int image_9=0x7f060131;
    public static final int image_background=0x7f060038;
    public static final int image_count=0x7f060106;
    public static final int image_hint=0x7f060137;
    public static final int image_list=0x7f060097;
    public static final int image_shell=0x7f060115;
    public static final int image_view_1=0x7f06011a;
    public static final int image_view_2=0x7f06011d;
    public static final int image_view_3=0x7f060120;
    public static final int image_view_4=0x7f060123;
    public static final int image_view_5=0x7f060126;
    public static final int image_view_6=0x7f060129;
    public static final int image_view_7=0x7f06012c;
    public static final int image_view_8=0x7f06012f;
    public static final int image_view_9=0x7f060132;
    public static final int images=0x7f060118;
    public static final int images_scroller=0x7f060117;
    public static final int inc_title_bar=0x7f060015;
    public static final int input_num=0x7f06010e;
    public static final int item_iv_face=0x7f06009f;
    /**
     * The network alert group takes four consecutive values: ll_network_alert 0x0c9, iv_alert_icon
     * 0x0ca, tv_alert_text 0x0cb and btn_alert_close 0x0cc.
     */
    public static final int iv_alert_icon=0x7f0600ca;
    public static final int iv_arrow=0x7f06009e;
    public static final int iv_attch_image=0x7f0600ed;
    public static final int iv_attch_text=0x7f0600ef;
    public static final int iv_attch_video=0x7f0600ee;
    public static final int iv_ewm=0x7f060066;
    public static final int iv_head=0x7f06005f;
    public static final int iv_head_background=0x7f06005e;
    public static final int iv_icon=0x7f0600cf;
    public static final int iv_line=0x7f060099;
    public static final int iv_list_picture=0x7f0600a0;
    public static final int iv_list_picture_selected=0x7f0600a2;
    public static final int iv_mask=0x7f06006f;
    public static final int iv_pic=0x7f060098;
    public static final int iv_push=0x7f060104;
    public static final int iv_qrc=0x7f0600eb;
    public static final int iv_scale=0x7f06005a;
    public static final int jubao_imageview=0x7f0600bc;
    public static final int last_modify_time=0x7f0600b6;
    public static final int left=0x7f060009;
    public static final int left_buttons=0x7f0600f1;
    public static final int line_two_view=0x7f0600da;
    public static final int linearLayout1=0x7f06006c;
    public static final int list_view=0x7f0600fd;
    public static final int ll_bottom=0x7f0600ac;
    public static final int ll_cancel=0x7f0600ad;
    public static final int ll_container=0x7f06009c;
    public static final int ll_media_audio=0x7f060057;
    public static final int ll_menu_mask=0x7f06009a;
    public static final int ll_network_alert=0x7f0600c9;
    public static final int ll_ok=0x7f0600b0;
    public static final int ll_title=0x7f06006b;
    public static final int loading=0x7f0600de;
    public static final int loading_layout=0x7f060090;
    public static final int loading_txt=0x7f060091;
    public static final int lv_media_picture=0x7f060084;
    public static final int lv_provinces=0x7f060095;
    public static final int male_tag=0x7f060108;
    public static final int manualOnly=0x7f060004;
    public static final int map_layout=0x7f060085;
    public static final int mapview=0x7f0600bd;
    public static final int margin=0x7f06000b;
    public static final int menu_frame=0x7f0600bf;
    public static final int message_center_listview=0x7f060069;
    public static final int message_new_text=0x7f0600c6;
    public static final int message_null_tag=0x7f0600c1;
    public static final int message_time=0x7f0600c3;
    public static final int mybottle_loading=0x7f060070;
    public static final int nan_view=0x7f060107;
    public static final int new_password_edit=0x7f0600d3;
    public static final int new_password_tag=0x7f0600d4;
    public static final int nickname_edit=0x7f0600cd;
    public static final int nickname_view=0x7f060079;
    public static final int no_btn=0x7f060094;
    public static final int none=0x7f06000d;
    public static final int now_send_tag=0x7f0600c5;
    public static final int nv_view=0x7f060109;
    public static final int ok_btn=0x7f060093;
    public static final int old_password_edit=0x7f0600d1;
    public static final int old_password_tag=0x7f0600d2;
    public static final int on_ground=0x7f06013c;
    public static final int other_content=0x7f060112;
    public static final int other_way=0x7f0600a9;
    public static final int password_des=0x7f0600a7;
    public static final int password_input=0x7f0600a8;
    public static final int password_view=0x7f06007b;
    public static final int pb_progress=0x7f060144;
    public static final int photo_select_view_relativeLayout=0x7f0600d6;
    public static final int photo_toLearlayout=0x7f0600d7;
    public static final int porn_radio=0x7f060100;
    public static final int private_protocol=0x7f0600aa;
    public static final int progress=0x7f060071;
    public static final int progress_bar=0x7f0600c7;
    public static final int progress_dialog=0x7f0600df;
    public static final int progress_dialog_tv=0x7f0600e0;
    /**
     * pullDownFromTop (0x005) and pullUpFromBottom (0x006) come right after pullFromEnd (0x002),
     * both (0x003) and manualOnly (0x004) in value, though not in this listing.
     */
    public static final int pullDownFromTop=0x7f060005;
    public static final int pullFromEnd=0x7f060002;
    public static final int pullFromStart=0x7f060001;
    public static final int pullUpFromBottom=0x7f060006;
    /**
     * The four pull_to_refresh ids take 0x0e7 to 0x0ea in the order image, progress, text,
     * sub_text. Alphabetically sub_text comes before text, which is why the listing shows the
     * higher value first.
     */
    public static final int pull_to_refresh_image=0x7f0600e7;
    public static final int pull_to_refresh_progress=0x7f0600e8;
    public static final int pull_to_refresh_sub_text=0x7f0600ea;
    public static final int pull_to_refresh_text=0x7f0600e9;
    public static final int random=0x7f060089;
    public static final int re_look_bottle=0x7f06006d;
    public static final int reactionary_radio=0x7f060101;
    public static final int recommend_loading=0x7f06008c;
    public static final int record=0x7f0600f6;
    public static final int record_animation=0x7f060024;
    public static final int record_time=0x7f060025;
    public static final int report_RadioGroup=0x7f0600ff;
    public static final int reveal=0x7f06000e;
    public static final int right=0x7f06000a;
    public static final int right_buttons=0x7f0600f3;
    public static final int right_delete=0x7f0600ce;
    public static final int right_sliding_tab=0x7f06005c;
    public static final int right_tag=0x7f06007c;
    public static final int rl_container=0x7f060014;
    public static final int rl_head=0x7f06005d;
    public static final int rly_fg_content=0x7f060016;
    public static final int root=0x7f060017;
    public static final int rotate=0x7f060007;
    public static final int rprogress=0x7f0600dd;
    public static final int rule=0x7f06003a;
    public static final int searcher=0x7f06008a;
    public static final int secrecy_tag=0x7f06010c;
    public static final int secrecy_view=0x7f06010b;
    public static final int selected_view=0x7f060011;
    public static final int send=0x7f0600f5;
    public static final int setting_nick_layout=0x7f060051;
    public static final int setting_nickname_edit=0x7f06004f;
    public static final int setting_password_edit=0x7f060050;
    public static final int sex_view=0x7f06007e;
    public static final int shell=0x7f060040;
    public static final int signature_view=0x7f060082;
    public static final int sl_container=0x7f0600b3;
    public static final int slidingmenumain=0x7f06010f;
    public static final int state=0x7f0600c8;
    public static final int stock=0x7f06002c;
    public static final int sure_layout=0x7f060053;
    public static final int table2=0x7f060026;
    public static final int tag_shell=0x7f060031;
    public static final int text=0x7f060036;
    public static final int throw_out_bottle=0x7f06006e;
    public static final int throw_out_bottle_list=0x7f060075;
    public static final int throw_out_loading=0x7f060072;
    public static final int time=0x7f060035;
    public static final int title=0x7f060027;
    public static final int title_right_text=0x7f0600e5;
    public static final int title_txt=0x7f06008e;
    public static final int title_view=0x7f0600b2;
    public static final int top=0x7f0600a4;
    public static final int total_size=0x7f060087;
    public static final int tv_about_cooperation_mail=0x7f060056;
    public static final int tv_about_suggestion_mail=0x7f060055;
    public static final int tv_alert_text=0x7f0600cb;
    public static final int tv_app_version=0x7f060054;
    public static final int tv_content=0x7f0600d0;
    public static final int tv_des=0x7f060067;
    public static final int tv_head_background_count=0x7f060078;
    public static final int tv_hometown=0x7f060081;
    public static final int tv_ios=0x7f060068;
    public static final int tv_menu_mask=0x7f06009b;
    public static final int tv_name=0x7f060060;
    public static final int tv_nickname=0x7f06007a;
    public static final int tv_page_num=0x7f060059;
    /**
     * tv_progress_txt at 0x143 and pb_progress at 0x144 sit just below action_settings at 0x145,
     * the top of this class.
     */
    public static final int tv_progress_txt=0x7f060143;
    public static final int tv_province=0x7f06009d;
    public static final int tv_pwd=0x7f06007d;
    public static final int tv_sex=0x7f06007f;
    public static final int tv_signature=0x7f060083;
    public static final int tv_time=0x7f0600ec;
    public static final int tv_title=0x7f0600e3;
    public static final int unread=0x7f06003d;
    public static final int update_location_button=0x7f0600be;
    public static final int user=0x7f060028;
    public static final int user_name=0x7f0600c2;
    public static final int user_name_des=0x7f0600a5;
    public static final int user_name_input=0x7f0600a6;
    public static final int v_shuxian=0x7f0600af;
    public static final int view_pager=0x7f0600fc;
    public static final int violence_radio=0x7f060102;
    /**
     * This is the last line of the list but not the largest value: vp_content is only 0x058, while
     * action_settings at 0x145 holds the top.
     */
    public static final int vp_content=0x7f060058;
}
