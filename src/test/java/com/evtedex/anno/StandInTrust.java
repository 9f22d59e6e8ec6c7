package com.evtedex.anno;

import com.evtedex.standin.StandInServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

/**
 * Surefire listener: before any test sets up TLS, makes the backend stand-in's certificates and has
 * this JVM trust its CA, whichever test class runs first.
 */
public class StandInTrust extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StandInServer.writeCertificates(new File("target/standin-certs"));
    }
}
