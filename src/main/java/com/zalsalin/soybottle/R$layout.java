/*
 * Holds the app's layout id numbers as public static final int constants, each sharing the upper
 * half 0x7f03. Because they are compile-time constants, classes that read them keep the copied
 * values until those classes are recompiled.
 */
package com.zalsalin.soybottle;

/**
 * Unlike in R$id, the values here follow the name order exactly. Each line is one more than the
 * line before, running from 0x7f030000 to 0x7f030048.
 */
public final class R$layout {
    /**
     * Takes the first value, 0x7f030000, as the alphabetically first name in the list.
     */
    public static final int activity_common_title_content_layout=0x7f030000;
    public static final int activity_cover=0x7f030001;
    public static final int activity_gallery_controller=0x7f030002;
    public static final int activity_my_card_modify_head_menu=0x7f030003;
    public static final int activity_test=0x7f030004;
    public static final int activity_throwout_bottle_menu=0x7f030005;
    public static final int app_recommend_item=0x7f030006;
    public static final int audio_cancel=0x7f030007;
    public static final int audio_recording=0x7f030008;
    public static final int bottle_content=0x7f030009;
    public static final int bottle_label_title=0x7f03000a;
    public static final int chatting_item_msg_text_left=0x7f03000b;
    public static final int chatting_item_msg_text_right=0x7f03000c;
    /**
     * Several names here also appear in R$id, yet they hold different ints. For example,
     * content_frame is 0x7f03000d here and 0x7f06003f in R$id, so mixing up the two classes passes
     * the wrong number.
     */
    public static final int content_frame=0x7f03000d;
    public static final int faces_layout_1=0x7f03000e;
    public static final int faces_layout_2=0x7f03000f;
    public static final int forget_nick_view=0x7f030010;
    public static final int fragment_about=0x7f030011;
    public static final int fragment_gallery_controller=0x7f030012;
    public static final int fragment_image_clip=0x7f030013;
    public static final int fragment_menu=0x7f030014;
    public static final int fragment_msg_center=0x7f030015;
    public static final int fragment_my_bottle=0x7f030016;
    public static final int fragment_my_card=0x7f030017;
    public static final int fragment_other_card=0x7f030018;
    public static final int fragment_picture_pick=0x7f030019;
    public static final int fragment_scan_bottle=0x7f03001a;
    public static final int fragment_title_root=0x7f03001b;
    public static final int framgent_recommend=0x7f03001c;
    public static final int has_title_dialog=0x7f03001d;
    public static final int header_view_image=0x7f03001e;
    public static final int home=0x7f03001f;
    public static final int hometown_view=0x7f030020;
    public static final int image_cancel=0x7f030021;
    public static final int image_show=0x7f030022;
    public static final int include_btn_slidingbar=0x7f030023;
    public static final int include_hometown_item=0x7f030024;
    public static final int item_face=0x7f030025;
    public static final int list_item_pictrue=0x7f030026;
    public static final int load_more=0x7f030027;
    public static final int login_register_dialog=0x7f030028;
    public static final int look_bottel_view=0x7f030029;
    public static final int look_bottle_item=0x7f03002a;
    public static final int map_title=0x7f03002b;
    public static final int menu_frame=0x7f03002c;
    public static final int message_center_adapter=0x7f03002d;
    public static final int message_state_hinter=0x7f03002e;
    public static final int network_error_alert_window=0x7f03002f;
    public static final int nickname_view=0x7f030030;
    public static final int ok_dialog=0x7f030031;
    public static final int password_view=0x7f030032;
    public static final int photo_interception_view=0x7f030033;
    public static final int photo_seclect_view=0x7f030034;
    public static final int progress=0x7f030035;
    public static final int progress_dialog=0x7f030036;
    /**
     * progressdialog (0x037) sorts after progress_dialog (0x036) because the underscore comes
     * before the letter d in the name order the values follow.
     */
    public static final int progressdialog=0x7f030037;
    public static final int public_title_bar=0x7f030038;
    public static final int pull_to_refresh_header_horizontal=0x7f030039;
    public static final int pull_to_refresh_header_vertical=0x7f03003a;
    public static final int qr_codes_fragment=0x7f03003b;
    public static final int re_look_adapter=0x7f03003c;
    public static final int real_time_interaction=0x7f03003d;
    public static final int report_error_view=0x7f03003e;
    public static final int root_title_bar=0x7f03003f;
    public static final int route_inputs=0x7f030040;
    public static final int setting_nick_view=0x7f030041;
    public static final int sex_view=0x7f030042;
    public static final int signature_view=0x7f030043;
    public static final int slidingmenumain=0x7f030044;
    public static final int throw_out_bottel_view=0x7f030045;
    public static final int throw_out_bottle_adapter=0x7f030046;
    public static final int x_progress_dialog=0x7f030047;
    /**
     * This is the last value, 0x7f030048. The lower half 0x48 is 72, making this the 73rd entry
     * counting from 0.
     */
    public static final int xdialog=0x7f030048;
}
