// Stand-in for Facebook Audience Network's AdError: an empty type; no ad service here, so none is ever made.
package com.facebook.ads;

public class AdError {
}
