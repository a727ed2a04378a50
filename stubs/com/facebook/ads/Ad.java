// Stand-in for Facebook Audience Network's Ad: a marker type for the ads below; no ad service here.
package com.facebook.ads;

public interface Ad {
}
