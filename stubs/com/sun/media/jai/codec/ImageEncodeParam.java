/*
 * Stand-in for JAI's com.sun.media.jai.codec.ImageEncodeParam: marks the encoder settings.
 */
package com.sun.media.jai.codec;

public interface ImageEncodeParam {
}
