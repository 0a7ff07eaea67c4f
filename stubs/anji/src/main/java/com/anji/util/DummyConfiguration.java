package com.anji.util;

import org.jgap.Configuration;

/** Stand-in for the neuro-evolution library: a configuration for reading chromosomes outside an evolution. */
public class DummyConfiguration extends Configuration {
}
