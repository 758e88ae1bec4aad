/*
 * Holds the int identifier of the single array resource, menu_names.
 */
package com.zalsalin.soybottle;

public final class R$array {
        public static final int menu_names=0x7f0a0000;
    }
