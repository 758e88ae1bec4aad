/*
 * Holds int identifiers for custom view attributes that layouts and styles can set, one constant
 * per attribute. The 58 values share the 0x7f01 upper half and fill low halves 0x0000 through
 * 0x0039 with none skipped. The declarations are listed by name, so a constant's place in the list
 * does not show its place in the numbering. By ID the attributes form consecutive blocks: the ptr
 * entries first, then autoload through image_priority, sliding_mode through selectorDrawable,
 * backresource through noTouchRecong, fromDegrees through leftHolderWidth, and the swipe entries
 * last.
 */
package com.zalsalin.soybottle;

public final class R$attr {
        /**
         * autoload, loading, imageUrl, savePermanently and image_priority take 0x0013 to 0x0017 in
         * that order, directly after the ptr block ends at 0x0012.
         */
        public static final int autoload=0x7f010013;
        public static final int backresource=0x7f010026;
        public static final int behindOffset=0x7f01001b;
        public static final int behindScrollScale=0x7f01001d;
        public static final int behindWidth=0x7f01001c;
        public static final int childSize=0x7f01002c;
        public static final int fadeDegree=0x7f010023;
        public static final int fadeEnabled=0x7f010022;
        public static final int fromDegrees=0x7f01002a;
        public static final int imageUrl=0x7f010015;
        public static final int image_priority=0x7f010017;
        public static final int isLeft=0x7f010027;
        public static final int leftHolderWidth=0x7f01002d;
        public static final int loading=0x7f010014;
        public static final int needRecogn=0x7f010028;
        public static final int noTouchRecong=0x7f010029;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        /**
         * The 19 ptr constants hold 0x0000 through 0x0012, but not in name order:
         * ptrRefreshableViewBackground is 0x0000, ptrMode 0x0004 and ptrAdapterViewBackground
         * 0x0010.
         */
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int savePermanently=0x7f010016;
        public static final int selectorDrawable=0x7f010025;
        public static final int selectorEnabled=0x7f010024;
        public static final int shadowDrawable=0x7f010020;
        public static final int shadowWidth=0x7f010021;
        /**
         * sliding_mode at 0x0018 opens the block that runs to selectorDrawable at 0x0025, covering
         * the viewAbove, viewBehind, behind, touchMode, shadow, fade and selector entries.
         */
        public static final int sliding_mode=0x7f010018;
        public static final int swipeActionLeft=0x7f010036;
        public static final int swipeActionRight=0x7f010037;
        public static final int swipeAnimationTime=0x7f01002f;
        public static final int swipeBackView=0x7f010034;
        public static final int swipeCloseAllItemsWhenMoveList=0x7f010032;
        public static final int swipeDrawableChecked=0x7f010038;
        public static final int swipeDrawableUnchecked=0x7f010039;
        public static final int swipeFrontView=0x7f010033;
        public static final int swipeMode=0x7f010035;
        public static final int swipeOffsetLeft=0x7f010030;
        public static final int swipeOffsetRight=0x7f010031;
        /**
         * swipeOpenOnLongPress at 0x002e starts the last block; the twelve swipe constants hold
         * 0x002e through 0x0039, the highest values in the class.
         */
        public static final int swipeOpenOnLongPress=0x7f01002e;
        public static final int toDegrees=0x7f01002b;
        public static final int touchModeAbove=0x7f01001e;
        public static final int touchModeBehind=0x7f01001f;
        public static final int viewAbove=0x7f010019;
        public static final int viewBehind=0x7f01001a;
    }
