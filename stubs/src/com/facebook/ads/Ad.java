// Stand-in for Facebook Audience Network's Ad: there is no ad service here; it only names the ad a listener hears about.
package com.facebook.ads;

public interface Ad {
}
