/* Stand-in for the AdMob SDK, which no registry serves: nothing is ever loaded, every load reports no fill. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
