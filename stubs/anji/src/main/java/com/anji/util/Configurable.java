package com.anji.util;

/** Stand-in for the neuro-evolution library: an object that configures itself from the properties. */
public interface Configurable {
    void init(Properties props) throws Exception;
}
