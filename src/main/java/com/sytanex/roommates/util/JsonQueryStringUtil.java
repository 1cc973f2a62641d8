/*
 * Flattens JSONObject filters into bracket-style URL query strings and offers small helpers for
 * building those objects. The helpers append to arrays, set fields in nested objects or in objects
 * inside arrays, remove fields, and drop empty entries before serialising. Values are URL-encoded
 * as UTF-8 with commas left readable, which keeps comma-joined values such as the output of
 * coordsToString intact. Integer parsing from string arrays falls back to a default instead of
 * throwing.
 */
package com.sytanex.roommates.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper to serialize JSON object in query string.
 */
public class JsonQueryStringUtil {

    @Inject
    public JsonQueryStringUtil(){
    }

    /**
     * Each entry becomes one or more key=value pairs, each followed by '&', so a non-empty result
     * ends with '&'. Example: {"q":"a b","ids":[1,2],"f":{"c":"x"}} gives
     * q=a+b&ids[]=1&ids[]=2&f[c]=x&. Keys are not encoded. Top-level values that are not String,
     * Integer, JSONArray or JSONObject, such as Boolean or Double, add nothing.
     */
    public String getQueryString(JSONObject jsonObject){
        StringBuilder stringBuilder = new StringBuilder();

        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                Object element = jsonObject.opt(key);
                if (element instanceof String){
                    stringBuilder.append(key).append("=").append(encodeString((String) element));
                    stringBuilder.append("&");
                }
                else if (element instanceof Integer){
                    int number = (int) element;
                    stringBuilder.append(key).append("=").append(Integer.toString(number));
                    stringBuilder.append("&");
                }
                else if (element instanceof JSONArray) {
                    JSONArray array = (JSONArray) element;
                    for (int i = 0; i<array.length(); i++){
                        Object value = array.get(i);
                        if (value instanceof String){
                            stringBuilder.append(key).append("[]").append("=").append(encodeString((String) value));
                            stringBuilder.append("&");
                        }
                        else if (value instanceof Integer){
                            stringBuilder.append(key).append("[]").append("=").append(value);
                            stringBuilder.append("&");
                        }
                        else if (value instanceof JSONObject) {
                            // Objects inside an array are indexed by position. Under key k,
                            // [{"n":"a","t":["x","y"]}] gives k[0][n]=a&k[0][t][]=x&k[0][t][]=y&.
                            // Inner array values pass through String.valueOf, and inner fields
                            // that are neither strings nor arrays are skipped.
                            JSONObject object = (JSONObject) value;
                            Iterator<String> innerKeys = object.keys();
                            while (innerKeys.hasNext()){
                                String innerKey = innerKeys.next();
                                Object innerElementGeneric = object.opt(innerKey);
                                if (innerElementGeneric instanceof String) {
                                    String innerElement = (String) innerElementGeneric;
                                    stringBuilder.append(key).append("[" + i + "][")
                                            .append(innerKey).append("]").append("=").append(encodeString(innerElement))
                                            .append("&");
                                }
                                else if (innerElementGeneric instanceof JSONArray) {
                                    JSONArray innerElementArray = (JSONArray) innerElementGeneric;
                                    for (int innerArIndex = 0; innerArIndex<innerElementArray.length(); innerArIndex++) {
                                        Object innerValue = innerElementArray.get(innerArIndex);
                                        stringBuilder.append(key).append("[" + i + "][")
                                                .append(innerKey).append("]").append("[]").append("=").append(encodeString(String.valueOf(innerValue)))
                                                .append("&");
                                    }
                                }
                            }
                        }
                    }
                } else if (element instanceof JSONObject){
                    JSONObject object = (JSONObject) element;
                    Iterator<String> innerKeys = object.keys();
                    while (innerKeys.hasNext()){
                        String innerKey = innerKeys.next();
                        // Fields of a nested object are cast to String, so this branch expects
                        // objects holding only string fields.
                        String innerElement = (String)object.opt(innerKey);
                        stringBuilder.append(key).append("[").append(innerKey).append("]").append("=").append(encodeString(innerElement))
                                .append("&");
                    }
                }
            }
        } catch (JSONException e) {
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        // If a JSONException is thrown, the pairs appended before it are still returned. An empty
        // object yields an empty string.
        return stringBuilder.toString();
    }

    /**
     * Returns encoded string with the ",". This is a sub function, should only be called by getQueryString
     * @param element Element to encode
     */
    private String encodeString(String element)throws UnsupportedEncodingException {
        // URLEncoder escapes ',' as %2C and a space as '+', and the replace turns the commas back,
        // so "1,2 3" becomes 1,2+3.
        return URLEncoder.encode(element, "utf-8").replaceAll("%2C", ",");
    }

    /**
     * Appends value to the array under name, first creating that array when the key is absent or
     * holds JSON null. A non-array value under name makes the cast throw ClassCastException.
     */
    public void putArrayValue (JSONObject jsonObject, String name, Object value) throws JSONException {
        boolean isNull = jsonObject.isNull(name);
        Object o = jsonObject.opt(name);
        if (o == null || isNull){
            o = new JSONArray();
            jsonObject.put(name, o);
        }

        ((JSONArray)o).put(value);
    }

    /**
     * Sets subField to value in the JSONObject at position index of the array. If the array hasn't enough values,
     * it will add a new JSONObject to the end of the array and set subField to value
     */
    public void putArrayObjectValue (JSONObject jsonObject, int index, String name, String subField, String value) throws JSONException {
        boolean isNull = jsonObject.isNull(name);
        Object o = jsonObject.opt(name);
        if (o == null || isNull){
            o = new JSONArray();
            jsonObject.put(name, o);
        }
        JSONObject newElement = new JSONObject();
        // Only the length is compared with index, so any index past the end appends at the end:
        // with one element, index 3 puts the new object at position 1. An existing element at
        // index must be a JSONObject for the cast to succeed.
        if (((JSONArray)o).length()>index){
            newElement = (JSONObject)((JSONArray)o).get(index);
        } else {
            ((JSONArray)o).put(newElement);
        }
        newElement.put(subField, value);
    }

    public void putValue (JSONObject jsonObject, String name, Object value) throws JSONException {
        jsonObject.put(name, value);
    }

    public void removeValue (JSONObject jsonObject, String name){
        jsonObject.remove(name);
    }

    /**
     * Does nothing when name is absent or JSON null; otherwise the value under name must be a
     * JSONObject.
     */
    public void removeObjectValue(JSONObject jsonObject, String name, String subfield){
        boolean isNull = jsonObject.isNull(name);
        Object o = jsonObject.opt(name);
        if (o != null && !isNull){
            ((JSONObject) o).remove(subfield);
        }
    }

    /**
     * Tries to parse an integer from a string array, and returns a default value
     * @param sources source strings
     * @param index index number
     * @param defaultValue value returned when parsing is not possible
     */
    public int parseIntegerFromArray(String[]sources, int index, int defaultValue){
        // A negative index passes this check, but the array access then throws inside the try, so
        // it also yields defaultValue. Empty, null and non-numeric strings do the same: {"3","x"}
        // gives 3 for index 0 and defaultValue for index 1 or 2. sources itself must not be null.
        if (sources.length>index){
            try {
                String valueString = sources[index];
                if (valueString!=null && !valueString.isEmpty()) {
                    return Integer.parseInt(valueString);
                }
            }
            catch (Exception e){

            }
        }
        return defaultValue;
    }

    public void removeNullValues(JSONObject jsonObject){
        // Keys are collected first and removed after the loop, so the object is not changed while
        // its key iterator is in use.
        List<String> keysToRemove = new ArrayList<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()){
            String key = keys.next();
            try {
                Object element = jsonObject.get(key);
                // Matches on the string form, so JSON null, "", an empty array and also the
                // literal string "null" are dropped, while an empty object "{}" stays.
                if ("null".equals(element.toString()) || element.toString().isEmpty() || "[]".equals(element.toString())){
                    keysToRemove.add(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (String key : keysToRemove)
            jsonObject.remove(key);
    }

    /**
     * Sets subfield on the object under name, creating that object when the key is absent or JSON
     * null.
     */
    public void putObjectValue(JSONObject jsonObject, String name, String subfield, String value) throws JSONException {
        boolean isNull = jsonObject.isNull(name);
        Object o = jsonObject.opt(name);
        if (o == null || isNull){
            o = new JSONObject();
            jsonObject.put(name, o);
        }

        ((JSONObject)o).put(subfield, value);
    }

    /**
     * Expects two two-element arrays and joins the first pair, then the second, with commas:
     * [[1,2],[3,4]] gives "1,2,3,4". Missing entries throw JSONException.
     */
    public String coordsToString(JSONArray previewBounds) throws JSONException {
        StringBuilder builder = new StringBuilder();
        JSONArray southWest = previewBounds.getJSONArray(0);
        JSONArray northEast = previewBounds.getJSONArray(1);
        builder.append(southWest.get(0))
                .append(",")
                .append(southWest.get(1))
                .append(",")
                .append(northEast.get(0))
                .append(",")
                .append(northEast.get(1));
        return builder.toString();
    }
}
