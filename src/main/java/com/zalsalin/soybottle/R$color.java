/*
 * Holds int identifiers for color resources, one constant per named color. The 62 values share the
 * 0x7f07 upper half and fill low halves 0x0000 through 0x003d with none skipped. The declarations
 * are listed by name, so neighbouring lines seldom hold neighbouring numbers, and a constant's ID
 * has to be read from its value. Each value serves only as a key for looking up the color among
 * the app's resources.
 */
package com.zalsalin.soybottle;

public final class R$color {
        public static final int activ_tv_orange=0x7f070012;
        public static final int background_app=0x7f07002f;
        public static final int background_list_back=0x7f070030;
        public static final int background_list_front=0x7f070031;
        public static final int background_new_tag=0x7f070035;
        /**
         * The plain color names are numbered in this order: black 0x0002, gray 0x0003, light_gray
         * 0x0004, dark_gray 0x0005, purple 0x0006, white 0x0007, dark_red 0x0008, default_gray
         * 0x0009, blue 0x000a and darkblue 0x000b.
         */
        public static final int black=0x7f070002;
        public static final int blue=0x7f07000a;
        /**
         * The bottel_ constants take 0x0028 through 0x002e except for splitline at 0x002d, which
         * sits between bottel_content_hint and bottel_message_bottom_bg.
         */
        public static final int bottel_content_bg=0x7f07002b;
        public static final int bottel_content_hint=0x7f07002c;
        public static final int bottel_message_bottom_bg=0x7f07002e;
        public static final int bottel_text_color=0x7f070028;
        public static final int bottel_text_color_black=0x7f070029;
        public static final int bottel_throw_out_hint=0x7f07002a;
        public static final int cinema_day_name=0x7f070038;
        public static final int cinema_kuang=0x7f070037;
        public static final int cinema_zong_name=0x7f070039;
        public static final int dark_gray=0x7f070005;
        public static final int dark_red=0x7f070008;
        public static final int darkblue=0x7f07000b;
        public static final int default_gray=0x7f070009;
        public static final int dialog_text_blue=0x7f070027;
        public static final int gray=0x7f070003;
        public static final int gray_setting_about=0x7f07001b;
        public static final int green_btn=0x7f07000d;
        public static final int item_background_color=0x7f070020;
        public static final int item_line_color=0x7f070021;
        public static final int item_time_text=0x7f070022;
        public static final int light_gray=0x7f070004;
        public static final int line=0x7f070034;
        public static final int message_text_color=0x7f070023;
        public static final int mode_switch_red=0x7f070016;
        public static final int mosaic_background_color=0x7f070017;
        public static final int primsg_list_stranger_bg=0x7f070015;
        public static final int purple=0x7f070006;
        /**
         * save_text_color_normal and save_text_color_pressed hold the two lowest values, 0x0000
         * and 0x0001, although they come near the end of the list by name.
         */
        public static final int save_text_color_normal=0x7f070000;
        public static final int save_text_color_pressed=0x7f070001;
        public static final int setting_bg_color=0x7f07003b;
        public static final int setting_line_color=0x7f07003c;
        public static final int share_area_bg_gray=0x7f07000e;
        public static final int share_dialog_bg_gray=0x7f070013;
        public static final int share_dialog_line_gray=0x7f070014;
        public static final int share_edit_text_color=0x7f07000f;
        public static final int share_text_num_color=0x7f070010;
        public static final int short_recorder_text_color=0x7f07000c;
        public static final int splitline=0x7f07002d;
        public static final int test_color=0x7f07003a;
        public static final int text_card=0x7f07001e;
        public static final int text_card_value=0x7f07001f;
        public static final int text_description=0x7f070033;
        public static final int text_new_tag=0x7f070036;
        public static final int text_title=0x7f070032;
        public static final int textcursorcolor=0x7f07001a;
        public static final int title_background_color=0x7f07001c;
        public static final int title_left_orange=0x7f070011;
        public static final int title_text_color=0x7f07001d;
        public static final int translucence=0x7f070019;
        /**
         * transparent at 0x0018 sits next to translucence at 0x0019, apart from transparent_fifty,
         * transparent_twenty and transparent_all, which are numbered 0x0024 to 0x0026 in that
         * order.
         */
        public static final int transparent=0x7f070018;
        public static final int transparent_all=0x7f070026;
        public static final int transparent_fifty=0x7f070024;
        public static final int transparent_twenty=0x7f070025;
        /**
         * tv_blue_and_gray_selector holds 0x003d, the highest value in the class, and ends the
         * numbering.
         */
        public static final int tv_blue_and_gray_selector=0x7f07003d;
        public static final int white=0x7f070007;
    }
