/*
 * Stand-in for the Google consent SDK, which no registry here serves.
 */
package com.google.ads.consent;

public enum ConsentStatus {
	UNKNOWN
}
