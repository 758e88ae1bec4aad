/*
 * Holds one int constant per drawable resource, each an Android resource ID that the platform
 * resolves to a drawable at run time. Every value has the form 0x7f02NNNN. The high byte 0x7f is
 * the application package ID, the next byte 0x02 is the type ID shared by every field here, and
 * the low 16 bits are the entry index. Entry indices start at 0 and rise by exactly one per field
 * in the character order of the field names, so the fields form one dense run with no gaps or
 * duplicates. Each value must match the entry its name has in the app's compiled resource table,
 * because lookups go by number, not by field name.
 */
package com.zalsalin.soybottle;

/**
 * The class is final and declares only public static final int fields, so it carries no instance
 * data. Each field is a compile-time constant that javac copies into any class reading it, so a
 * changed value reaches those readers only once they are recompiled as well.
 */
public final class R$drawable {
    /**
     * This is the first entry, index 0x0000 within type 0x02. A field's index equals the number of
     * names that sort before it. add_image_button comes first of its group because 'b' sorts
     * before the 'n' of add_image_nomal and the 'p' of add_image_pressed.
     */
    public static final int add_image_button = 0x7f020000;
    public static final int add_image_nomal = 0x7f020001;
    public static final int add_image_pressed = 0x7f020002;
    /**
     * Inserting any name that sorts between add_image_pressed and alert would move alert from
     * 0x7f020003 to 0x7f020004 and push every later field up by one as well. The values therefore
     * stay consistent only when they are produced together as a set, not edited one at a time.
     */
    public static final int alert = 0x7f020003;
    public static final int arrow = 0x7f020004;
    public static final int audio_button_has_mic_selecter = 0x7f020005;
    public static final int audio_button_no_mic_selecter = 0x7f020006;
    public static final int audio_button_nomal = 0x7f020007;
    public static final int audio_button_pressed = 0x7f020008;
    public static final int audio_now_nomal = 0x7f020009;
    public static final int audio_now_pressed = 0x7f02000a;
    public static final int audio_save_background_view = 0x7f02000b;
    public static final int audio_tag_five = 0x7f02000c;
    public static final int audio_tag_four = 0x7f02000d;
    public static final int audio_tag_one = 0x7f02000e;
    public static final int audio_tag_six = 0x7f02000f;
    public static final int audio_tag_three = 0x7f020010;
    public static final int audio_tag_two = 0x7f020011;
    public static final int back_normal = 0x7f020012;
    public static final int back_pressed = 0x7f020013;
    public static final int background_item = 0x7f020014;
    public static final int bg_comment = 0x7f020015;
    public static final int bg_comment_n = 0x7f020016;
    public static final int bg_comment_p = 0x7f020017;
    public static final int bianji = 0x7f020018;
    public static final int biaoqian_tu = 0x7f020019;
    public static final int biaoqian_wenzi = 0x7f02001a;
    public static final int biaoqian_yuyin = 0x7f02001b;
    public static final int binguan = 0x7f02001c;
    /**
     * Digits are compared as characters, not as numbers. bj1136_1 (index 0x1d) and bj1136_2 come
     * before bj960 (0x1f) because '1' (0x31) is below '9' (0x39) at the third character, whatever
     * numeric values the digits spell.
     */
    public static final int bj1136_1 = 0x7f02001d;
    public static final int bj1136_2 = 0x7f02001e;
    public static final int bj960 = 0x7f02001f;
    public static final int bottel_content_audio_bg = 0x7f020020;
    public static final int bottel_content_audio_bg_nomal = 0x7f020021;
    public static final int bottel_content_audio_bg_pressed = 0x7f020022;
    public static final int bottel_content_header_bg = 0x7f020023;
    public static final int bottel_content_map_down = 0x7f020024;
    public static final int bottel_content_map_down_nomal = 0x7f020025;
    public static final int bottel_content_map_down_pressed = 0x7f020026;
    public static final int bottel_content_map_up = 0x7f020027;
    public static final int bottel_content_map_up_nomal = 0x7f020028;
    public static final int bottel_content_map_up_pressed = 0x7f020029;
    public static final int bottel_content_message = 0x7f02002a;
    public static final int bottel_content_message_normal = 0x7f02002b;
    public static final int bottel_content_message_pressed = 0x7f02002c;
    public static final int bottel_di_imageview = 0x7f02002d;
    public static final int bottel_normal_audio = 0x7f02002e;
    public static final int bottel_pressed_audio = 0x7f02002f;
    public static final int btn_activity_menu = 0x7f020030;
    public static final int btn_add = 0x7f020031;
    public static final int btn_back = 0x7f020032;
    public static final int btn_blue = 0x7f020033;
    public static final int btn_blue_pressed = 0x7f020034;
    public static final int btn_brown = 0x7f020035;
    public static final int btn_brown_pressed = 0x7f020036;
    public static final int btn_close = 0x7f020037;
    public static final int btn_delete = 0x7f020038;
    public static final int btn_duihua = 0x7f020039;
    public static final int btn_menu_bottom = 0x7f02003a;
    public static final int btn_menu_center = 0x7f02003b;
    public static final int btn_menu_one = 0x7f02003c;
    public static final int btn_menu_scan = 0x7f02003d;
    public static final int btn_menu_top = 0x7f02003e;
    public static final int btn_trash = 0x7f02003f;
    public static final int btn_trash_open = 0x7f020040;
    public static final int btn_xdialog = 0x7f020041;
    public static final int btn_xdialog_left = 0x7f020042;
    public static final int btn_xdialog_right = 0x7f020043;
    /**
     * The entry index fits in the low 16 bits, so at most 65536 entries can share the 0x7f02
     * prefix, and this class uses 305 of them, from 0x0000 to 0x0130. button_1 sits at 0x44, which
     * is 68 fields after add_image_button.
     */
    public static final int button_1 = 0x7f020044;
    public static final int button_2 = 0x7f020045;
    public static final int button_blue_bg_xml = 0x7f020046;
    public static final int button_brown_bg_xml = 0x7f020047;
    public static final int button_lift = 0x7f020048;
    public static final int button_right = 0x7f020049;
    public static final int button_shang_1 = 0x7f02004a;
    public static final int button_shang_2 = 0x7f02004b;
    public static final int button_xia_1 = 0x7f02004c;
    public static final int button_xia_2 = 0x7f02004d;
    public static final int button_zhong_1 = 0x7f02004e;
    public static final int button_zhong_2 = 0x7f02004f;
    /**
     * bzgy (0x50) follows button_zhong_2 (0x4f) because 'z' outranks 'u' at the second character.
     * Comparison stops at the first differing character, so name length plays no part here.
     */
    public static final int bzgy = 0x7f020050;
    public static final int cancel_audio_imageview = 0x7f020051;
    public static final int card_view = 0x7f020052;
    public static final int cha = 0x7f020053;
    public static final int check_box_nor = 0x7f020054;
    public static final int check_box_selected = 0x7f020055;
    /**
     * '_' (0x5f) sorts below 'b' (0x62). That places check_box_nor and check_box_selected at 0x54
     * and 0x55, ahead of checkbox_selector at 0x56, even though checkbox_selector has fewer
     * underscores.
     */
    public static final int checkbox_selector = 0x7f020056;
    public static final int choice_selected = 0x7f020057;
    public static final int choice_unselected = 0x7f020058;
    public static final int common_ring_shape = 0x7f020059;
    public static final int common_shape_rectangle_both_gray = 0x7f02005a;
    public static final int cursor = 0x7f02005b;
    public static final int d1 = 0x7f02005c;
    public static final int d2 = 0x7f02005d;
    public static final int daoru_xuanzhong = 0x7f02005e;
    public static final int default_ptr_flip = 0x7f02005f;
    public static final int default_ptr_rotate = 0x7f020060;
    public static final int delete_audio_button_selecter = 0x7f020061;
    public static final int delete_audio_normal = 0x7f020062;
    public static final int delete_audio_pressed = 0x7f020063;
    public static final int delete_image = 0x7f020064;
    public static final int dialog_top_bg = 0x7f020065;
    public static final int dingwei_nomal = 0x7f020066;
    public static final int dingwei_pressed = 0x7f020067;
    public static final int donghua_jyp1 = 0x7f020068;
    public static final int donghua_jyp2 = 0x7f020069;
    public static final int donghua_jyp3 = 0x7f02006a;
    public static final int dot_big = 0x7f02006b;
    public static final int duihua = 0x7f02006c;
    /**
     * Numbered names sort as text, not as numbers. emoji_1 is 0x6d, emoji_10 through emoji_14
     * follow at 0x6e to 0x72, and emoji_2 only comes at 0x73. As a result the index of emoji_n
     * cannot be computed as a fixed base plus n.
     */
    public static final int emoji_1 = 0x7f02006d;
    public static final int emoji_10 = 0x7f02006e;
    public static final int emoji_11 = 0x7f02006f;
    public static final int emoji_12 = 0x7f020070;
    public static final int emoji_13 = 0x7f020071;
    public static final int emoji_14 = 0x7f020072;
    public static final int emoji_2 = 0x7f020073;
    public static final int emoji_3 = 0x7f020074;
    public static final int emoji_4 = 0x7f020075;
    public static final int emoji_5 = 0x7f020076;
    public static final int emoji_6 = 0x7f020077;
    public static final int emoji_7 = 0x7f020078;
    public static final int emoji_8 = 0x7f020079;
    public static final int emoji_9 = 0x7f02007a;
    public static final int ewm = 0x7f02007b;
    public static final int face_del_ico_dafeult = 0x7f02007c;
    public static final int face_del_ico_pressed = 0x7f02007d;
    public static final int fangdajing = 0x7f02007e;
    public static final int fasongzhong = 0x7f02007f;
    public static final int gou = 0x7f020080;
    public static final int gouxuan_1 = 0x7f020081;
    public static final int gouxuan_2 = 0x7f020082;
    public static final int guanbi_1 = 0x7f020083;
    public static final int guanbi_2 = 0x7f020084;
    public static final int hd_da = 0x7f020085;
    public static final int header_view_bg = 0x7f020086;
    public static final int ic_launcher = 0x7f020087;
    public static final int icon = 0x7f020088;
    public static final int image_cancel = 0x7f020089;
    public static final int image_cancel_nomal = 0x7f02008a;
    public static final int image_cancel_pressed = 0x7f02008b;
    public static final int indicator_arrow = 0x7f02008c;
    public static final int indicator_bg_bottom = 0x7f02008d;
    public static final int indicator_bg_top = 0x7f02008e;
    public static final int jiequ960 = 0x7f02008f;
    public static final int jindu_1 = 0x7f020090;
    public static final int jindu_2 = 0x7f020091;
    public static final int jubao_bottel = 0x7f020092;
    public static final int jubao_bottel_nomal = 0x7f020093;
    public static final int jubao_bottel_pressed = 0x7f020094;
    public static final int jubao_select_nomal = 0x7f020095;
    public static final int jubao_select_pressed = 0x7f020096;
    public static final int jubao_select_radiobutton = 0x7f020097;
    public static final int jyp_1 = 0x7f020098;
    public static final int jyp_2 = 0x7f020099;
    public static final int jyp_3 = 0x7f02009a;
    public static final int jyp_4 = 0x7f02009b;
    public static final int kong = 0x7f02009c;
    public static final int left_cancel = 0x7f02009d;
    public static final int left_cancel_nomal = 0x7f02009e;
    public static final int left_cancel_pressed = 0x7f02009f;
    public static final int line = 0x7f0200a0;
    public static final int list_view_background = 0x7f0200a1;
    /**
     * A name that is a prefix of another sorts first. loading (0xa2) precedes loading1 to loading4
     * (0xa3 to 0xa6), and loadingbg follows at 0xa7 because 'b' sorts after every digit.
     */
    public static final int loading = 0x7f0200a2;
    public static final int loading1 = 0x7f0200a3;
    public static final int loading2 = 0x7f0200a4;
    public static final int loading3 = 0x7f0200a5;
    public static final int loading4 = 0x7f0200a6;
    public static final int loadingbg = 0x7f0200a7;
    public static final int location_button = 0x7f0200a8;
    public static final int login_edit_normal = 0x7f0200a9;
    public static final int logo = 0x7f0200aa;
    public static final int look_bottel_bg = 0x7f0200ab;
    public static final int map_bottle = 0x7f0200ac;
    public static final int menu_normal = 0x7f0200ad;
    public static final int menu_pressed = 0x7f0200ae;
    /**
     * Order follows the exact spelling of each name. message_aduio_button and
     * message_aduio_button_nomal (0xaf, 0xb0) sort ahead of message_audio_button_pressed (0xb1)
     * because 'd' precedes 'u' at the tenth character.
     */
    public static final int message_aduio_button = 0x7f0200af;
    public static final int message_aduio_button_nomal = 0x7f0200b0;
    public static final int message_audio_button_pressed = 0x7f0200b1;
    public static final int message_bottel_text = 0x7f0200b2;
    public static final int message_content_side_bg = 0x7f0200b3;
    public static final int message_content_text = 0x7f0200b4;
    public static final int message_facial = 0x7f0200b5;
    public static final int message_facial_nomal = 0x7f0200b6;
    public static final int message_facial_pressed = 0x7f0200b7;
    public static final int message_icon = 0x7f0200b8;
    public static final int message_imageview_button = 0x7f0200b9;
    public static final int message_imageview_button_nomal = 0x7f0200ba;
    public static final int message_imageview_button_pressed = 0x7f0200bb;
    public static final int message_keyboard_button = 0x7f0200bc;
    public static final int message_keyboard_nomal = 0x7f0200bd;
    public static final int message_keyboard_pressed = 0x7f0200be;
    public static final int message_receive_fb = 0x7f0200bf;
    public static final int message_send_fb = 0x7f0200c0;
    /**
     * morentouxiang_120 (0xc1) comes before morentu100 (0xc2) because 'o' sorts below 'u' at the
     * seventh character. morentu100 in turn precedes morentu_180 (0xc3) because the digit '1'
     * (0x31) is below '_' (0x5f).
     */
    public static final int morentouxiang_120 = 0x7f0200c1;
    public static final int morentu100 = 0x7f0200c2;
    public static final int morentu_180 = 0x7f0200c3;
    public static final int morentu_180_n = 0x7f0200c4;
    public static final int morentu_200 = 0x7f0200c5;
    public static final int mouse_color = 0x7f0200c6;
    public static final int notify_icon = 0x7f0200c7;
    public static final int ok_dialog_button_background = 0x7f0200c8;
    public static final int ok_dialog_button_background_normal = 0x7f0200c9;
    public static final int ok_dialog_button_background_selecter = 0x7f0200ca;
    public static final int ok_dialog_button_background_top = 0x7f0200cb;
    public static final int paopao_accepet = 0x7f0200cc;
    public static final int paopao_accepet_nomal = 0x7f0200cd;
    public static final int paopao_accepet_pressed = 0x7f0200ce;
    public static final int paopao_send_nomal = 0x7f0200cf;
    public static final int paopao_send_pressed = 0x7f0200d0;
    public static final int paopao_send_view = 0x7f0200d1;
    public static final int paopingzi_nomal = 0x7f0200d2;
    public static final int paopingzi_press = 0x7f0200d3;
    public static final int photo_background_view = 0x7f0200d4;
    public static final int photo_item_bottom = 0x7f0200d5;
    public static final int photo_item_bottom_nomal = 0x7f0200d6;
    public static final int photo_item_bottom_pressed = 0x7f0200d7;
    public static final int photo_item_control = 0x7f0200d8;
    public static final int photo_item_control_nomal = 0x7f0200d9;
    public static final int photo_item_control_pressed = 0x7f0200da;
    public static final int photo_item_top = 0x7f0200db;
    public static final int photo_item_top_nomal = 0x7f0200dc;
    public static final int photo_item_top_pressed = 0x7f0200dd;
    public static final int point_1 = 0x7f0200de;
    public static final int point_2 = 0x7f0200df;
    public static final int point_3 = 0x7f0200e0;
    public static final int point_4 = 0x7f0200e1;
    public static final int progressbar_drawable = 0x7f0200e2;
    public static final int push = 0x7f0200e3;
    public static final int push_1 = 0x7f0200e4;
    public static final int push_2 = 0x7f0200e5;
    public static final int qrc = 0x7f0200e6;
    public static final int random_1 = 0x7f0200e7;
    public static final int random_2 = 0x7f0200e8;
    public static final int random_selector = 0x7f0200e9;
    public static final int receive_message_bgd = 0x7f0200ea;
    public static final int regist_edit = 0x7f0200eb;
    public static final int right_sure = 0x7f0200ec;
    public static final int right_sure_nomal = 0x7f0200ed;
    public static final int right_sure_pressed = 0x7f0200ee;
    public static final int rounded_edittext = 0x7f0200ef;
    public static final int search_bottel_background = 0x7f0200f0;
    public static final int send_message_bgd = 0x7f0200f1;
    public static final int send_text_color = 0x7f0200f2;
    public static final int shadow = 0x7f0200f3;
    public static final int shanchu = 0x7f0200f4;
    public static final int shanchu_1 = 0x7f0200f5;
    public static final int shanchu_2 = 0x7f0200f6;
    public static final int shengbo_1 = 0x7f0200f7;
    public static final int shengbo_2 = 0x7f0200f8;
    public static final int shengbo_3 = 0x7f0200f9;
    public static final int shengbo_zong_1 = 0x7f0200fa;
    public static final int shengbo_zong_2 = 0x7f0200fb;
    public static final int shengbo_zong_3 = 0x7f0200fc;
    public static final int shibai_kuang = 0x7f0200fd;
    public static final int shiquzhong = 0x7f0200fe;
    public static final int shouzhitou = 0x7f0200ff;
    public static final int shuanchuan_kuang = 0x7f020100;
    public static final int smjyp = 0x7f020101;
    public static final int tanchutishi_beijing = 0x7f020102;
    public static final int tanchutishi_you = 0x7f020103;
    public static final int tanchutishi_zuo = 0x7f020104;
    public static final int throw_bottle_page_audio_play_selecter = 0x7f020105;
    public static final int throw_out_bottel_bg = 0x7f020106;
    public static final int throw_out_bottle_button = 0x7f020107;
    public static final int tianjia_1 = 0x7f020108;
    public static final int tianjia_2 = 0x7f020109;
    public static final int tiezhi = 0x7f02010a;
    public static final int title_right_button = 0x7f02010b;
    public static final int tou = 0x7f02010c;
    public static final int tou_baocuo = 0x7f02010d;
    public static final int touxiang_2 = 0x7f02010e;
    public static final int touxiang_3 = 0x7f02010f;
    public static final int trash_1 = 0x7f020110;
    public static final int trash_2 = 0x7f020111;
    public static final int trash_3 = 0x7f020112;
    public static final int trash_4 = 0x7f020113;
    public static final int trash_no = 0x7f020114;
    public static final int trash_no_normal = 0x7f020115;
    public static final int trash_no_pressed = 0x7f020116;
    public static final int trash_yes = 0x7f020117;
    public static final int trash_yes_normal = 0x7f020118;
    public static final int trash_yes_pressed = 0x7f020119;
    public static final int tuijian = 0x7f02011a;
    public static final int tupian = 0x7f02011b;
    /**
     * unit_0 to unit_4 take indices 0x11c to 0x120. With single-digit suffixes the text order
     * matches the numeric order, so unit_n equals 0x7f02011c plus n. That relation would no longer
     * hold if a two-digit suffix such as unit_10 were added, since it would sort between unit_1
     * and unit_2.
     */
    public static final int unit_0 = 0x7f02011c;
    public static final int unit_1 = 0x7f02011d;
    public static final int unit_2 = 0x7f02011e;
    public static final int unit_3 = 0x7f02011f;
    public static final int unit_4 = 0x7f020120;
    public static final int wdjyp = 0x7f020121;
    public static final int wdmp = 0x7f020122;
    public static final int weidu = 0x7f020123;
    public static final int wz = 0x7f020124;
    /**
     * x_progressbar_style (0x125) precedes xdialog_btn_background (0x126) because '_' (0x5f) sorts
     * below every lowercase letter. The same rule places z_default_texture (0x12e) ahead of zaipao
     * (0x12f).
     */
    public static final int x_progressbar_style = 0x7f020125;
    public static final int xdialog_btn_background = 0x7f020126;
    public static final int xdialog_btn_background_left = 0x7f020127;
    public static final int xdialog_btn_background_pressed = 0x7f020128;
    public static final int xdialog_btn_background_right = 0x7f020129;
    public static final int xuanzhong = 0x7f02012a;
    public static final int xuxian = 0x7f02012b;
    public static final int xxzx = 0x7f02012c;
    public static final int yichang = 0x7f02012d;
    public static final int z_default_texture = 0x7f02012e;
    public static final int zaipao = 0x7f02012f;
    /**
     * This is the last entry, index 0x130 (304), giving 305 drawable IDs in total. A new name
     * sorting after zhuce would take 0x7f020131 and shift nothing else. A new name anywhere else
     * renumbers every field after its position.
     */
    public static final int zhuce = 0x7f020130;
}
