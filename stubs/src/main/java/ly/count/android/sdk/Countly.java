// Stand-in for the Countly Android SDK (ly.count.android.sdk.Countly, app fork): only the entry points the app calls — remoteConfigX(), oops(), i18nPatch().
package ly.count.android.sdk;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    private final RemoteConfigX remoteConfigX = new RemoteConfigX();
    private final Oops oops = new Oops();
    private final BBAEModuleI18nPatch moduleI18nPatch = new BBAEModuleI18nPatch(remoteConfigX);

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public RemoteConfigX remoteConfigX() {
        return remoteConfigX;
    }

    public Oops oops() {
        return oops;
    }

    public BBAEModuleI18nPatch.InnerI18nPatch i18nPatch() {
        return moduleI18nPatch.inner();
    }
}
