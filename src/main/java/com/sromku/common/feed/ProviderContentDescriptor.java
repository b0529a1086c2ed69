/*
 * Provider accessor mixed into fact and video descriptors; it does not extend ContentDescriptor.
 */
package com.sromku.common.feed;

public interface ProviderContentDescriptor {
    String getProvider();
}
