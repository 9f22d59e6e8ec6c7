package com.evtedex.market.model.market;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The polled short quote in its compact form: the field names once in "fields", then one row of
 * values per symbol in "values", each row in the order of "fields".
 */
public class StockSimpleInfo implements Serializable {

    public List<String> fields;
    public List<List<String>> values;
    /**
     * Poll interval in seconds.
     */
    public int refresh;
    /**
     * Set from the response envelope.
     */
    public String DataTime;

    /**
     * True when there is at least one row and every row has a value for each field.
     */
    public boolean isCorrect() {
        if (fields == null || fields.isEmpty() || values == null || values.isEmpty()) {
            return false;
        }
        for (List<String> row : values) {
            if (row == null || row.size() != fields.size()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The rows as objects of the given type, field names matched to its members.
     */
    public <T> List<T> getStockSimpleDetaiInfos(TypeToken<T> type) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        for (List<String> row : values) {
            JsonObject object = new JsonObject();
            for (int i = 0; i < fields.size(); i++) {
                if (row.get(i) != null) {
                    object.addProperty(fields.get(i), row.get(i));
                }
            }
            list.add(gson.fromJson(object, type.getType()));
        }
        return list;
    }
}
