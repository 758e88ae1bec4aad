/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.zalsalin.soybottle.view.photoview;

public interface DoubleTapMarker {

}
