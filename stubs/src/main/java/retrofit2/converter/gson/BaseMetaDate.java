// Stand-in for BaseMetaDate of the app's fork of Retrofit's Gson converter: the base type of models whose data points the converter reads; with the served GsonConverterFactory they parse as plain Gson objects.
package retrofit2.converter.gson;

import java.io.Serializable;

public class BaseMetaDate implements Serializable {
}
