/*
 * Week info view adding she and baby strings and a thumbnail list.
 */
package com.sromku.common.feed;

import java.util.List;

public interface WeekInfoContentDescriptor extends ContentDescriptor {
    String getShe();

    String getBaby();

    List<String> getThumbnails();
}
