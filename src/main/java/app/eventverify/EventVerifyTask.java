/*
 * Periodically checks a named event with VerifyHelper.verifyEvent and counts failures in a row.
 * After the fourth consecutive failure, it passes false and the event name to the object built
 * from the config's app id.
 */
package app.eventverify;

import app.sdk.core.util.VerifyHelper;

public class EventVerifyTask extends TaskBase {

    public final String eventName;
    public final AppContext context;
    public int failCount = 0;
    public final com.apm.applog.a_2 eventLogger;

    public EventVerifyTask(AppContext context, String eventName) {
        super(context);
        this.eventName = eventName;
        this.context = context;
        this.eventLogger = com.apm.applog.a_2.a(context.config.getAppId());
    }

    @Override
    public boolean verify() {
        if (VerifyHelper.verifyEvent(context, null, eventName)) {
            // Any success resets the streak, so only consecutive failures count toward the
            // threshold.
            failCount = 0;
        } else {
            failCount = failCount + 1;
        }
        // Reported once more than three checks in a row have failed
        if (failCount > 3) {
            // This runs on every check while failCount stays above 3, so the 4th and 5th straight
            // failures each call it.
            eventLogger.a(false, eventName);
        }
        // Returns true whether or not verification succeeded.
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getInterval() {
        return 1000;
    }

    @Override
    public long[] getIntervals() {
        return new long[]{1000};
    }

    @Override
    public String getName() {
        return "RangersEventVerify";
    }
}
