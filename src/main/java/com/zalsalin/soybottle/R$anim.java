/*
 * Holds int identifiers for animation resources, one public static final constant per animation,
 * for passing to calls that take a resource ID. The 21 values share the 0x7f04 upper half and take
 * low halves 0x0000 through 0x0014 with none skipped, in the same order as the declarations.
 */
package com.zalsalin.soybottle;

public final class R$anim {
        public static final int cancel_rc = 0x7f040000;
        public static final int cancel_rc2 = 0x7f040001;
        public static final int location_frame = 0x7f040002;
        public static final int none = 0x7f040003;
        public static final int push_left_in = 0x7f040004;
        public static final int push_left_out = 0x7f040005;
        public static final int push_right_in = 0x7f040006;
        public static final int push_right_out = 0x7f040007;
        public static final int push_up = 0x7f040008;
        public static final int slide_in_from_bottom = 0x7f040009;
        public static final int slide_in_from_top = 0x7f04000a;
        public static final int slide_out_to_bottom = 0x7f04000b;
        public static final int slide_out_to_top = 0x7f04000c;
        /**
         * The eight z_animation_ constants take 0x000d to 0x0014: first the four slide-ins, then
         * the four slide-outs, each run ordered bottom, left, right, top.
         */
        public static final int z_animation_slide_in_from_bottom = 0x7f04000d;
        public static final int z_animation_slide_in_from_left = 0x7f04000e;
        public static final int z_animation_slide_in_from_right = 0x7f04000f;
        public static final int z_animation_slide_in_from_top = 0x7f040010;
        public static final int z_animation_slide_out_to_bottom = 0x7f040011;
        public static final int z_animation_slide_out_to_left = 0x7f040012;
        public static final int z_animation_slide_out_to_right = 0x7f040013;
        public static final int z_animation_slide_out_to_top = 0x7f040014;
    }
