package androidx.core.app;

/**
 * A {@link JobIntentService} that does not crash when the system has already taken back the job
 * whose work is dequeued (a SecurityException on some Android 8 devices): that work is dropped.
 * It lives in this package because dequeueWork is package-private.
 */
public abstract class SafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
