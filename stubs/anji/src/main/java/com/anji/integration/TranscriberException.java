package com.anji.integration;

/** Stand-in for the neuro-evolution library: a chromosome could not be made into a net. */
public class TranscriberException extends Exception {
    public TranscriberException(String message) {
        super(message);
    }
}
