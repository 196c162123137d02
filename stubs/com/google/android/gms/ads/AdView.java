// Stand-in for Google Mobile Ads (ad service): the banner view type; no ad ever loads.
package com.google.android.gms.ads;

public class AdView {
}
