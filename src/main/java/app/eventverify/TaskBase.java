package app.eventverify;

/**
 * A check that its runner repeats every getInterval() ms while isEnabled() holds.
 */
public abstract class TaskBase {
    protected final AppContext appContext;

    public TaskBase(AppContext appContext) {
        this.appContext = appContext;
    }

    public abstract boolean verify();

    public abstract boolean isEnabled();

    public abstract long getInterval();

    public abstract long[] getIntervals();

    public abstract String getName();
}
