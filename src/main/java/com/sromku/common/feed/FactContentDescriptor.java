/*
 * Adds nullable era and year, plus the provider from ProviderContentDescriptor.
 */
package com.sromku.common.feed;

public interface FactContentDescriptor extends ContentDescriptor, ProviderContentDescriptor {
    Integer getEra();

    Integer getYear();
}
