package com.sromku.common.holders;

public class StringPair {

    public String first;
    public String second;
}
