package com.galrolio;

import com.galrolio.stub.StubApi;
import com.galrolio.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests of the app against the stand-in backend: one server per test JVM, its data fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected static StubApi api;

    @BeforeClass
    public static void startBackend() throws Exception {
        api = StubServer.start();
    }

    @Before
    public void freshBackend() throws Exception {
        api.reset();
    }
}
