/*
 * Descriptor adding a list of expert image strings to title and body.
 */
package com.sromku.common.feed;

import java.util.List;

public interface ChannelPromotionContentDescriptor extends ContentDescriptor {
    List<String> getExpertImages();
}
