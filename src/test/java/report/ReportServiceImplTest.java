/*
 * Tests ReportServiceImpl's shared instance and its two calls. getInstance gives null without a
 * context and the same object once created. report returns a successful response holding the
 * request's data. logCollect returns true and appends the message to delegate's logs.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import gb.Request;
import gb.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getInstanceNeedsContextAndIsShared() {
        assertNull(ReportServiceImpl.getInstance(null, "risk"));
        ReportService service = ReportServiceImpl.getInstance(context, "risk");
        // Once an instance exists, a different second argument still returns that same instance.
        assertSame(service, ReportServiceImpl.getInstance(context, "other"));
    }

    @Test
    public void reportRoundTrip() throws Exception {
        Response response = ReportServiceImpl.getInstance(context, "risk").report(new Request("uid=7"));
        assertTrue(response.success);
        assertEquals("uid=7", response.data);
    }

    @Test
    public void logCollectKeepsMessage() throws Exception {
        assertTrue(ReportServiceImpl.getInstance(context, "risk").logCollect("crash"));
        // Only the last entry is checked, so earlier log entries do not affect the result.
        assertEquals("crash", ReportServiceImpl.delegate.logs.get(ReportServiceImpl.delegate.logs.size() - 1));
    }
}
