/*
 * Returns a random UUID string, 36 chars with hyphens, in uppercase.
 */
package com.zalsalin.soybottle.utils;

import java.util.UUID;

public final class UuidUtil {
    
    public static String randomUuid() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
