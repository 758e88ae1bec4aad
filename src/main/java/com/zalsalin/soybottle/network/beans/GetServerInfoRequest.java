/*
 * Request sent to fetch server info; it adds nothing to RequestBase.
 */
package com.zalsalin.soybottle.network.beans;

public class GetServerInfoRequest extends RequestBase {
}
