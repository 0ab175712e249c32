// Stand-in for the Facebook SDK's profile tracker (not served): the app only
// declares a field of this type and never creates one.
package com.facebook;

public abstract class ProfileTracker {
}
