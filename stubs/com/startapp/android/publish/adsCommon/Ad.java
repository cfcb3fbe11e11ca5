/*
 * Stand-in for the StartApp SDK, which no registry here serves: an ad, of which there are none here.
 */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
