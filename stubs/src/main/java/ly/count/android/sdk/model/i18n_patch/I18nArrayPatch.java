// Stand-in for the i18n array patch model of the app's Countly Android SDK fork: replaces a string-array resource equal to old with value.
package ly.count.android.sdk.model.i18n_patch;

import java.util.List;

public class I18nArrayPatch extends I18nPatch {
    public List<String> old;
    public List<String> value;
}
