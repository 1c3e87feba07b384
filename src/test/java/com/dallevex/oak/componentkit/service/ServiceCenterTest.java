package com.dallevex.oak.componentkit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.httpd.HTTPDModule;
import com.duowan.ark.httpd.IHTTPDModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import de.greenrobot.event.Subscribe;

/** Service lookup and start as ServiceCenterAction sets them up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceCenterTest {

    public interface ICounter {
        int count();
    }

    public interface IUnknown {
        int value();

        String name();
    }

    public static class CounterService extends AbsXService implements ICounter {
        static int sCreated;
        int mEvents;

        public CounterService() {
            sCreated++;
        }

        @Subscribe
        public void onEvent(String event) {
            mEvents++;
        }

        @Override
        public int count() {
            return mEvents;
        }
    }

    @Before
    public void setUp() {
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        ServiceCenter.registerServices(new AbsServiceRegister() {
            @Override
            public Map<String, String> getServicesMap() {
                return Collections.singletonMap(ICounter.class.getName(), CounterService.class.getName());
            }

            @Override
            public Map<String, String> getMockServiceMap() {
                return null;
            }
        });
        CounterService.sCreated = 0;
    }

    @Test
    public void serviceIsCreatedOnceStartedOnUseAndStopped() {
        ICounter counter = ServiceCenter.getService(ICounter.class);
        assertSame(counter, ServiceCenter.getService(ICounter.class));
        assertTrue(ServiceCenter.startService(ICounter.class));
        assertEquals(1, CounterService.sCreated);

        ArkUtils.send("started: on the bus");
        assertEquals(1, counter.count());

        assertTrue(ServiceCenter.stopService(ICounter.class));
        ArkUtils.send("stopped: off the bus");
        assertEquals(1, counter.count());
    }

    @Test
    public void appTableGivesItsImplementation() {
        IHTTPDModule httpd = ServiceCenter.getService(IHTTPDModule.class);
        assertTrue(httpd instanceof HTTPDModule);
        assertSame(httpd, ServiceCenter.getService(IHTTPDModule.class));
    }

    @Test
    public void unknownServiceIsAProxyAnsweringDefaults() {
        IUnknown unknown = ServiceCenter.getService(IUnknown.class);
        assertNotNull(unknown);
        assertEquals(0, unknown.value());
        assertEquals(null, unknown.name());
        assertFalse(ServiceCenter.startService(IUnknown.class));
    }
}
