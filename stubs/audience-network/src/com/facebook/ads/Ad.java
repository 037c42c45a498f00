// Stand-in for the Audience Network SDK: an ad that its listener is told about.
package com.facebook.ads;

public interface Ad {
}
