package app.eventverify;

/**
 * A periodic check: verify() is meant to run every getInterval() ms while isEnabled() holds.
 */
public abstract class TaskBase {
    /**
     * Shared by every check that a subclass defines.
     */
    protected final AppContext appContext;

    public TaskBase(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Meant to be called once for each interval tick while the task is enabled.
     */
    public abstract boolean verify();

    public abstract boolean isEnabled();

    public abstract long getInterval();

    public abstract long[] getIntervals();

    public abstract String getName();
}
