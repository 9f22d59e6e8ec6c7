// Stand-in for the i18n string patch model of the app's Countly Android SDK fork: replaces a string resource whose text is old (any text when old is empty) with value.
package ly.count.android.sdk.model.i18n_patch;

public class I18nStringPatch extends I18nPatch {
    public String old;
    public String value;
}
