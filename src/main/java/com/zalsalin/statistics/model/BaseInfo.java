/*
 * Empty supertype extended by the log record classes; it adds no members.
 */
package com.zalsalin.statistics.model;

public class BaseInfo {
}
