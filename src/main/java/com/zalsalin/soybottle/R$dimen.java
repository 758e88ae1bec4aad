/*
 * Holds int identifiers for dimension resources, one constant per named size, margin, padding or
 * text size. The 95 values share the 0x7f08 upper half and fill low halves 0x0000 through 0x005e
 * with none skipped. The declarations are listed by name, so numeric order has to be read from the
 * values. Constants with a shared prefix mostly form a consecutive run of IDs, as the
 * content_thumbnail_view, setting and size entries show.
 */
package com.zalsalin.soybottle;

public final class R$dimen {
        /**
         * activity_horizontal_margin is first by name but holds 0x005e, the largest value, so it
         * comes last in ID order.
         */
        public static final int activity_horizontal_margin=0x7f08005e;
        public static final int audio_save_time_size=0x7f08004f;
        public static final int base_set_size=0x7f080036;
        public static final int bottel_text_title_size=0x7f08004a;
        public static final int bottom_tab_padding_drawable=0x7f080031;
        public static final int bottom_tab_padding_up=0x7f080032;
        public static final int card_text_size=0x7f080047;
        /**
         * The six content_thumbnail_view constants take 0x0000 through 0x0005, ordered height,
         * icon height, small height, small icon height, then textsize and small textsize.
         */
        public static final int content_thumbnail_view_media_info_height=0x7f080000;
        public static final int content_thumbnail_view_media_info_height_small=0x7f080002;
        public static final int content_thumbnail_view_media_info_icon_height=0x7f080001;
        public static final int content_thumbnail_view_media_info_icon_height_small=0x7f080003;
        public static final int content_thumbnail_view_textsize=0x7f080004;
        public static final int content_thumbnail_view_textsize_small=0x7f080005;
        public static final int dialog_text_size=0x7f080048;
        public static final int effect_and_scene_button_font_size=0x7f080034;
        public static final int font_size_description=0x7f080057;
        public static final int font_size_new_tag=0x7f080059;
        public static final int font_size_title=0x7f080056;
        public static final int head_image_size=0x7f080009;
        public static final int header_footer_left_right_padding=0x7f080043;
        public static final int header_footer_top_bottom_padding=0x7f080044;
        public static final int height_list=0x7f080054;
        public static final int indicator_corner_radius=0x7f080041;
        public static final int indicator_internal_padding=0x7f080042;
        public static final int indicator_right_padding=0x7f080040;
        public static final int line_default=0x7f080053;
        public static final int login_logo_top=0x7f080019;
        public static final int map_height=0x7f08005b;
        public static final int margin_default=0x7f080052;
        public static final int margin_setting=0x7f080058;
        /**
         * The message_bottle_ constants are numbered title size 0x004b, date 0x004c, attach 0x004d
         * and eglish title size 0x004e, an order that differs from their order by name.
         */
        public static final int message_bottle_attach=0x7f08004d;
        public static final int message_bottle_date=0x7f08004c;
        public static final int message_bottle_eglish_title_size=0x7f08004e;
        public static final int message_bottle_title_size=0x7f08004b;
        public static final int message_text_size=0x7f080049;
        public static final int mosaic_control_size=0x7f080033;
        public static final int navigation_height=0x7f08005c;
        public static final int padding_default=0x7f080051;
        public static final int padding_new_tag=0x7f08005a;
        public static final int popwindow_item_margin=0x7f080017;
        public static final int popwindow_padding=0x7f080016;
        public static final int popwindow_title_margin=0x7f080018;
        public static final int portrait_height=0x7f080015;
        public static final int radius_default=0x7f080050;
        public static final int round=0x7f080045;
        public static final int set_password_item_h=0x7f08001a;
        /**
         * The nine setting_ constants hold 0x000a through 0x0012: setting_title 0x000a, then max,
         * middle, min, mini and min2 up to 0x000f, then padding 0x0010, arrow padding 0x0011 and
         * item height 0x0012.
         */
        public static final int setting_arrow_padding=0x7f080011;
        public static final int setting_item_height=0x7f080012;
        public static final int setting_max=0x7f08000b;
        public static final int setting_middle=0x7f08000c;
        public static final int setting_min=0x7f08000d;
        public static final int setting_min2=0x7f08000f;
        public static final int setting_mini=0x7f08000e;
        public static final int setting_padding=0x7f080010;
        public static final int setting_title=0x7f08000a;
        public static final int shadow_width=0x7f08003f;
        public static final int shoot_page_onscreen_buttons_size=0x7f080035;
        public static final int single_line_edittext_height=0x7f080014;
        /**
         * The size_ constants ending in dip take 0x001c through 0x002c in ascending order of the
         * number in their names: size_3dip is 0x001c, size_10dip 0x001f and size_120dip 0x002c.
         * Ordering by name instead puts size_100dip first.
         */
        public static final int size_100dip=0x7f08002a;
        public static final int size_10dip=0x7f08001f;
        public static final int size_110dip=0x7f08002b;
        public static final int size_120dip=0x7f08002c;
        /**
         * The sp variants follow the same rule in a separate run, from 0x0037 for size_12sp up to
         * 0x003d for size_40sp.
         */
        public static final int size_12sp=0x7f080037;
        public static final int size_14sp=0x7f080038;
        public static final int size_15dip=0x7f080020;
        public static final int size_15sp=0x7f080039;
        public static final int size_20dip=0x7f080021;
        public static final int size_20sp=0x7f08003a;
        public static final int size_25sp=0x7f08003b;
        public static final int size_30dip=0x7f080022;
        public static final int size_30sp=0x7f08003c;
        public static final int size_33dip=0x7f080023;
        public static final int size_3dip=0x7f08001c;
        public static final int size_40dip=0x7f080024;
        public static final int size_40sp=0x7f08003d;
        public static final int size_50dip=0x7f080025;
        public static final int size_5dip=0x7f08001d;
        public static final int size_60dip=0x7f080026;
        public static final int size_70dip=0x7f080027;
        public static final int size_80dip=0x7f080028;
        public static final int size_8dip=0x7f08001e;
        public static final int size_90dip=0x7f080029;
        public static final int size_list_image=0x7f080055;
        public static final int slidingmenu_offset=0x7f08003e;
        public static final int sub_title_font_size=0x7f08002e;
        public static final int text_view_button_font_big_size=0x7f080030;
        public static final int text_view_button_font_size=0x7f08002f;
        public static final int throwout_thumbmail_size=0x7f08005d;
        public static final int title_font_size=0x7f08002d;
        public static final int title_text_size=0x7f080046;
        /**
         * vshare_group_portrait_size holds 0x0013, apart from the three
         * vshare_member_thumbnail_portrait_width constants at 0x0006 to 0x0008.
         */
        public static final int vshare_group_portrait_size=0x7f080013;
        public static final int vshare_member_thumbnail_portrait_width=0x7f080006;
        public static final int vshare_member_thumbnail_portrait_width_fourth=0x7f080007;
        public static final int vshare_member_thumbnail_portrait_width_ninth=0x7f080008;
        /**
         * zero holds 0x001b, between set_password_item_h at 0x001a and size_3dip at 0x001c.
         */
        public static final int zero=0x7f08001b;
    }
